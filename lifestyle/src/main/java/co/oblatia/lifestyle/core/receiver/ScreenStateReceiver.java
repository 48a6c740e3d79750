/*
 * Registered at runtime for screen off, screen on and user-present broadcasts, and maps each to a
 * PhoneState event and to logs. Screen off ends a device-use span in HabitLogger and the unlock
 * starts one. Screen on only marks the screen as lit but locked and logs it to EventLogger.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.DeviceScreenOffEvent;
import co.oblatia.lifestyle.core.event.dto.DeviceScreenOnEvent;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.DevEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.DevStartEvent;

/**
 * Screen off, on (still locked) and unlocked: the phone state's screen bits, the event log and
 * the device use in the habit log.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	public static void register(Context ctx) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		ctx.registerReceiver(new ScreenStateReceiver(), filter);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			PhoneState.onEvent(PhoneState.Event.ScreenOff);
			EventLogger.log(new DeviceScreenOffEvent());
			// A span of device use ends as soon as the screen turns off, whether or not it was
			// unlocked.
			HabitLogger.log(new DevEndEvent());
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// Lighting the screen does not start device use, since the user may not unlock; use
			// begins with USER_PRESENT.
			PhoneState.onEvent(PhoneState.Event.ScreenLocked);
			EventLogger.log(new DeviceScreenOnEvent());
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// ScreenOn in the phone state means unlocked, not merely lit.
			PhoneState.onEvent(PhoneState.Event.ScreenOn);
			HabitLogger.log(new DevStartEvent());
		}
	}
}
