/*
 * Reads and writes user-facing settings in the app's default SharedPreferences, reached through
 * one lazily created instance. Plain setters go through the private set, which commits and logs;
 * several setters then act on other parts of the app, starting or stopping habit logging and the
 * blocker service, updating top notifications, or reporting PIN changes as PhoneState events.
 * Boolean defaults come either from bool resources or from literals in the getters, so an unset
 * key reads differently per setting. Enabling comparison also switches habit logging on, and the
 * app detection method is chosen and stored on its first read.
 */
package co.oblatia.lifestyle.core.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.blocker.AppDetector.Method;
import co.oblatia.lifestyle.core.blocker.BlockScreen;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.comparison.Aura;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.LoggingStateChanged;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Beacon;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

/**
 * Class for user-editable settings. Use {@link GlobalSettingsPrefs#getInstance()} to get the instance.
 *
 */
@SuppressLint("CommitPrefEdits")
public class GlobalSettingsPrefs {
    public static final String
        TAG = "GlobalSettings",
        HABIT_LOGGING = "habit_logging",
        ALLOW_STATISTICS = "allow_statistics",
        COMPARISON_ENABLED = "comparison_enabled",
        FILTER_APPS = "filter_apps",
        SHOW_INSIGHTS_NOTIFICATIONS = "show_insights_notif",
        LONG_PRESS_TIME = "long_press_timestamp",
        DISABLE_INVITATIONS = "disable_invitations",
        PROFILES_ENABLED = "profiles_enabled",
        BLOCK_SCREEN = "block_screen",
        START_SCREEN = "start_screen",
        APP_DETECTION_METHOD = "app_detection_method",
        DEVICE_ADMIN = "device_admin",
        COMMUNITY_TRANSLATIONS = "community_translations",
        LOCK_PIN = "lock_pin";

    private static GlobalSettingsPrefs instance;

    private final Context ctx;
    private final SharedPreferences gprefs;

    public static GlobalSettingsPrefs getInstance() {
        // Created on the first call with the context from GlobalContext.getCtx(); later calls
        // return the same object, so ctx and gprefs are fixed from then on.
        if (instance == null) {
            instance = new GlobalSettingsPrefs();
        }
        return instance;
    }

