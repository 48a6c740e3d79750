/*
 * Plays the default ringtone once through one shared MediaPlayer on the alarm stream, at a volume
 * derived from a caller's ring level, and starts a haptic call pattern with it. play() goes ahead
 * only in silent or normal mode. stop() tears the player down and cancels vibration, and
 * isPlaying() reports on the current player.
 */
package com.oblatia.rp1.core.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.oblatia.rp1.core.haptic.HapticSimulator;
import com.oblatia.rp1.core.log.Logger;

import java.io.IOException;

public class RingerCall {

	private Context ctx;
	private AudioManager am;
	private MediaPlayer mp;
	private int ringerMode;
	private HapticSimulator simulator;

	private static RingerCall INSTANCE;

	/**
	 * Creates the single instance on first use; the Context from the first call is kept and later
	 * arguments are ignored.
	 */
	public static RingerCall getInstance(Context ctx) {
		if (INSTANCE == null) {
			INSTANCE = new RingerCall(ctx);
		}
		return INSTANCE;
	}

	private RingerCall(Context ctx) {
		this.ctx = ctx;
		am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// The ringer mode is read here and read again on each play(), so play() checks the
		// current mode.
		ringerMode = am.getRingerMode();
		simulator = new HapticSimulator(ctx);
	}

	/**
	 * Any previous player is released first, so only one is held. Setup errors are logged and the
	 * haptic call pattern still runs.
	 */
	public void play(final int lastAdjustedRing) {
		ringerMode = am.getRingerMode();
		// Do nothing if the ringer is different than silent or normal
		if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			try {
				if (mp != null) {
					mp.release();
				}
				mp = new MediaPlayer();
				mp.setDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
				mp.setAudioStreamType(AudioManager.STREAM_ALARM);
				mp.setLooping(false);
				mp.prepareAsync();
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// Volume curve: with maxVolume 7 and lastAdjustedRing 3, vol = 1 - ln4/ln7
						// ≈ 0.29; ring 6 gives 1 and ring 0 gives 0.
						int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
						final float vol = (float) (1 - (Math.log(maxVolume - lastAdjustedRing) / Math.log(maxVolume)));
						mp.setVolume(vol, vol);
						mp.start();
					}
				});

			} catch (IllegalStateException e) {
				e.printStackTrace();
				Logger.log("IllegalStateEx ring call controller " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Logger.log("IOEx ring call controller " + e.getMessage());
			}

			simulator.simulateCall();
		} else {
			Logger.log("Ringer mode is different than stream voice call " + ringerMode);
		}

	}

	/**
	 * Nulling the field makes isPlaying() false and lets the next play() skip the release;
	 * vibration is cancelled even when no player exists.
	 */
	public void stop() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		simulator.cancelVibration();
	}

	public boolean isPlaying() {
		return mp == null ? false : mp.isPlaying();
	}

}
