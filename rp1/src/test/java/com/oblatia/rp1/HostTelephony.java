package com.oblatia.rp1;

import android.os.IBinder;
import android.os.IInterface;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's telephony service as a device of the code's day had it: CallHandler reaches it
 * through TelephonyManager's hidden getITelephony and ends the ringing call with endCall. Under
 * Rp1HostRunner, ITelephony is stubs/telephony's interface, which has that call.
 */
final class HostTelephony implements ITelephony, IInterface {
	boolean callEnded;

	/**
	 * Puts it in the host, with an SMS service (which Robolectric leaves out) whose every call
	 * answers its default. The framework asks for the services afresh each time, as it did before
	 * it kept their binders.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" }) // stubs/telephony's ITelephony is no IInterface
	static HostTelephony install() {
		HostTelephony phone = new HostTelephony();
		TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("phone", (Class) ITelephony.class, phone);
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default());
		return phone;
	}

	@Override
	public boolean endCall() {
		callEnded = true;
		return true;
	}

	@Override
	public void silenceRinger() {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
