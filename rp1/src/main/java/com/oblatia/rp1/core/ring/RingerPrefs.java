/*
 * Snapshots the ring settings into private SharedPreferences before forcing silent mode, and
 * writes them back on unmute(). mute() must run first, because until it does every stored read
 * returns -1. The notification-only methods act on the notification stream directly and keep no
 * saved state.
 */
package com.oblatia.rp1.core.ring;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.Settings;

import com.oblatia.rp1.core.log.Logger;

/**
 * Saves the ringer state before muting and restores it afterwards. Every stored value defaults to
 * -1 until mute() has run once; the muted flag is set by mute() and cleared by unmute().
 */
public final class RingerPrefs {

    /**
     * These strings are the stored keys; changing one, including the spelling of "notificatinVib",
     * leaves earlier saved values unreadable.
     */
    private static final String RINGER_MODE = "ringerMode";
    private static final String RINGER_VIBRATE = "ringerVib";
    private static final String RINGER_VOL = "ringerVol";
    private static final String NOTIFICATION_VIBRATE = "notificatinVib";
    private static final String MUTED = "muted";
    public final static String SHARED_PREF_NAME = "masterslaveringprefs";

    private Context ctx;
    private SharedPreferences prefs;
    private AudioManager audio;
    private ContentResolver resolver;

    public RingerPrefs(Context ctx) {
        this.ctx = ctx;
        this.audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        this.prefs = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        this.resolver = ctx.getContentResolver();
    }

    /**
     * Values are saved and committed synchronously before silent mode is set, so the stored mode
     * is the pre-mute one. A second call without unmute() overwrites the snapshot with the already
     * silent mode.
     */
    public void mute() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(RINGER_MODE, audio.getRingerMode());
        edit.putInt(RINGER_VOL, audio.getStreamVolume(AudioManager.STREAM_RING));
        // Stays -1 when the system setting is absent.
        int is = -1;
        try {
            is = Settings.System.getInt(resolver, Settings.System.VIBRATE_WHEN_RINGING);
        } catch (Settings.SettingNotFoundException e) {
            Logger.log("Can't recognize if vibration should be present, when calling");
        }
        edit.putInt(RINGER_VIBRATE, is);
        edit.putInt(NOTIFICATION_VIBRATE, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
        edit.putBoolean(MUTED, true);
        edit.commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * Leaves the saved snapshot and the muted flag unchanged.
     */
    public void muteNotificationsOnly() {
        audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
    }

    public void unmuteNotificationsOnly() {
        audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
    }

    /**
     * Restores the mode, vibrate-when-ringing and notification vibrate. The saved ring volume is
     * only exposed through getLastAdjustedRing(). Without an earlier mute(), each value falls back
     * to -1.
     */
    public void unmute() {
        audio.setRingerMode(prefs.getInt(RINGER_MODE, -1));
        Settings.System.putInt(resolver, Settings.System.VIBRATE_WHEN_RINGING, prefs.getInt(RINGER_VIBRATE, -1));
        audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, prefs.getInt(NOTIFICATION_VIBRATE, -1));
        prefs.edit().putBoolean(MUTED, false).commit();
    }

    /**
     * True from mute() until the next unmute().
     */
    public boolean isMuted() {
        return prefs.getBoolean(MUTED, false);
    }

    /**
     * Ring stream volume captured by the last mute(), or -1.
     */
    public int getLastAdjustedRing() {
        return prefs.getInt(RINGER_VOL, -1);
    }

    /**
     * True when the saved mode was vibrate or vibrate-when-ringing was 1. For example, saved
     * normal mode with setting 0 gives false, and so do the -1 defaults.
     */
    public boolean isVibrationEnabled() {
        // 1 means enabled for vibrate int
        boolean vibrateSetting = prefs.getInt(RINGER_VIBRATE, -1) == 1 ? true : false;
        return prefs.getInt(RINGER_MODE, -1) == AudioManager.RINGER_MODE_VIBRATE || vibrateSetting ? true : false;
    }

}
