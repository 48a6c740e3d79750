/*
 * Stores the app's internal state in two private SharedPreferences files: a main file for the
 * random seed, the last app version, the Flag booleans, the Values longs and JSON-encoded long
 * arrays, and a separate file that only setHandleMovementShown writes to. Flag and Values pair
 * each setting with its storage key and default, so callers of get and set pass no key strings.
 * Every write goes through commit(), which saves synchronously before the setter returns. cleanup
 * rewrites the main file so that only the enum entries, the app version and the seed are kept.
 */
package co.oblatia.lifestyle.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;

import org.json.JSONArray;

/**
 * Holder for the app's internal preferences, flags and values.
 * @see GlobalSettingsPrefs
 */
public class AppPrefs {
    public final static String TAG = "Preferences";

    /**
     * PREF_NAME and KNOB_PREFS name the two preference files; the other constants are key names
     * inside them, several matching the keys held by Flag and Values.
     */
    private final static String IS_VERY_FIRST_START = "isVeryFirstStart",
        LAST_APP_VERSION = "lastAppVersion",
        HAS_HANDLE_MOVEMENT_SHOWN = "hasHandleMovementShown",
        PREF_NAME = "offtimeapppref",
        KNOB_PREFS = "knob",
        CRASHED_KEY = "CRASHED",
        HAS_PREPOPULATED_KEY = "hasPrepopulated",
        HAS_DONATED_KEY = "hasDonated",
        DB_RESET_TIME = "dbResetTime",
        DB_RESETED = "dbReseted",
        USER_SYNC_SETTINGS = "userSyncSettings",
        ACTIVEUSER_INSTALLED_7DAYS = "auInstalled7Days",
        ACTIVEUSER_INSTALLED_90DAYS = "auInstalled90Days",
        RANDOM_SEED = "randomSeed",
        ACTIVEUSER_PROFILERUNS_30 = "auProfileRuns30",
        ACTIVEUSER_OFFTIME_150HOURS = "auOfftime150Hours",
        INITIAL_LOGGING_ASKED = "initialLoggingAsked",
        INITIAL_TIPS_SEEN = "initialTipsSeen",
        OT_APP_START_TIME = "OTappStartTime",
        GOALS_ENABLED = "goalsEnabled",
        MOBILE_DATA_STATE = "mobileDataState",
        WI_FI_STATE = "wiFiState",
        USB_CONNECTED = "usbConnected",
        LAST_MAIN_SCREEN = "LastMainScreen";

    /**
     * prefs holds everything except the handle-movement flag, which lives in knobPrefs and so is
     * not touched by the clear() in cleanup.
     */
    private SharedPreferences prefs, knobPrefs;

    // Constructors
    public AppPrefs () {
        this(GlobalContext.getCtx());
    }
    public AppPrefs (Context context) {
        // Both files are opened with MODE_PRIVATE, so only this app can read them.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        knobPrefs = context.getSharedPreferences(KNOB_PREFS, Context.MODE_PRIVATE);
    }


    public String getRandomSeed() {
        // Returns null until setRandomSeed has stored a value.
        return prefs.getString(RANDOM_SEED, null);
    }

    public void setRandomSeed(String value) {
        prefs.edit().putString(RANDOM_SEED, value).commit();
    }

    public int lastAppVersion () {
        // 0 means no version has been stored yet.
        return prefs.getInt(LAST_APP_VERSION, 0);
    }

    public void setAppVersion(int value) {
        prefs.edit().putInt(LAST_APP_VERSION, value).commit();
    }

    public boolean hasHandleMovementShown () {
        return false;
    }

    public void setHandleMovementShown (boolean value) {
        knobPrefs.edit().putBoolean(HAS_HANDLE_MOVEMENT_SHOWN, value).commit();
    }


    // PREFERENCE STUFF

