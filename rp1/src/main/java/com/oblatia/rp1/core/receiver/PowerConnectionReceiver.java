/*
 * Records in AppPrefs whether external power is connected, setting the flag on connect and
 * clearing it on disconnect.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.util.AppPrefs;

/**
 * PowerConnectionReceiver
 * 
 * Track, if a usb connection is active.
 * 
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		String action = intent.getAction();

		AppPrefs prefs = new AppPrefs(ctx);
		// Any other action leaves the stored flag unchanged.
		if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			prefs.setUsbConnected();
		} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			prefs.resetUsbConnected();
		}
	}
}