    /*
     * Constructor
     */
    private GlobalSettingsPrefs() {
        ctx = GlobalContext.getCtx();
        gprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    //---------------------------------------
    // Settings
    //---------------------------------------

    public void setProfilesEnabled(boolean value) {
        set(PROFILES_ENABLED, value);
    }
    public boolean areProfilesEnabled() {
        // When the key has never been written, the default comes from the bool resource
        // globalSettings_profiles_enabled rather than from a literal.
        return gprefs.getBoolean(PROFILES_ENABLED,
                ctx.getResources().getBoolean(R.bool.globalSettings_profiles_enabled));
    }

    public void setDisableInvitations(boolean value) {
        set(DISABLE_INVITATIONS, value);
    }
    public boolean getDisableInvitations() {
        return gprefs.getBoolean(DISABLE_INVITATIONS, false);
    }

    public void setStartScreen(boolean value) {
        set(START_SCREEN, value);
    }
    public boolean getStartScreen() {
        return gprefs.getBoolean(START_SCREEN, true);
    }

    /**
     * Stored as a boolean: any BlockScreen other than ORIGINAL is saved as true, and
     * getBlockScreen turns true back into HUB, so only ORIGINAL and HUB come back out of a round
     * trip.
     */
    public void setBlockScreen(BlockScreen value) {
        set(BLOCK_SCREEN, BlockScreen.ORIGINAL != value);
    }

    public BlockScreen getBlockScreen() {
        BlockScreen res = BlockScreen.ORIGINAL;
        if (gprefs.getBoolean(BLOCK_SCREEN, false)) {
            res = BlockScreen.HUB;
        }

        return res;
    }

    /**
     * Shared by the boolean setters: commits synchronously, then logs the pair, e.g.
     * "habit_logging <- true".
     */
    private void set(String key, boolean value) {
        gprefs.edit().putBoolean(key, value).commit();
        Log.v(TAG, key + " <- " + value);
    }

    public void setLongPressTime(int time) {
        gprefs.edit().putInt(LONG_PRESS_TIME, time).commit();
    }

    public int getLongPressTime() {
        // -1 until setLongPressTime has stored a value.
        return gprefs.getInt(LONG_PRESS_TIME, -1);
    }



    /**
     * The preference is committed before the side effects below run, so any of them that reads
     * isHabitLogging already sees the new value.
     */
    public void setHabitLogging(boolean isActive) {
        set(HABIT_LOGGING, isActive);

        if (isActive) {
            // user turned on Habit Logging: reset the alive beacon and (re)start logging
            Beacon.getAliveBeacon().reset();

            TopNotificationController.getInstance(ctx).removeInvalidDateNotification();

            // start recording events
            HabitLogger.start();
            // The LoggingStateChanged(true) event is logged only after HabitLogger.start() and the
            // blocker service start, the reverse of the off branch, which logs before stopping.
            BlockerService.startIfNeeded(ctx);

            // log the state change, too
            HabitLogger.log(new LoggingStateChanged(true));
        } else {
            // Turning off also removes the insights notification before the final event is logged.
            TopNotificationController.getInstance(ctx).removeInsightsNotification();
            // have to enter event before stopping logging
            HabitLogger.log(new LoggingStateChanged(false));

            // stop recording events
            HabitLogger.stop();
            BlockerService.stopIfNeeded(ctx);
        }
    }
    public boolean isHabitLogging() {
        // Unset reads the bool resource globalSettings_habit_logging; setComparisonEnabled checks
        // this to decide whether to switch logging on.
        boolean res = gprefs.getBoolean(HABIT_LOGGING,
                ctx.getResources().getBoolean(R.bool.globalSettings_habit_logging));
        return res;
    }

    public boolean isAllowingStatistics() {
        boolean res = gprefs.getBoolean(ALLOW_STATISTICS,
                ctx.getResources().getBoolean(R.bool.globalSettings_allow_statistics));
        return res;
    }

    public void setAllowingStatistics(boolean value) {
        set(ALLOW_STATISTICS, value);
    }

    public void setInsightsNotificationShown(boolean value) {
        Log.d(TAG, "setInsightsNotificationShown " + value);
        set(SHOW_INSIGHTS_NOTIFICATIONS, value);

        // Enabling forces the insights notification to show now; disabling only calls
        // cancelScheduledUpdate.
        if (value) {
            TopNotificationController.getInstance(ctx).forceInsightsNotification();
        } else {
            TopNotificationController.getInstance(ctx).cancelScheduledUpdate();
        }
    }

    public void setFilterApps(boolean value) {
        set(FILTER_APPS, value);
        // Also copies the value into the static FactManager.filterApps, while areAppsFiltered
        // reads the stored preference.
        FactManager.filterApps = value;
    }

    public void forceEnableComparisonIfNotSet() {
        // Only an absent key counts as unset: a stored false is left as it is, while a missing key
        // is set to true with all the side effects of setComparisonEnabled.
        if (!gprefs.contains(COMPARISON_ENABLED)) {
            setComparisonEnabled(true);
        }
    }

    public void setComparisonEnabled(boolean value) {
        set(COMPARISON_ENABLED, value);
        if (value) {
            // Enabling queues Aura.getInstance().sendUnsent() on the shared executor, so it runs
            // off the calling thread; disabling only stores false and leaves habit logging
            // unchanged.
            Util.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    Aura.getInstance().sendUnsent();
                }
            });

