/*
 * Registered at runtime for the dream start and stop broadcasts; turns each one into a PhoneState
 * event.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * The daydream (screen saver) starting and stopping, into the phone state.
 */
public class DaydreamReceiver extends BroadcastReceiver {

	public static void register(Context ctx) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_DREAMING_STARTED);
		filter.addAction(Intent.ACTION_DREAMING_STOPPED);
		ctx.registerReceiver(new DaydreamReceiver(), filter);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any action other than DREAMING_STARTED maps to DreamOff; the filter lets only the two
		// dream actions through.
		PhoneState.onEvent(Intent.ACTION_DREAMING_STARTED.equals(intent.getAction()) ? PhoneState.Event.DreamOn : PhoneState.Event.DreamOff);
	}
}
