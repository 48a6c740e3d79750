/*
 * Handles the SMS_RECEIVED broadcast. It joins the message parts into one text and extracts the
 * sender. When the cached profile is active, it stops the broadcast and hands the message to
 * SmsHandler; otherwise it only writes a habit-log entry. In both cases an IncomingSmsEvent is
 * logged.
 */
package com.oblatia.rp1.core.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.dto.IncomingSmsEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	protected ContactNumber incomingNumber;
	protected StringBuilder message = new StringBuilder(512);

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Logger.log("Got sms receiver intent: "
				+ (intent == null ? "null" : intent.toString()));

		Profile profile = GlobalContext.getCtx().getProfileFromCache();
		boolean isActive = profile.isActive();
		Logger.log("IsActive, when handling incoming sms: " + isActive);

		buildIncomingNumberAndMessage(ctx, intent);

		if (isActive
				&& intent.getAction().equals(SmsReceiver.SMS_RECEIVED)) {
			// For an ordered broadcast, this keeps receivers of lower priority from getting the
			// message.
			abortBroadcast();
			SmsHandler smsHandler = new SmsHandler(ctx, incomingNumber,
					message.toString());
			smsHandler.handleIncomingSmsWhenProfileIsActive();
		} else {
			HabitLogger.logIncomingSms(incomingNumber.getNumber(),
					message.toString());
		}

		Logger.log(new IncomingSmsEvent(this.incomingNumber.getNumber(),
				message.toString()));
		new IncomingSmsEvent(this.incomingNumber.getNumber(),
				message.toString());
	}

	private void buildIncomingNumberAndMessage(Context ctx, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			// A long SMS arrives as several PDUs. Their bodies are appended in order, and the
			// sender of the last part is the one kept.
			final SmsMessage[] msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				incomingNumber = getNumber(ctx,
						msgs[i].getOriginatingAddress());
				message.append(msgs[i].getMessageBody().toString());
			}
		} else {
			throw new RuntimeException(
					"Incoming sms receiver, can not extract incoming number & message");
		}
	}

	private ContactNumber getNumber(Context ctx, String originatingAddress) {
		// The pattern can match the empty string, so find() succeeds at index 0 for any input:
		// "+12345" matches in full, while "Bank" yields "" and becomes UNKNOWN_NUMBER.
		Pattern p = Pattern.compile("\\+*\\d*");
		Matcher m = p.matcher(originatingAddress);

		m.find();
		String match = m.group(0);

		if (match == null || match.equals("")) {
			return ContactNumber.UNKNOWN_NUMBER;
		} else {
			return ContactNumber.newContactNumber(match);
		}
	}
}
