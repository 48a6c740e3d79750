/*
 * Turns call-state and new-outgoing-call broadcasts into log entries and call handling. Static
 * fields carry state from one broadcast to the next, while init rebuilds the instance fields on
 * each broadcast. An incoming call runs RINGING, then possibly OFFHOOK, then IDLE; PREV_STATE lets
 * IDLE tell an answered call from a missed one. Once an outgoing call is seen, PREV_ACTION keeps
 * later broadcasts on the outgoing path until IDLE clears it.
 */
package com.oblatia.rp1.core.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.dto.IncomingCallEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;

/**
 * A BroadcastReceiver listening for all type incoming and outgoing calls.
 * 
 */
public class CallReceiver extends BroadcastReceiver {
	private static final String TAG = "CallReceiver";
	/**
	 * Holds RINGING or OFFHOOK from the last incoming-call broadcast; reset to null on every idle.
	 */
	private static String PREV_STATE;
	private static String PREV_ACTION;
	/**
	 * Keeps the number from the first broadcast of a call, so later broadcasts of the same call
	 * reuse it even when their extra is empty; cleared when the call ends.
	 */
	private static String currentNumber;
	private String state;
	private Intent intent;
	private boolean outgoing;
	private ContactNumber contactNumber;
	private CallHandler callHandler;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Logger.log("got call receiver intent");
		init(ctx, intent);
		Logger.log("state = " + state + " prev state = " + PREV_STATE
				+ ", prev action = " + PREV_ACTION);
		// Checked first so that the OFFHOOK of a dialed call is not logged as the start of an
		// incoming call.
		if (outgoing) {
			handleOutgoingCall();
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			handleInCallRinging();
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			handleInCallOffhook();
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			handleInCallIdle();
		}
	}

	private void handleOutgoingCall() {
		Logger.log("handle outgoing");
		// State broadcasts between dialing and idle match neither branch and are ignored; only
		// IDLE ends the outgoing call.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			Logger.log("outgoing call");
			HabitLogger.logStartOutgoingCall(contactNumber.getNumber());
			PREV_ACTION = intent.getAction();
		} else if (PREV_ACTION.equals(Intent.ACTION_NEW_OUTGOING_CALL)
				&& TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			Logger.log("outgoing call ended");
			HabitLogger.logEndOutgoingCall();
			currentNumber = null;
			PREV_ACTION = null;
		}
	}

	private void init(Context ctx, Intent intent) {
		this.intent = intent;
		// Computed before getContactNumber, which picks its extra key from this flag.
		outgoing = Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
				|| Intent.ACTION_NEW_OUTGOING_CALL.equals(PREV_ACTION);
		contactNumber = getContactNumber();
		if (contactNumber == null) {
			Log.w(TAG, "Invalid contact number");
		}
		callHandler = new CallHandler(ctx, contactNumber);

		state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	}

	private void handleInCallIdle() {
		Logger.log("idle");
		// IDLE after OFFHOOK means an answered call ended; IDLE after RINGING means a missed or
		// ended call, so any emulated ring is stopped.
		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(PREV_STATE)) {
			// End Call
			Logger.log("received call ended");
			HabitLogger.logEndIncomingCall();
			Logger.log("log end com");
			currentNumber = null;
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(PREV_STATE)) {
			// Missed call
			Logger.log("missed call");
			callHandler.stopEmulatingRingWhenCallHandled();
			currentNumber = null;
		}
		PREV_STATE = null;
	}

	private void handleInCallOffhook() {
		Logger.log("offhook");
		// Answering ends the ringing phase, so any ring emulation started by CallHandler is
		// stopped first.
		callHandler.stopEmulatingRingWhenCallHandled();

		if (contactNumber.isPrivate()) {
			HabitLogger.logStartIncomingCall(null);
		} else {
			HabitLogger.logStartIncomingCall(contactNumber.getNumber());
		}
		Logger.log("log start com ");
		Logger.log(new IncomingCallEvent(contactNumber.getNumber()));
		// Recording OFFHOOK makes the next IDLE count as the end of an answered call.
		PREV_STATE = state;
	}

	private void handleInCallRinging() {
		Logger.log("ringing");
		Profile profile = GlobalContext.getCtx().getProfileFromCache();

		final boolean isActive = profile.isActive();

		if (isActive) {
			callHandler.handleIncomingCallWhenProfileIsActive();
		}
		// Stored even when the profile is inactive, so the following IDLE still goes through the
		// missed-call branch.
		PREV_STATE = state;
	}

	/**
	 * Extracts the phone number out of the extra data of the intent. It creates
	 * and returns the according ContactNumber.
	 * 
	 * @return the ContactNumber
	 */
	private ContactNumber getContactNumber() {
		// When a call's number has already been cached, the extra is not read. For example, a
		// RINGING broadcast carrying a number caches it, and the OFFHOOK broadcast that follows
		// reuses it. An empty number maps to UNKNOWN_NUMBER and leaves the cache unchanged.
		final String KEY = outgoing ? Intent.EXTRA_PHONE_NUMBER
				: "incoming_number";

		String number = null;
		if (currentNumber != null) {
			number = currentNumber;
		} else {
			Log.d(TAG, "outgoing: " + outgoing);
			number = intent.getStringExtra(KEY);
		}
		ContactNumber contact;

		if (TextUtils.isEmpty(number)) {
			contact = ContactNumber.UNKNOWN_NUMBER;
		} else {
			currentNumber = number;
			contact = ContactNumber.newContactNumber(number);
		}

		return contact;
	}
}
