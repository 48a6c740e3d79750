/*
 * Registered at runtime for the low-storage and storage-OK broadcasts; turns each one into a
 * PhoneState event.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * Storage running low and back to normal, into the phone state.
 */
public class DeviceStorageReceiver extends BroadcastReceiver {

	public static void register(Context ctx) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
		filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
		ctx.registerReceiver(new DeviceStorageReceiver(), filter);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any action other than DEVICE_STORAGE_LOW maps to StorageOk; the filter lets only those
		// two actions through.
		PhoneState.onEvent(Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction()) ? PhoneState.Event.StorageLow : PhoneState.Event.StorageOk);
	}
}
