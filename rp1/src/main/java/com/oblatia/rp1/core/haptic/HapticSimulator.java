package com.oblatia.rp1.core.haptic;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.oblatia.rp1.core.ring.RingerPrefs;

/**
 * Plays fixed vibration patterns on the system Vibrator. The SMS and call simulations vibrate only
 * when RingerPrefs reports vibration enabled. The end and missed-event patterns always play.
 */
public class HapticSimulator {

	private Vibrator vibrator;

	private ContentResolver resolver;

	private RingerPrefs ringerPrefs;

	public HapticSimulator(Context ctx) {
		resolver = ctx.getContentResolver();
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		ringerPrefs = new RingerPrefs(ctx);
	}

	/**
	 * called when the active profile ended, sets vibration sequence
	 */
	public void profileEnded() {
		// {delay, vibration, pause, vibration...}
		long[] pattern = {0, 100};
		int index = -1; // index into pattern for repeating, -1: ignore
		vibrator.vibrate(pattern, index);
	}

	/**
	 * Plays once: two 500 ms pulses with a 200 ms pause between them, about 1.2 s in all.
	 */
	public void missedEvents() {
		// {delay, vibration, pause,vibration...}
		long[] pattern = {0, 500, 200, 500};
		int index = -1; // index into pattern for repeating, -1: ignore
		vibrator.vibrate(pattern, index);
	}

	public void simulateSMS() {
		// only vibrate when vibration ringer mode is on
		if (ringerPrefs.isVibrationEnabled())
			vibrator.vibrate(2000);
	}

	public void simulateCall() {
		if (ringerPrefs.isVibrationEnabled()) {
			// {delay, vibration}, repeated from index 0 until cancelled
			long[] pattern = {2000, 2000};
			// Index 0 repeats the whole pattern (2 s wait, 2 s on) until cancelVibration is
			// called.
			int index = 0;
			vibrator.vibrate(pattern, index);
		}
	}

	/**
	 * cancels any currently running vibration
	 */
	public void cancelVibration() {
		vibrator.cancel();
	}

	/**
	 * checks if haptic feedback is enabled, if not, vibration should not be done
	 * 
	 * @return false, if haptic feedback is disabled
	 */
	protected boolean isHapticEnabled() {
		// The default is 0, so a missing setting reads as disabled.
		return (Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0);
	}
}