            // comparison needs Habit Logging
            if (!isHabitLogging()) {
                // Goes through setHabitLogging rather than set, so logging and the blocker service
                // actually start.
                setHabitLogging(true);
            }
        }
    }
    public boolean isComparisonEnabled() {
        // Defaults to the literal false, not a resource value.
        return gprefs.getBoolean(COMPARISON_ENABLED, false);
    }

    public boolean areAppsFiltered() {
        return gprefs.getBoolean(FILTER_APPS,
                ctx.getResources().getBoolean(R.bool.globalSettings_filter_apps));
    }

    public void setShowCommunityTranslations(boolean value) {
        set(COMMUNITY_TRANSLATIONS, value);
    }
    public boolean showCommunityTranslations() {
        return gprefs.getBoolean(COMMUNITY_TRANSLATIONS, true);
    }

    //---------------------------------------
    // PIN
    //---------------------------------------

    public void clearPIN() {
        // Removing the key makes getPIN return null; PhoneState is told first that no password is
        // set, then that the app is unlocked.
        Log.d("GlobalSettings", "clearPIN");
        gprefs.edit().remove(LOCK_PIN).commit();
        PhoneState.onEvent(PhoneState.Event.NotPasswordProtected);
        PhoneState.onEvent(PhoneState.Event.OfftimeUnlocked);
    }

    public String getPIN() {
        String pin = gprefs.getString(LOCK_PIN, null);
        return pin;
    }

    /**
     * The PIN is stored as the given string; PhoneState then receives PasswordProtected followed
     * by OfftimeUnlocked, the same order clearPIN uses.
     */
    public void setPIN(String pin) {
        Log.d("GlobalSettings", "setPIN");
        gprefs.edit().putString(LOCK_PIN, pin).commit();
        PhoneState.onEvent(PhoneState.Event.PasswordProtected);
        PhoneState.onEvent(PhoneState.Event.OfftimeUnlocked);
    }

    //---------------------------------------
    // Misc stuff
    //---------------------------------------

    private SettingValue get(String key, int defaultId) {

        // Unlike the plain getters, this also reports whether the value came from storage: the
        // value falls back to the resource default, and contains() tells SettingValue which pair
        // of constants to pick from.
        boolean value = gprefs.getBoolean(key, ctx.getResources().getBoolean(defaultId));

        return SettingValue.get(value, gprefs.contains(key));
    }

    public SettingValue insightsNotificationShown() {
        return get(SHOW_INSIGHTS_NOTIFICATIONS, R.bool.globalSettings_show_insights_notif);
    }

    public void setAppDetectionMethod(Method m) {
        // Stores the Method's numeric code, not its name, and reports the name to analytics on
        // each call, including the first automatic choice made by getAppDetectionMethod.
        gprefs.edit().putInt(APP_DETECTION_METHOD, m.code).commit();
        AnalyticsFactory.getAnalytics().settings(APP_DETECTION_METHOD, m.name());
    }

    public Method getAppDetectionMethod() {
        // -1 marks a method that was never stored; a stored code of zero or more is looked up with
        // Method.get.
        int code = gprefs.getInt(APP_DETECTION_METHOD, -1);

        Method ret;
        if (code >= 0) {
            ret = Method.get(code);
        } else {
            // First read: the method is picked by API level, Tasks below 21 and UsageStats from 21
            // up, with an analytics event naming the choice.
            if (Build.VERSION.SDK_INT < 21) {
                AnalyticsFactory.getAnalytics().customEvent("app-detect-method", "initial-setting", "Tasks");
                ret = Method.Tasks;
            } else if (Build.VERSION.SDK_INT >= 21) {
                AnalyticsFactory.getAnalytics().customEvent("app-detect-method", "initial-setting", "UsageStats");
                ret = Method.UsageStats;
            } else {
                AnalyticsFactory.getAnalytics().customEvent("app-detect-method", "initial-setting", "Processes");
                ret = Method.Processes;
            }

            // Storing the choice sends later calls down the stored-code path, so the
            // initial-setting event fires once rather than on every read, unless the key is
            // removed.
            setAppDetectionMethod(ret);
        }

        return ret;
    }

    /**
     * A boolean setting together with whether it was stored; the Unset constants carry the default
     * that applied.
     */
    public enum SettingValue {
        True (true, true),
        False (false, true),
        UnsetTrue (true, false),
        UnsetFalse (false, false);

        public final boolean value, isSet;

        SettingValue (boolean value, boolean isSet) {
            this.value = value;
            this.isSet = isSet;
        }
        /**
         * Both arrays hold the true constant at index 0 and the false one at index 1, which get
         * relies on.
         */
        private static final SettingValue SET[] = { True, False },
                UNSET[] = { UnsetTrue, UnsetFalse };

        public static SettingValue get(boolean value, boolean isSet) {
            Log.d(TAG, "get " + value + ", " + isSet);
            // Example: value false with isSet true picks SET[1], False; value true with isSet
            // false picks UNSET[0], UnsetTrue.
            return (isSet ? SET : UNSET)[value ? 0 : 1];
        }
    }

}
