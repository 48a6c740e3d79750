/*
 * Reacts to screen-off and screen-on broadcasts by recording habit and event logs and by stopping
 * or starting BlockerService. On screen off, an app session still marked as open in AppPrefs is
 * closed first. Then the device-off events are logged and the service is stopped. On screen on,
 * the same steps run in mirror order: log first, then start the service.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.blocker.BlockerService;
import com.oblatia.rp1.core.event.dto.DeviceScreenOffEvent;
import com.oblatia.rp1.core.event.dto.DeviceScreenOnEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Log;

public class ScreenStateReceiver extends BroadcastReceiver {
	public static String TAG = "ScreenStateReceiver";
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			Log.i(TAG, "Device screen turned off");
			
			//Check if the last start event hasn't been logged yet
			AppPrefs appPrefs = new AppPrefs(ctx);
			// The flag records a foreground-app start with no matching end. The end is logged
			// before the device-off event so the app session closes inside the device session. The
			// flag is then cleared so the next screen off does not log a second end.
			if (appPrefs.hasStartEvent()) {
				HabitLogger.logEndForegroundApp();
				appPrefs.setHasStartEvent(false);
			}

			Logger.log(new DeviceScreenOffEvent());
			ctx.stopService(new Intent(ctx, BlockerService.class));
			
			HabitLogger.logDeviceOff();
		}
		else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			Log.i(TAG, "Device screen turned on");

			HabitLogger.logDeviceOn();
			Logger.log(new DeviceScreenOnEvent());
			ctx.startService(new Intent(ctx, BlockerService.class));
		}
	}

}
