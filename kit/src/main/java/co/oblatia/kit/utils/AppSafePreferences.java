/*
 * Stores strings under preference keys in encrypted form and reads them back. Session accessors
 * are built on these two calls: the user id as a number, the app and FCM tokens, the Auth pair as
 * JSON, and premium as "true" or "false". The two encryption calls print their errors and swallow
 * them.
 */
package co.oblatia.kit.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.constants.General_Constants;

/**
 * The session's values (user, tokens, premium flag) in the app's preferences, each encrypted with
 * the app key that OfftimeApp keeps in the Android key store (AES/GCM, IV before the cipher text,
 * Base64). A key that is missing or a value that can't be read gives null.
 */
public class AppSafePreferences {

    private static final String KEY_ALIAS = "MyKeyAlias";
    /**
     * The GCM IV is 12 bytes, and getSafePreference reads exactly this many from the front of the
     * stored bytes.
     */
    private static final int IV_LENGTH = 12;

    public static String getSafePreference(String key) {
        String stored = OfftimeApp.get().getSP().getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // A string that isn't Base64 or decodes to fewer than 12 bytes throws here and ends in
            // null.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(stored, Base64.NO_WRAP));
            byte[] iv = new byte[IV_LENGTH];
            buffer.get(iv);
            byte[] encrypted = new byte[buffer.remaining()];
            buffer.get(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits; a changed value or a different key fails the tag
            // check in doFinal and gives null.
            cipher.init(Cipher.DECRYPT_MODE, getAppKey(), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setSafePreference(String key, String value) {
        SharedPreferences.Editor editor = OfftimeApp.get().getSP().edit();
        if (value == null) {
            // A null value removes the key, so a later read gives null.
            editor.remove(key).apply();
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher makes a fresh one on each write, read back with
            // getIV.
            cipher.init(Cipher.ENCRYPT_MODE, getAppKey());
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // E.g. "hello" is 5 bytes, becomes 21 with the 16-byte tag and 33 with the IV, and is
            // stored as 44 Base64 characters.
            byte[] stored = ByteBuffer.allocate(cipher.getIV().length + encrypted.length)
                    .put(cipher.getIV()).put(encrypted).array();
            editor.putString(key, Base64.encodeToString(stored, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // On failure nothing is put, so the earlier stored value stays.
            e.printStackTrace();
        }
    }

    private static SecretKey getAppKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The key store must be loaded before any lookup; getKey gives null for an absent alias,
        // and cipher.init then fails.
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    public static Integer getUserIdInt() {
        String userId = getSafePreference(General_Constants.PREFERENCES.LOGGED_ID);
        // A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        return userId == null ? null : Integer.valueOf(userId);
    }

    public static String getTokenApp() {
        return getSafePreference(General_Constants.PREFERENCES.APP_TOKEN);
    }

    public static void saveTokenAPP(String token) {
        setSafePreference(General_Constants.PREFERENCES.APP_TOKEN, token);
    }

    public static String getTokenFCM() {
        return getSafePreference(General_Constants.PREFERENCES.FCM_TOKEN);
    }

    /** The user's token and refresh token, kept together as one JSON value. */
    public static Auth getAuth() {
        String json = getSafePreference(General_Constants.PREFERENCES.USER_TOKEN);
        if (json == null) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(json, Auth.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveAuthTokens(Auth auth) {
        try {
            setSafePreference(General_Constants.PREFERENCES.USER_TOKEN, new ObjectMapper().writeValueAsString(auth));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedUserPremium() {
        // parseBoolean gives false for null, so a missing or unreadable value means not premium;
        // only "true", in any letter case, gives true.
        return Boolean.parseBoolean(getSafePreference(General_Constants.PREFERENCES.LOGGED_IS_PREMIUM));
    }

    public static void setLoggedUserPremium(boolean premium) {
        setSafePreference(General_Constants.PREFERENCES.LOGGED_IS_PREMIUM, String.valueOf(premium));
    }
}
