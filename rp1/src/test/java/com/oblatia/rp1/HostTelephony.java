/*
 * Stands in for the phone service and drives the host's telephony broadcasts in tests. install
 * registers it under "phone" and a default ISms under "isms". ring, sms and idle send the
 * broadcasts the host would and then run the looper through Rp1Launcher.idle, so receivers have
 * finished by the time they return. endCall only counts, and callsEnded lets a test check how many
 * calls were ended.
 */
package com.oblatia.rp1;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's telephony service as a device of the code's day had it: CallHandler reaches it
 * through TelephonyManager's hidden getITelephony and ends the ringing call with endCall. Under
 * Rp1HostRunner, ITelephony is stubs/telephony's interface, which has that call.
 */
final class HostTelephony implements ITelephony, IInterface {
	/** A GSM SMS-DELIVER from +31641600986: "How are you?". */
	private static final String SMS_PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

	/**
	 * Counts endCall invocations and starts at 0 for each installed instance.
	 */
	int callsEnded;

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

	/** A call from the number rings, as the host announces it (PHONE_STATE, ringing). */
	void ring(String number) {
		// The incoming_number extra carries the caller's number as a plain string.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", number));
		Rp1Launcher.idle();
	}

	/** An SMS arrives, as the host hands it on (SMS_RECEIVED, ordered): "How are you?" from +31641600986. */
	void sms() {
		// The pdus extra holds one byte[] per PDU, here a single one; the null permission lets any
		// receiver get it.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { hex(SMS_PDU) }), null);
		Rp1Launcher.idle();
	}

	/** The line is idle again (the call was ended or missed). */
	void idle() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		Rp1Launcher.idle();
	}

	@Override
	public boolean endCall() {
		// Returning true reports the call as ended.
		callsEnded++;
		return true;
	}

	@Override
	public void silenceRinger() {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	/**
	 * Two hex digits make one byte: "FF" gives 255, which the cast turns into -1. An odd length
	 * drops the last digit, and a non-hex pair throws NumberFormatException.
	 */
	private static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
