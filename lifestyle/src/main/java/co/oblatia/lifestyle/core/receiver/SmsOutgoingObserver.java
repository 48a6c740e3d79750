/*
 * Content observer for the SMS store. On every change it queries the newest row of the sent folder
 * and logs it once. lastSeenId holds the last logged row, so repeated notifications and changes
 * that add no sent message log nothing. Query failures are swallowed, and the cursor is closed in
 * every case.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

/**
 * Watches the SMS store for messages the user sent: each new one goes to the habit log, and while
 * a profile runs to the event log too.
 */
public class SmsOutgoingObserver extends ContentObserver {
	public static final Uri SMS_CONTENT_URI = Uri.parse("content://sms");
	private static final Uri SMS_SENT_URI = Uri.parse("content://sms/sent");
	private final Context ctx;
	/**
	 * Starts at -1, so the first change logs the newest sent message even if it was sent before
	 * the observer existed.
	 */
	private long lastSeenId = -1;

	public SmsOutgoingObserver(Context ctx) {
		// The handler on the main looper delivers onChange on the main thread.
		super(new Handler(Looper.getMainLooper()));
		this.ctx = ctx;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cur = null;
		try {
			// Ordered by _id descending, so the first row is the sent message inserted last.
			cur = ctx.getContentResolver().query(SMS_SENT_URI, new String[]{"_id", "address", "body"}, null, null, "_id DESC");
			if (cur == null || !cur.moveToFirst()) return;
			long id = cur.getLong(0);
			// Also skips changes elsewhere in the store, such as incoming SMS, because the newest
			// sent row is unchanged.
			if (id == lastSeenId) return;
			lastSeenId = id;
			String number = cur.getString(1), body = cur.getString(2);
			// No contact lookup is done, so the name goes in empty.
			HabitLogger.log(ComStartEvent.OutgoingSMS("", number, body));
			// The habit log gets every sent SMS; the event log gets only those sent while a
			// profile runs.
			if (ProfileProvider.isProfileActive()) EventLogger.log(new SentSmsEvent(number, body));
		} catch (RuntimeException e) {
			// no SMS store (or no permission) on this device
		} finally {
			if (cur != null) cur.close();
		}
	}
}
