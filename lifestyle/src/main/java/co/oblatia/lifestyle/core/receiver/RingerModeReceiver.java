/*
 * Registered at runtime for ringer-mode broadcasts; maps silent, vibrate and normal to their
 * PhoneState events.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * Ringer mode changes (silent, vibrate, normal), into the phone state.
 */
public class RingerModeReceiver extends BroadcastReceiver {

	public static void register(Context ctx) {
		ctx.registerReceiver(new RingerModeReceiver(), new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// The default of -1 matches no case, so a broadcast without the extra, or with any other
		// mode, changes nothing.
		switch (intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1)) {
			case AudioManager.RINGER_MODE_SILENT:
				PhoneState.onEvent(PhoneState.Event.RingerMute);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				PhoneState.onEvent(PhoneState.Event.RingerVibrate);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				PhoneState.onEvent(PhoneState.Event.RingerRing);
				break;
		}
	}
}
