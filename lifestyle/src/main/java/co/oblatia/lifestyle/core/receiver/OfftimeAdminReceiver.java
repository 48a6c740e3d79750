/*
 * Device admin receiver: the system calls onEnabled and onDisabled when the user grants or revokes
 * admin rights, and these set the DeviceAdmin flag in PhoneState. isDeviceAdmin asks the policy
 * manager directly.
 */
package co.oblatia.lifestyle.core.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * The app as device administrator (so it can't be removed during an offtime); the phone state
 * follows when the user turns it on or off.
 */
public class OfftimeAdminReceiver extends DeviceAdminReceiver {

	public static boolean isDeviceAdmin(Context ctx) {
		DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// True only when the policy manager lists this receiver's component as an active admin; a
		// missing policy service gives false.
		return dpm != null && dpm.isAdminActive(new ComponentName(ctx, OfftimeAdminReceiver.class));
	}

	@Override
	public void onEnabled(Context ctx, Intent intent) {
		PhoneState.set(PhoneState.Event.DeviceAdmin, true);
	}

	@Override
	public void onDisabled(Context ctx, Intent intent) {
		PhoneState.set(PhoneState.Event.DeviceAdmin, false);
	}
}
