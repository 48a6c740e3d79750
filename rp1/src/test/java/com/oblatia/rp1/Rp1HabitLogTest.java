/*
 * Seeds the host's call log and SMS providers with yesterday's traffic, lets the insights screen
 * import it, then checks that live screen and SMS events are logged too. The habit-log tables are
 * read back through Rp1Launcher.count and callLengths. Each check waits with await, because the
 * import and the logging run in the background.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rp1HabitLogTest {

	/**
	 * Past the insights' tips, habit logging comes on and imports the past days' calls, each with
	 * its own length, and SMS from the host's providers; then the screen's lock and unlock and an
	 * SMS the user sends are logged as they happen.
	 */
	@Test
	public void insightsImportThePastLogThenLogLockUnlockAndSentSms() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long yesterday = System.currentTimeMillis() - 86400000L;
		HostProvider.install(CallLog.AUTHORITY);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row(CallLog.Calls.DATE, yesterday,
				CallLog.Calls.NUMBER, "+4915112345678", CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.DURATION, 120));
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row(CallLog.Calls.DATE, yesterday + 3600000L,
				CallLog.Calls.NUMBER, "+4915112345678", CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.DURATION, 300));
		HostProvider.install("sms");
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), row("date", yesterday, "address", "+4915112345678", "body", "Hi", "protocol", 0));

		MainActivity main = (MainActivity) Rp1Launcher.start();
		Rp1Launcher.pastTips(main);
		// the two calls, with their lengths in seconds, and the received SMS
		assertTrue(Rp1Launcher.await(() -> Rp1Launcher.count("ncomstart") == 3 && Rp1Launcher.count("ncomend") == 2));
		assertEquals("120,300", callLengths());

		Rp1Launcher.startServices();
		// The counts before the broadcasts are the baseline: screen off must add a device end and
		// screen on a device start, whatever was logged before.
		int on = Rp1Launcher.count("ndevstart"), off = Rp1Launcher.count("ndevend");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(Rp1Launcher.await(() -> Rp1Launcher.count("ndevend") > off && Rp1Launcher.count("ndevstart") > on));
		// A new row in the sent box is picked up while the app runs and adds a fourth
		// communication start.
		app.getContentResolver().insert(Uri.parse("content://sms/sent"), row("date", System.currentTimeMillis(), "address", "+4915112345678", "body", "Later", "protocol", null));
		assertTrue(Rp1Launcher.await(() -> Rp1Launcher.count("ncomstart") == 4));
	}

	/**
	 * Builds a row from key, value pairs, storing each value as its String.valueOf text and null
	 * as SQL NULL: row("a", 1, "b", null) gives a = "1" and b = NULL. An odd number of arguments
	 * throws ArrayIndexOutOfBoundsException at the last key.
	 */
	private static ContentValues row(Object... pairs) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] == null) {
				row.putNull((String) pairs[i]);
			} else {
				row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
		}
		return row;
	}

	/** The calls' stored lengths, shortest first. */
	private static String callLengths() {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getReadableDatabase();
		// The inner query sorts the periods and group_concat joins them with commas, so 300 and
		// 120 come out as "120,300"; an empty table gives null.
		Cursor cur = db.rawQuery("SELECT group_concat(period) FROM (SELECT period FROM ncomend ORDER BY period)", null);
		cur.moveToFirst();
		String lengths = cur.getString(0);
		cur.close();
		return lengths;
	}
}
