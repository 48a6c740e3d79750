/*
 * Holds one shared AES/CBC cipher pair that turns strings into Base64 ciphertext and back. The
 * first getInstance call builds it, deriving a key and IV from a per-install random seed kept in
 * AppPrefs plus a fixed prefix. encrypt and decrypt reuse the same two Cipher objects under the
 * instance lock. On a cipher failure they return null and rebuild both ciphers from the stored
 * seed, and if setup itself throws, the error is logged and reported.
 */
package co.oblatia.lifestyle.core.encryption;

import android.util.Base64;

import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encryption {

    private static Encryption encryption = null;

    private Cipher eCipher;
    private Cipher dCipher;

    private static final String TAG = "ENCRYPTION";

    /**
     * Alphabet of 62 letters and digits from which generateString draws the seed.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Prepended to the stored seed before hashing, so the key depends on both this constant and
     * the per-install seed.
     */
    private static final String STATIC_SEED = "STATIC_SEED_PLACEHOLDER";

    public static Encryption getInstance() {
        if (encryption == null) {
            encryption = new Encryption();
        }

        return encryption;
    }

    private Encryption() {
        initCipher();
    }

    /**
     * A missing seed means first use on this install, so one is generated and saved before
     * hashing. Every later run then rebuilds the identical key and IV and can read back what
     * earlier runs encrypted.
     */
    private void initCipher() {
        Log.d(TAG, "Cypher setImage");

        AppPrefs prefs = new AppPrefs();
        String seed = prefs.getRandomSeed();

        if (seed == null) {
            Log.d(TAG, "new seed generated");
            AnalyticsFactory.getAnalytics().customEvent("log_debug", TAG, "seed_generated");

            seed = generateString();
            prefs.setRandomSeed(seed);
        }

        byte[] keyStringForDigest = (STATIC_SEED+seed).getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(keyStringForDigest);
            byte[] seedBites = digest.digest();

            // SHA-256 yields exactly 32 bytes: the key takes the whole digest (AES-256), and the
            // IV reuses its last 16 bytes, bytes 16 to 31.
            byte[] cryptKey = new byte[32];
            byte[] iv = new byte[16];

            System.arraycopy(seedBites, 0, cryptKey, 0, 32);
            System.arraycopy(seedBites, 16, iv, 0, 16);

            SecretKeySpec sKeySpec = new SecretKeySpec(cryptKey, "AES");
            IvParameterSpec ips = new IvParameterSpec(iv);

            // Each direction needs its own object because a Cipher is fixed to one mode at init.
            // doFinal returns each to its initialized state with the same IV, so they can be
            // reused call after call.
            eCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            eCipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ips);
            dCipher.init(Cipher.DECRYPT_MODE, sKeySpec, ips);

            Log.d(TAG, "cipher initialized");
            // Runs only after both ciphers have been initialized from these arrays.
            Util.wipe(seedBites);
            Util.wipe(cryptKey);
            Util.wipe(iv);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            AnalyticsFactory.getAnalytics().exception("Error initializing encryption", e.getMessage(), e);
        }
    }

    /**
     * Builds 32 characters, each drawn uniformly from CHARS with SecureRandom.
     */
    private String generateString() {
        Random rng = new SecureRandom();

        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            s.append(CHARS.charAt(rng.nextInt(CHARS.length())));
        }

        return s.toString();
    }

    /**
     * Returns null for null input, for a missing cipher, or when doFinal fails. It is synchronized
     * because the shared Cipher objects keep state between calls.
     */
    public synchronized String encrypt(String str) {

        String encString = null;

        if (str != null) {
            if (eCipher == null) {
                Log.w(TAG, "Encryption not properly initialized: encryption cipher is null");
            } else {
                try {
                    byte[] utf8 = str.getBytes();
                    byte[] enc = eCipher.doFinal(utf8);
                    // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. The
                    // substring drops only that final newline, and Base64.decode in decrypt
                    // accepts the inner breaks.
                    encString = new String(Base64.encode(enc, Base64.DEFAULT));
                    return encString.substring(0, encString.length() - 1);
                } catch (IllegalBlockSizeException e) {
                    Log.e(TAG, "Illegal Block Size: " + Log.getStackTraceString(e));
                } catch (BadPaddingException e) {
                    Log.e(TAG, "Bad Padding: " + Log.getStackTraceString(e));
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Cypher not ready: " + Log.getStackTraceString(e));
                }

                // Reached only after a caught failure. Both ciphers are rebuilt from the stored
                // seed so a cipher left mid-operation is not reused, while this call still returns
                // null.
                initCipher();
            }
        }

        return encString;
    }

    /**
     * Inverse of encrypt: it Base64-decodes, decrypts, and builds a String with the default
     * charset. Null input, a missing cipher or a failed doFinal all give null.
     */
    public synchronized String decrypt(String str) {

        String string = null;

        if (str != null) {
            if (dCipher == null) {
                Log.w(TAG, "Encryption not properly initialized: decryption cipher is null");
            } else {
                try {
                    byte[] encBytes = Base64.decode(str, Base64.DEFAULT);
                    return new String(dCipher.doFinal(encBytes));
                } catch (IllegalBlockSizeException e) {
                    Log.e(TAG, "Illegal Block Size: " + Log.getStackTraceString(e));
                } catch (BadPaddingException e) {
                    Log.e(TAG, "Bad Padding: " + Log.getStackTraceString(e));
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Cypher not ready: " + Log.getStackTraceString(e));
                }

                initCipher();
            }
        }

        return string;
    }

}
