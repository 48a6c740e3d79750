/*
 * Tells whether this caller was blocked or sent an auto-reply recently by searching stored events
 * within a time window and matching their callerId against the encrypted number.
 */
package com.oblatia.rp1.core.call;

import android.content.Context;

import com.oblatia.rp1.core.BaseResponder;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;

public class CallResponder extends BaseResponder {

	private static final int PASSIVE_MINUTES_SINCE_LAST_AUTO_REPLY = 15;
	private static final int PASSIVE_MINUTES_SINCE_LAST_CALL = 3;

	public CallResponder(Context ctx, ContactNumber number) {
		super(ctx, number);
	}

	/**
	 * Outside soft-block mode this always returns false, so the repeat-caller exception never
	 * applies. In soft-block mode a blocked call from the same caller logged within the last 3
	 * minutes lets the new call ring.
	 */
	protected boolean hasCallRecently() {
		boolean hasCall;

		if (!coreProxy.isSoftblock()) {
			hasCall = false;
		} else {
			final long timeWithoutCall = getTimeSlotForSearchLogs(PASSIVE_MINUTES_SINCE_LAST_CALL);
			String events = new EventProvider(ctx).search(
					BlockedCallEvent.class, timeWithoutCall, true, "callerId",
					encryption.encrypt(number.getNumber()));
			hasCall = hasAnyEvents(events);
		}
		return hasCall;
	}

	@Override
	protected boolean hasAutoReplyRecently() {
		// Any SentSmsEvent for this caller in the last 15 minutes suppresses another auto-reply.
		final long timeWithoutAutoReply = getTimeSlotForSearchLogs(PASSIVE_MINUTES_SINCE_LAST_AUTO_REPLY);
		String events = new EventProvider(ctx).search(SentSmsEvent.class,
				timeWithoutAutoReply, true, "callerId",
				encryption.encrypt(number.getNumber()));
		return hasAnyEvents(events);
	}
}
