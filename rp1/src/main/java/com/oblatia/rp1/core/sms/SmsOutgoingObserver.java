package com.oblatia.rp1.core.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;

/**
 * Watches the SMS provider and logs each outgoing message to the habit log.
 */
public class SmsOutgoingObserver extends ContentObserver {

	public static Uri SMS_CONTENT_URI = Uri.parse("content://sms");

	// Names of columns
	static private final String ID_COLUMN = "_id";
	static private final String PROTOCOL_COLUMN = "protocol";
	static private final String ADDRESS_COLUMN = "address";
	static private final String BODY_COLUMN = "body";

	/**
	 * Static, so it is shared by all instances and starts at 0. onChange can fire more than once
	 * for the same row; comparing ids logs such a message once.
	 */
	static private long lastMessageId;

	private final Context ctx;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            context used to query the sms content provider
	 */
	public SmsOutgoingObserver(Context ctx) {
		// new Handler() binds to the constructing thread's Looper, so this must be built on a
		// thread that has one; onChange is delivered on that thread.
		super(new Handler());
		this.ctx = ctx;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// Read the sms data from the SMS Content Uri
		Cursor cur = ctx.getContentResolver().query(SMS_CONTENT_URI, null,
				null, null, null);

		if (cur == null) {
			Log.d("SMSOBSERVER", "onChange was called but no data was available");
		} else {

			// Only the first row is inspected
			if (cur.moveToNext()) {
				long id = cur.getLong(cur.getColumnIndex(ID_COLUMN));
				String protocol = cur.getString(cur
						.getColumnIndex(PROTOCOL_COLUMN));

				// Only process outgoing sms (protocol = null)
				if (protocol == null) {
					// Only the last logged id is kept, so only repeats of that same row are
					// skipped.
					if (lastMessageId == id) {
						// last message was already handled
						cur.close();
						return;
					}

					final String message = cur.getString(cur
							.getColumnIndex(BODY_COLUMN));

					String number = cur.getString(cur
							.getColumnIndex(ADDRESS_COLUMN));

					HabitLogger.logOutgoingSms(number, message);

					lastMessageId = id;
					Logger.log("handled outgoing sms with id " + id);
				} else {
					Logger.log("handled unknown change by sms observer");
				}
			}

			// Close the cursor
			cur.close();
		}
	}
}