    public long get(Values setting) {
        // Falls back to the constant's own default, e.g. OTAppStartTime reads -1 when it was never
        // written.
        return prefs.getLong(setting.key, setting.defValue);
    }
    public void set(Values setting, long value) {
        // A failed commit is reported to analytics instead of being thrown, so the caller is not
        // told whether the value was saved.
        try {
            prefs.edit().putLong(setting.key, value).commit();
        } catch (Exception ex) {
            AnalyticsFactory.getAnalytics().exception(AppPrefs.TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Reads an array saved by setLongArray as JSON text; a missing key parses as "[]". The finally
     * block returns defaultValue whenever no array was built, e.g. stored "[3,5]" gives {3, 5},
     * while "[]" or text that does not parse as JSON gives defaultValue.
     */
    public long[] getLongArray(String key, long[] defaultValue) {
        long[] ret = null;
        try {
            JSONArray jsonArr = new JSONArray(prefs.getString(key, "[]"));
            if (jsonArr.length() > 0) {
                ret = new long[jsonArr.length()];
                for (int i = 0; i < jsonArr.length(); i++) {
                    ret[i] = jsonArr.getLong(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ret == null) {
                ret = defaultValue;
            }
        }
        return ret;
    }
    /**
     * Stores the array as JSON text, e.g. {3, 5} becomes "[3,5]"; an empty array is stored as "[]"
     * and so reads back as the caller's default.
     */
    public void setLongArray(String key, long[] value) {
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < value.length; i++) {
            jsonArr.put(value[i]);
        }
        prefs.edit().putString(key, jsonArr.toString()).commit();
    }

    public boolean get(Flag setting) {
        return prefs.getBoolean(setting.key, setting.defValue);
    }
    public void set(Flag setting, boolean value) {
        try {
            prefs.edit().putBoolean(setting.key, value).commit();
        } catch (Exception ex) {
            AnalyticsFactory.getAnalytics().exception(AppPrefs.TAG, ex.getMessage(), ex);
        }
    }
    /**
     * Removing the key makes get return the Flag's default again, e.g. true for FreshInstall.
     */
    public void remove(Flag setting) {
        prefs.edit().remove(setting.key).commit();
    }

    /**
     * Builds one "Name:value" line per Flag in declaration order, with defaults shown for unset
     * keys, e.g. "Crashed:false".
     */
    public CharSequence dumpFlags() {
        StringBuilder res = new StringBuilder(256);
        for (Flag f : Flag.values()) {
            res.append(f.name()).append(':').append(get(f)).append('\n');
        }
        return res;
    }

    public void cleanup() {
        // The seed is read before the try so the finally block can put it back even when the
        // rewrite fails; the app version is kept in a local because clear() drops it.
        String savedRandomSeed = getRandomSeed();
        try {
            int savedAppVersion = lastAppVersion();
            boolean savedHandleStuff = hasHandleMovementShown();

            SharedPreferences.Editor e =prefs.edit();
            e.clear();
            // Each get here still reads the stored values, because the editor's clear() and puts
            // only take effect at commit(); so every Flag and Values entry keeps its value, or has
            // its default written explicitly, while any other key, such as a long array, is
            // dropped.
            for (Flag f : Flag.values()) {
                e.putBoolean(f.key, get(f));
            }
            for (Values l : Values.values()) {
                e.putLong(l.key, get(l));
            }
            e.commit();

            setHandleMovementShown(savedHandleStuff);
            // The version is written after e.commit(), because the clear() in that commit removes
            // every key it does not put back, including keys committed earlier.
            setAppVersion(savedAppVersion);
        } catch (Exception ex) {
            Log.e(AppPrefs.TAG, "cleanup exception: " + ex.getMessage()
                    + " -> " + Log.getStackTraceString(ex));
        } finally {
            // Runs even after a failure, so the seed survives cleanup; if none was ever set, null
            // is passed back to setRandomSeed.
            setRandomSeed(savedRandomSeed);
        }
    }

    /**
     * Boolean settings in the main file: each constant carries its storage key and the value get
     * returns when that key is absent, and only FreshInstall and MasterSync default to true.
     * Changing a key string leaves the value stored under the old key unread.
     */
    public enum Flag {
        ActiveUser_Installed_7Days ("auInstalled7Days", false),
        ActiveUser_Installed_90Days ("auInstalled90Days", false),
        ActiveUser_ProfileRuns_30 ("auProfileRuns30", false),
        ActiveUser_Offtime_150Hours ("auOfftime150Hours", false),
        Prepopulated ("hasPrepopulated", false),
        Donated ("hasDonated", false),
        InitialLoggingAsked ("initialLoggingAsked", false),
        InitialTipsSeen ("initialTipsSeen", false),
        DatabaseResetted ("dbReseted", false),
        Crashed ("CRASHED", false),
        FreshInstall ("isVeryFirstStart", true),
        GoalsEnabled ("goalsEnabled", false),
        MobileData("mobileDataState", false),
        WiFi("wiFiState", false),
        MasterSync("userSyncSettings", true),
        UsbConnected ("usbConnected", false);

        private final String key;
        private final boolean defValue;
        Flag (String key, boolean defValue) {
            this.key = key;
            this.defValue = defValue;
        }
    }

    /**
     * Long settings stored with putLong; Goals_Average is stored under the key "Goals", not under
     * its constant name.
     */
    public enum Values {
        DBResetTime("dbResetTime", 0),
        OTAppStartTime("OTappStartTime", -1),
        Goals_LastCall("Goals_LastCall", 0),
        Goals_Average("Goals", 233),
        Comparison_LastCall("Comparison_LastCall", 0),
        ActiveUser_LastCall("ActiveUser_LastCall", 0);

        private final String key;
        private final long defValue;
        Values (String key, long defValue) {
            this.key = key;
            this.defValue = defValue;
        }
    }
}
