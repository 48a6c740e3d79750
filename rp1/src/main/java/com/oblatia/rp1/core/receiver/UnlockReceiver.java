/*
 * On screen unlock, logs a screen-on event, starts BlockerService and logs the device as on,
 * mirroring LockReceiver, which stops the same service on lock.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.blocker.BlockerService;
import com.oblatia.rp1.core.event.dto.DeviceScreenOnEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;

public class UnlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		Logger.log(new DeviceScreenOnEvent());
		Logger.log("device unlocked");
		Intent startIntent = new Intent(ctx, BlockerService.class);
		ctx.startService(startIntent);
		HabitLogger.logDeviceOn();
	}
}
