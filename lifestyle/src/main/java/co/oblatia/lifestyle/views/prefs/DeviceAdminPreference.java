/*
 * Offers to make the app a device administrator. The summary reflects the current admin status,
 * the preference is disabled once admin rights are held, and confirming the dialog opens the
 * system screen that activates OfftimeAdminReceiver.
 */
package co.oblatia.lifestyle.views.prefs;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.receiver.OfftimeAdminReceiver;

public class DeviceAdminPreference extends DialogPreference {
	public DeviceAdminPreference(Context context,
								 AttributeSet attrs) {
		super(context, attrs);
		setTitle(R.string.gsDeviceAdmin_label);
		boolean isAdmin = OfftimeAdminReceiver.isDeviceAdmin(context);
		setSummary(isAdmin ? R.string.gsDeviceAdmin_summary_on : R.string.gsDeviceAdmin_summary_off);
		setDialogMessage(R.string.gsDeviceAdmin_dialog_text);
		setPositiveButtonText(R.string.gsDeviceAdmin_dialog_enforce);
		setNegativeButtonText(R.string.gsDeviceAdmin_dialog_cancel);
		// The admin status is read only when the preference is built, so summary and enabled state
		// stay as they were until it is recreated.
		setEnabled(!isAdmin);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			// EXTRA_DEVICE_ADMIN names the receiver component that the system will ask the user to
			// activate.
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(getContext(), OfftimeAdminReceiver.class));
			getContext().startActivity(intent);
		}
	}
}
