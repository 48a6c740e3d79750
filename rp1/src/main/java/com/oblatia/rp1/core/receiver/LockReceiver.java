/*
 * On screen lock, logs a screen-off event, closes any open foreground-app record, stops
 * BlockerService and logs the device as off; UnlockReceiver does the reverse.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.blocker.BlockerService;
import com.oblatia.rp1.core.event.dto.DeviceScreenOffEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.AppPrefs;

public class LockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		Logger.log(new DeviceScreenOffEvent());
		Logger.log("device locked");
		final AppPrefs appPrefs = new AppPrefs(ctx);
		// Clearing the flag after logging the end keeps a later lock from logging a second end for
		// the same app.
		if(appPrefs.hasStartEvent()){
			HabitLogger.logEndForegroundApp();
			appPrefs.setHasStartEvent(false);
		}
		Intent stopIntent = new Intent(ctx, BlockerService.class);
		ctx.stopService(stopIntent);
		HabitLogger.logDeviceOff();
	}
}
