/*
 * Saves the phone's ringer mode, ring volume and vibrate settings to the private preferences file
 * masterslaveringprefs so they can be muted and later put back. get builds one subclass, chosen by
 * API level, caches it, and takes the system objects from the context passed on that first call.
 * restoreState applies whatever saveState last stored, falling back to -1 for the mode and vibrate
 * values and to half the maximum volume when nothing was saved. The three subclasses share the
 * mute methods and differ in which settings they save and restore and in how the
 * vibrate-when-ringing write is handled.
 */
package co.oblatia.lifestyle.core.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;

public abstract class RingerPrefs {

    public static String TAG = "RingerPrefs";

    public static final String SHARED_PREF_NAME = "masterslaveringprefs";

    /**
     * Keys in that file; RINGER_VIBRATE holds the system vibrate-when-ringing value, and
     * NOTIFICATION_VIBRATE an AudioManager vibrate setting.
     */
    private static final String RINGER_MODE="ringerMode",
            RINGER_VOL="ringerVol",
            RINGER_VIBRATE="ringerVib",
            NOTIFICATION_VIBRATE="notificatinVib";

    /**
     * Name of the Settings.System entry read and written for vibrate-when-ringing.
     */
    private static final String VIBRATE_WHEN_RINGING_KEY = "vibrate_when_ringing";

    /**
     * Maximum volume of the ring stream.
     */
    protected final int maxRingVolume;
    /**
     * prefs, resolver and audio are set in the constructor and used by every subclass method.
     */
    protected SharedPreferences prefs;
    protected ContentResolver resolver;
    protected AudioManager audio;
    /**
     * Cached instance; its context is the one from the first get call, and context arguments on
     * later calls are ignored.
     */
    private static RingerPrefs ringerPrefs = null;

    /**
     * Singleton behavior, use this method to retrieve the only instance of {@link RingerPrefs},
     * specialized for the current Android version.
     * @param context The application context, used to retrieve some system objects.
     * @return The instance of {@link RingerPrefs}, specialized for the current Android version.
     */
    public static RingerPrefs get(Context context) {
        if (ringerPrefs == null) {
            // API 23 and up gets the Marshmallow variant, 16 to 22 the JellyBean one, anything
            // lower the Std one; e.g. API 21 gets JellyBeanRingerPrefs.
            if (Build.VERSION.SDK_INT >= 23) {
                ringerPrefs = new MarshmallowRingerPrefs(context);
            } else if (Build.VERSION.SDK_INT >= 16) {
                ringerPrefs = new JellyBeanRingerPrefs(context);
            } else {
                ringerPrefs = new StdRingerPrefs(context);
            }
        }
        return ringerPrefs;
    }

    /**
     * Default constructor. Fetches several system objects for later use.
     * @param context the application context, used to retrieve said system objects.
     */
    public RingerPrefs(Context context) {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        resolver = context.getContentResolver();
        // Read once here; it supplies the maxRingVolume / 2 fallback, e.g. a maximum of 7 gives 3
        // by integer division.
        maxRingVolume = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
    }


    protected int getRingerMode() {
        return audio.getRingerMode();
    }

