/*
 * Decides what happens to an SMS that arrives while a profile is active. The message is written to
 * the inbox first. The sender is then checked against the profile's whitelist and its SMS
 * blockage. A blocked sender is logged and, when the profile and SmsResponder allow it, answered
 * with an autoreply. A whitelisted or unblocked sender gets a notification plus a vibration or
 * ring chosen by the profile's ringtone level. Every path ends in a habit-log entry, and private
 * numbers are logged with a null number.
 */
package com.oblatia.rp1.core.sms;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.oblatia.rp1.core.BaseHandler;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsPrivateEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.ring.RingerPrefs;
import com.oblatia.rp1.core.ring.RingerSms;
import com.oblatia.rp1.core.util.Util;

public class SmsHandler extends BaseHandler {

	public static final String TAG = "SmsHandler";

	private String message;
	private SmsResponder smsResponder;
	/**
	 * Set in processSms and read again in emulateSmsWhenSenderIsNotBlocked to choose the habit-log
	 * variant, so processSms must run first.
	 */
	private boolean isWhitelisted;

	public SmsHandler(Context ctx, ContactNumber number) {
		super(ctx, number);
		this.smsResponder = new SmsResponder(ctx, number);
	}

	/**
	 * Every log entry and notification uses this.message, so the two-argument constructor leaves
	 * those calls with a null text.
	 */
	public SmsHandler(Context ctx, ContactNumber number, String message) {
		this(ctx, number);
		this.message = message;
	}

	public void handleIncomingSmsWhenProfileIsActive() {
		processSms();
	}

	private void processSms() {
		Util.writeSmsToInbox(this.number.getNumber(), message);

		isWhitelisted = profile.getWhiteList().isOnList(number);

		// A whitelisted sender bypasses blocking even when SMS blocking is on.
		if (profile.getBlockages().isSmsBlocked() && !isWhitelisted) {
			if (number.isPrivate()) {
				Logger.log(new BlockedSmsPrivateEvent(message));
				HabitLogger.logBlockedIncomingSms(null, message);
			} else {
				Logger.log(new BlockedSmsEvent(number.getNumber(), message));
				// All three conditions must hold. SmsResponder returns true when a reply should
				// not go out, for example when one was already sent to this number.
				if (isAutoReply(profile.getAutoreplyLevel())
						&& !smsResponder.hasAutoReplyRecently()
						&& isNotOwnAndMailboxNumber()) {
					// send autoreply sms, since not own && not mailbox number
					boolean autoReplySend = Util.sendAutoReplySms(
							profile.getReplyMsg(), number.getNumber(),
							profile.getEndTime());
					if (autoReplySend) {
						Log.i(TAG, "autoReply msg has been sent");
					} else {
						Log.w(TAG, "SMS could not be sent");
					}

					// Recorded as an autoreply whether or not the send succeeded.
					HabitLogger.logBlockedIncomingSmsWithAutoreply(
							number.getNumber(), message);
				} else {
					HabitLogger.logBlockedIncomingSms(number.getNumber(),
							message);
				}
			}

		} else {
			// Null when the sender is not on the whitelist; the notification then shows the raw
			// number in place of a name.
			Contact contact = profile.getWhiteList().find(number);

			// show notification
			TopNotificationController.getInstance(ctx).showSmsNotification(
					number.getNumber(),
					contact == null ? number.getNumber() : contact.getName(),
					message);

			emulateSmsWhenSenderIsNotBlocked();
		}
	}

	/**
	 * according to the profile's ringtone level, vibrate or play a sound.
	 */
	private void emulateSmsWhenSenderIsNotBlocked() {

		// emulate sms
		if (profile.getRingtoneLevel() != Profile.RingtoneLevel.MUTED) {
			// VIBRATE buzzes for 2000 ms and NORMAL plays the SMS ring at the last adjusted ring
			// level. MUTED, and any other level, makes no sound.
			if (profile.getRingtoneLevel() == Profile.RingtoneLevel.VIBRATE) {
				Vibrator vibrator = (Vibrator) ctx
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(2000);

			} else if (profile.getRingtoneLevel() == Profile.RingtoneLevel.NORMAL) {
				RingerPrefs ringModeController = new RingerPrefs(ctx);
				int afterCallRing = ringModeController.getLastAdjustedRing();

				RingerSms ringerSms = new RingerSms(ctx);
				ringerSms.play(afterCallRing);
			}
		}

		if (number.isPrivate()) {
			Logger.log(new EmulatedSmsPrivateEvent(message));
			if (isWhitelisted) {
				HabitLogger.logIncomingSmsWhenListed(null, message);
			} else {
				HabitLogger.logIncomingSms(null, message);
			}

		} else {
			Logger.log(new EmulatedSmsEvent(number.getNumber(), message));
			if (isWhitelisted) {
				HabitLogger.logIncomingSmsWhenListed(number.getNumber(),
						message);
			} else {
				HabitLogger.logIncomingSms(number.getNumber(), message);
			}

		}
	}
}
