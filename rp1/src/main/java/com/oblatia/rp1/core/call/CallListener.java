/*
 * Opens the event list screen when a call that went off-hook returns to idle; a call that rings
 * and then goes idle without going off-hook does not open it.
 */
package com.oblatia.rp1.core.call;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.oblatia.rp1.view.event.EventListActivity;

/**
 * PhoneStateListener reacting to call state changes.
 * 
 */
public class CallListener extends PhoneStateListener {

	private Context ctx;

	/**
	 * Cleared right after launching, so each off-hook period leads to at most one launch.
	 */
	private boolean isCalling = false;

	public CallListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
			isCalling = true;
		}

		if ((state == TelephonyManager.CALL_STATE_IDLE) && isCalling) {
			Intent intent = new Intent(ctx, EventListActivity.class);
			ctx.startActivity(intent);

			isCalling = false;
		}
	}
}