    protected int getRingerVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_RING);
    }

    protected int getSystemVibrateWhenRinging() {
        // Returns -1 when the entry is absent, and that -1 is saved and later written back by
        // restoreState.
        return Settings.System.getInt(resolver, VIBRATE_WHEN_RINGING_KEY, -1);
    }

    /**
     * Restores the ring settings saved by {@link #saveState()}.
     */
    public abstract void restoreState();

    /**
     * Saves the current ringer mode, ring volume and vibrate settings into the preferences.
     */
    public abstract void saveState();

    /**
     * Mutes the ringer (sets the ring mode to {@link android.media.AudioManager#RINGER_MODE_SILENT}).
     */
    public abstract void mute();

    /**
     * Mutes the {@link android.media.AudioManager#STREAM_NOTIFICATION} stream.
     */
    public abstract void muteNotifications();

    /**
     * Un-mutes notifications (reverses anything done by {@link #muteNotifications()}.
     */
    public abstract void unmuteNotifications();

    /**
     * @return The saved ring volume, or half of the maximum ring volume if none was saved.
     */
    public abstract int getLastAdjustedRingVolume();

    /**
     * Tells whether vibration was enabled according to the saved settings.
     * @return true if the saved settings indicate vibration.
     */
    public abstract boolean isVibrationEnabled();

    /**
     * Variant below API 16: it also saves and restores the notification vibrate setting, and its
     * restoreState sets only the ringer mode and the two vibrate values, not the ring volume.
     */
    private static class StdRingerPrefs extends RingerPrefs {
        public StdRingerPrefs(Context context) {
            super(context);
            Log.d(TAG, "StdRingerPrefs");
        }

        @Override
        public void restoreState() {
            Log.d(TAG, "restoreState");
            audio.setRingerMode(prefs.getInt(RINGER_MODE, -1));
            android.provider.Settings.System.putInt(resolver,VIBRATE_WHEN_RINGING_KEY, prefs.getInt(RINGER_VIBRATE, -1));
            audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, prefs.getInt(NOTIFICATION_VIBRATE, -1));
        }

        @Override
        public void mute() {
            Log.d(TAG, "mute");
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        @Override
        public void muteNotifications() {
            Log.d(TAG, "muteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        }

        @Override
        public void unmuteNotifications() {
            Log.d(TAG, "unmuteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }

        @Override
        public void saveState() {
            Log.d(TAG, "saveState");
            // Saved in one commit, so the mode, volume and both vibrate values are stored
            // together.
            prefs.edit()
                    .putInt(RINGER_MODE, getRingerMode())
                    .putInt(RINGER_VOL, getRingerVolume())
                    .putInt(NOTIFICATION_VIBRATE, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION))
                    .putInt(RINGER_VIBRATE, getSystemVibrateWhenRinging())
                    .commit();

        }

        @Override
        public int getLastAdjustedRingVolume() {
            return prefs.getInt(RINGER_VOL, maxRingVolume / 2);
        }

        @Override
        public boolean isVibrationEnabled() {
            // True when the saved mode is RINGER_MODE_VIBRATE, or when the saved
            // vibrate-when-ringing value equals that same constant.
            return (prefs.getInt(RINGER_MODE, -1) == AudioManager.RINGER_MODE_VIBRATE) ||
                    (prefs.getInt(RINGER_VIBRATE, -1) == AudioManager.RINGER_MODE_VIBRATE);
        }

    }

    /**
     * Used for API 16 to 22: saves mode, volume and vibrate-when-ringing, but not the notification
     * vibrate setting.
     */
    private static class JellyBeanRingerPrefs extends RingerPrefs {
        public JellyBeanRingerPrefs(Context context) {
            super(context);
            Log.d(TAG, "JellyBeanRingerPrefs");
        }

        @Override
        public void saveState() {
            Log.d(TAG, "saveState");
            // always save; "silent" RING_MODE is also saved
            prefs.edit()
                    .putInt(RINGER_MODE, getRingerMode())
                    .putInt(RINGER_VOL, getRingerVolume())
                    .putInt(RINGER_VIBRATE, getSystemVibrateWhenRinging())
                    .commit();
        }

        @Override
        public void restoreState() {
            Log.d(TAG, "restoreState");
            // Volume is set before the mode, so the saved mode is applied last and stays in place
            // even if the volume call alters the ringer mode.
            audio.setStreamVolume(AudioManager.STREAM_RING, prefs.getInt(RINGER_VOL, maxRingVolume / 2), 0);
            audio.setRingerMode(prefs.getInt(RINGER_MODE, -1));
            android.provider.Settings.System.putInt(resolver,VIBRATE_WHEN_RINGING_KEY, prefs.getInt(RINGER_VIBRATE, -1));
        }

        @Override
        public void mute() {
            Log.d(TAG, "mute");
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        @Override
        public void muteNotifications() {
            Log.d(TAG, "muteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        }

        @Override
        public void unmuteNotifications() {
            Log.d(TAG, "unmuteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }

        @Override
        public int getLastAdjustedRingVolume() {
            return prefs.getInt(RINGER_VOL, maxRingVolume / 2);
        }

        @Override
        public boolean isVibrationEnabled() {
            // Only the saved ringer mode counts here; the saved vibrate-when-ringing value is not
            // consulted.
            return prefs.getInt(RINGER_MODE, -1) == AudioManager.RINGER_MODE_VIBRATE;
        }

    }

    /**
     * Used from API 23: the same save and restore as the JellyBean variant, except that the
     * Settings.System write is guarded.
     */
    private static class MarshmallowRingerPrefs extends RingerPrefs {
        public MarshmallowRingerPrefs(Context context) {
            super(context);
            Log.d(TAG, "MarshmallowRingerPrefs");
        }

        @Override
        public void saveState() {
            Log.d(TAG, "saveState");
            // always save; "silent" RING_MODE is also saved
            prefs.edit()
                    .putInt(RINGER_MODE, getRingerMode())
                    .putInt(RINGER_VOL, getRingerVolume())
                    .putInt(RINGER_VIBRATE, getSystemVibrateWhenRinging())
                    .commit();
        }

        @Override
        public void restoreState() {
            Log.d(TAG, "restoreState");
            audio.setStreamVolume(AudioManager.STREAM_RING, prefs.getInt(RINGER_VOL, maxRingVolume / 2), 0);
            audio.setRingerMode(prefs.getInt(RINGER_MODE, -1));
            try {
                // If this write throws, the exception goes to analytics, and the volume and mode
                // already applied stay in place.
                android.provider.Settings.System.putInt(resolver,VIBRATE_WHEN_RINGING_KEY, prefs.getInt(RINGER_VIBRATE, -1));
            } catch (Exception e) {
                AnalyticsFactory.getAnalytics().exception(TAG,e.getMessage(),e);
            }
        }

        @Override
        public void mute() {
            Log.d(TAG, "mute");
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        @Override
        public void muteNotifications() {
            Log.d(TAG, "muteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        }

        @Override
        public void unmuteNotifications() {
            Log.d(TAG, "unmuteNotifications");
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }

        @Override
        public int getLastAdjustedRingVolume() {
            // Falls back to half the maximum read in the constructor when no volume was saved.
            return prefs.getInt(RINGER_VOL, maxRingVolume / 2);
        }

        @Override
        public boolean isVibrationEnabled() {
            return prefs.getInt(RINGER_MODE, -1) == AudioManager.RINGER_MODE_VIBRATE;
        }

    }

}
