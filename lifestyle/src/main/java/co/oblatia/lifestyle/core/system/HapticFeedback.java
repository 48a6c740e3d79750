/*
 * Plays test ringtones and vibrations that imitate an incoming call, an SMS or the end of a
 * profile, through one shared instance built from the application context. At the NORMAL level,
 * simulateCall and simulateSMS play the default ringtone or notification sound through play; when
 * vibration is enabled in the ringer preferences, they then fall through into the vibration
 * branch. play keeps a single MediaPlayer in a field that stop, isPlaying and the SMS completion
 * listener read and release. The ringer mode is read once at construction, so play never sees
 * later changes to the system ringer.
 */
package co.oblatia.lifestyle.core.system;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.settings.RingerPrefs;
import co.oblatia.lifestyle.core.util.Log;

public class HapticFeedback {

    private static final String TAG = "Ringer";
    /**
     * These are the repeat index for Vibrator.vibrate(pattern, repeat): -1 plays the pattern once,
     * and 0 loops it from the start until stop cancels the vibrator.
     */
    private static final int REPEAT_NO = -1;
    private static final int REPEAT_ALL = 0;

    private static final int FORCE_SMS_TIME = 2000;

    private static HapticFeedback instance;

    private Context ctx;
    private Vibrator vibrator;
    private AudioManager am;
    private MediaPlayer mediaPlayer;
    private RingerPrefs ringerPrefs;

    private int ringerMode;

    public static HapticFeedback getInstance(Context ctx) {
        if (instance == null) {
            instance = new HapticFeedback(ctx.getApplicationContext());//non-ui
        }
        return instance;
    }

    private HapticFeedback(Context ctx) {
        this.ctx = ctx;
        this.am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        this.ringerMode = am.getRingerMode();
        ringerPrefs = RingerPrefs.get(ctx);
    }


    /**
     * Prepares the sound asynchronously on the alarm stream and sets the volume only once
     * preparation finishes. onComplete may be null, and then no callback releases the player when
     * playback ends.
     */
    private void play(final int lastAdjustedRing, Uri dataSource, OnCompletionListener onComplete) {
        // the sound is only simulated while the system ringer is silenced
        if (ringerMode == AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_NORMAL) {

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(ctx, dataSource);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(false);

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        final int maxRing = am.getStreamMaxVolume(AudioManager.STREAM_RING);

                        // logarithmic scaling of the last adjusted ring volume
                        double percentage = 1.0 - (Math.log((double) Math.max(1, maxRing - lastAdjustedRing)) / Math.log((double) maxRing));

                        mp.setVolume((float) percentage, (float) percentage);
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(onComplete);
            } catch (Exception e) {
                Log.e(TAG, "Ringer play error: ", e);
            }
        } else {
            Log.d(TAG, "Ringer mode is different than stream voice call " + ringerMode);
        }

    }

    public void stop() {
        try {
            // Only a player that is still playing or looping is stopped and released. Exceptions
            // are ignored, so the vibrator is cancelled afterwards either way.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
        vibrator.cancel();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void profileEnded(boolean notify) {
        vibrator.vibrate(notify ? Pattern.PROFILE_WITH_EVENTS : Pattern.PROFILE_WITHOUT_EVENTS, REPEAT_NO);
    }

    public void simulateCall(Profile.RingtoneLevel level) {
        Log.d(TAG, "simulateCall, level: " + ringerMode);
        switch (level) {
            case NORMAL:
                play(ringerPrefs.getLastAdjustedRingVolume(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), null);
                if (!ringerPrefs.isVibrationEnabled()) {
                    return;
                }
            // NORMAL reaches this case only when vibration is enabled. FORCED_CALL waits 2000 ms,
            // vibrates for 2000 ms and, with REPEAT_ALL, repeats until stop cancels it.
            case VIBRATE:
                vibrator.vibrate(Pattern.FORCED_CALL, REPEAT_ALL);
                break;
            default:
                break;
        }
    }

    public void simulateSMS(Profile.RingtoneLevel level) {
        Log.d(TAG, "simulateSMS, level: " + ringerMode);

        switch (level) {
            case NORMAL:
                play(ringerPrefs.getLastAdjustedRingVolume(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), stopListener);
                if (!ringerPrefs.isVibrationEnabled()) {
                    return;
                }
            case VIBRATE:
                vibrator.vibrate(FORCE_SMS_TIME);
                break;
            default:
                break;
        }
    }

    public long[] getSmsNotificationVibration() {
        return ringerPrefs.isVibrationEnabled() ? Pattern.SMS_NOTIFICATION : new long[]{};
    }

    /**
     * Releases the SMS player once it finishes and clears the field, so isPlaying reports false
     * and stop finds nothing left to release.
     */
    private OnCompletionListener stopListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
            mediaPlayer = null;
        }
    };

    private static class Pattern {
        private static final long[] PROFILE_WITHOUT_EVENTS = new long[]{0, 100};
        private static final long[] PROFILE_WITH_EVENTS = new long[]{0, 500, 200, 500};
        private static final long[] SMS_NOTIFICATION = new long[]{0, 500, 250, 500};
        private static final long[] FORCED_CALL = new long[]{FORCE_SMS_TIME, FORCE_SMS_TIME};
    }
}
