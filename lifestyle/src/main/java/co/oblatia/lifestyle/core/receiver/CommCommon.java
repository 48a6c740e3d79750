/*
 * Static helpers that the call and SMS receivers share. They gate on an active profile, strip and
 * mask numbers, and look up a sender's contact against the profile's whitelist. They also store a
 * blocked SMS in the inbox and send the auto-reply. Replies are counted in the "autoreplies"
 * preferences under a key of profile start time and number, so each new offtime counts from zero.
 * Failures of the SMS provider and SmsManager are caught and logged as warnings, not thrown back
 * to the receivers.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collection;

import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

/**
 * What blocking calls and SMS share: whether to act at all, the sender's number and contact, the
 * blocked message kept in the inbox, and the auto-reply (at most a few per number and offtime).
 */
public final class CommCommon {
	private static final String TAG = "CommCommon";
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private static final Uri SMS_SENT = Uri.parse("content://sms/sent");
	private static final String REPLY_PREFS = "autoreplies";

	private CommCommon() {
	}

	/** Calls and SMS are only handled while a profile runs. */
	public static boolean shouldProcessComm() {
		return ProfileProvider.isProfileActive();
	}

	/** The sender's address as a number to look up, without blanks. */
	public static String getNumber(String address) {
		// Removes every whitespace character; for example "+49 170 123" becomes "+49170123".
		// Dashes and other punctuation stay.
		return address.replaceAll("\\s", "");
	}

	/** For the log: all but the last three characters masked. */
	public static String garbleText(String text) {
		if (text == null || text.length() <= 3) return "***";
		// Example: "01701234" has 8 characters and becomes "*****234". A null or 3-character text
		// gives just "***".
		return text.substring(0, text.length() - 3).replaceAll(".", "*") + text.substring(text.length() - 3);
	}

	/** A blocked SMS is not lost: it goes to the inbox, unread. */
	public static void writeSmsToInbox(Context ctx, String number, String body) {
		ContentValues values = new ContentValues();
		values.put("address", number);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		// read 0 leaves the message unread; the date is when it was written here, not when it was
		// sent.
		values.put("read", 0);
		try {
			ctx.getContentResolver().insert(SMS_INBOX, values);
		} catch (RuntimeException e) {
			Log.w(TAG, "could not write the SMS to the inbox: " + e.getMessage());
		}
	}

	public static boolean isMobile(String number) {
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		try {
			// Parsed against the device's country, upper-cased as libphonenumber expects, so a
			// number without country prefix is read as local. Any parse failure, including an
			// empty or malformed number, counts as not mobile.
			PhoneNumberUtil.PhoneNumberType type = util.getNumberType(util.parse(number, Util.getCountryIso().toUpperCase()));
			// FIXED_LINE_OR_MOBILE also counts, since for some regions libphonenumber cannot tell
			// the two apart.
			return type == PhoneNumberUtil.PhoneNumberType.MOBILE || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
		} catch (NumberParseException | RuntimeException e) {
			return false;
		}
	}

	/**
	 * The contact the number belongs to, one that the profile allows first; null for an unknown
	 * number.
	 */
	public static ContactProvider.PhoneContact findFirstWhitelisted(Context ctx, Profile profile, String number) {
		Collection<ContactProvider.PhoneContact> contacts = new ContactProvider(ctx).lookupNumberAll(number);
		ContactProvider.PhoneContact first = null;
		for (ContactProvider.PhoneContact contact : contacts) {
			// An allowed contact returns at once. Otherwise the first contact seen is kept, so the
			// order from lookupNumberAll decides which contact comes back.
			if (profile.isContactAllowed(contact.lookupKey)) return contact;
			if (first == null) first = contact;
		}
		return first;
	}

	/**
	 * True while the number got fewer than maxReplies auto-replies in the running offtime; each
	 * true counts as one more.
	 */
	public static boolean shouldSendAutoReply(Context ctx, String number, int maxReplies) {
		SharedPreferences prefs = ctx.getSharedPreferences(REPLY_PREFS, Context.MODE_PRIVATE);
		// Example: with start time 1000 and number +4917 the key is "1000:+4917". With maxReplies
		// 2 the first two calls return true and store 1, then 2; the third returns false.
		String key = ProfileProvider.getStartTime() + ":" + number;
		int sent = prefs.getInt(key, 0);
		if (sent >= maxReplies) return false;
		// apply writes to disk in the background, but the in-memory preferences already hold the
		// new count for the next call.
		prefs.edit().putInt(key, sent + 1).apply();
		return true;
	}

	/** Sends the profile's reply, its %endtime filled in, and keeps it in the sent folder. */
	public static void sendAutoReply(Context ctx, String number, Profile profile, long endTime) {
		String text = profile.getReplyMsg();
		// An empty or null reply text sends nothing, though shouldSendAutoReply has already
		// counted it.
		if (TextUtils.isEmpty(text)) return;
		text = text.replace("%endtime", Util.DateTime.formatTime(ctx, endTime));
		try {
			SmsManager sms = SmsManager.getDefault();
			// divideMessage splits text longer than one SMS, so a long reply goes out as one
			// multipart message.
			ArrayList<String> parts = sms.divideMessage(text);
			sms.sendMultipartTextMessage(number, null, parts, null, null);
			ContentValues values = new ContentValues();
			values.put("address", number);
			values.put("body", text);
			// The copy in the sent folder and the event are made only after the send call returns;
			// an exception skips both.
			ctx.getContentResolver().insert(SMS_SENT, values);
			EventLogger.log(new SentSmsEvent(number, text));
		} catch (RuntimeException e) {
			Log.w(TAG, "auto-reply not sent: " + e.getMessage());
		}
	}
}
