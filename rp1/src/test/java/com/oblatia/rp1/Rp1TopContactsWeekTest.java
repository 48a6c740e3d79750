package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.habitlab.fact.TopContactsFact;
import com.oblatia.rp1.core.habitlab.fact.dao.impl.TopContactsDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Rp1TopContactsWeekTest {

	/**
	 * A call with one contact at noon of the week's Sunday and one of its Monday: the contact's
	 * week graphs hold one on Monday (slot 0) and one on Sunday (slot 6). Three shorter calls with
	 * three more contacts on that Monday: the totals hold four on Monday and one on Sunday, others
	 * none, and all four contacts are kept, the third as contact3 and the fourth as contact4.
	 */
	@Test
	public void aSundayAndAMondayCallFillTheirOwnWeekdaySlots() {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getWritableDatabase();
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.set(Calendar.MINUTE, 0);
		for (int daysBack = 0; daysBack < 7; daysBack++) {
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			if (weekday == Calendar.SUNDAY || weekday == Calendar.MONDAY) {
				call(db, day.getTimeInMillis(), "+43 660 1234567", 60);
			}
			if (weekday == Calendar.MONDAY) {
				call(db, day.getTimeInMillis(), "+43 660 2222222", 30);
				call(db, day.getTimeInMillis(), "+43 660 3333333", 20);
				call(db, day.getTimeInMillis(), "+43 660 4444444", 10);
			}
			day.add(Calendar.DAY_OF_MONTH, -1);
		}

		TopContactsFact fact = new TopContactsDAO(GlobalContext.getCtx()).getFact();
		assertEquals(Arrays.asList(1, 0, 0, 0, 0, 0, 1), fact.getTopContactedGraph(0));
		assertEquals(Arrays.asList(1, 0, 0, 0, 0, 0, 1), fact.getTopTimespentGraph(0));
		// others (slot 4) and the total (slot 5)
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0), fact.getTopContactedGraph(4));
		assertEquals(Arrays.asList(4, 0, 0, 0, 0, 0, 1), fact.getTopContactedGraph(5));
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0), fact.getTopTimespentGraph(4));
		assertEquals(Arrays.asList(4, 0, 0, 0, 0, 0, 1), fact.getTopTimespentGraph(5));
		// the rankings as the fact is written (the three one-call contacts tie on contacts)
		JsonObject json = new Gson().toJsonTree(fact).getAsJsonObject();
		List<String> all = Arrays.asList("+43 660 1234567", "+43 660 2222222", "+43 660 3333333",
				"+43 660 4444444");
		assertEquals(all, titles(json.getAsJsonObject("top-timespent")));
		assertTrue(titles(json.getAsJsonObject("top-contacted")).containsAll(all));
	}

	/** The titles of contact1 to contact4 (null where one is missing). */
	private static List<String> titles(JsonObject top) {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			titles.add(top.has("contact" + i) ? top.getAsJsonObject("contact" + i).get("title").getAsString() : null);
		}
		return titles;
	}

	/**
	 * A call with the number (stored encrypted, as the habit log does) at the time, ended after
	 * the seconds.
	 */
	private static void call(SQLiteDatabase db, long time, String number, int seconds) {
		long id = Rp1Launcher.logged(db, time, "comStart");
		ContentValues start = new ContentValues();
		start.put("id", id);
		start.put("comType", 0);
		start.put("number", EncryptionFactory.getEncryption(GlobalContext.getCtx()).encrypt(number));
		start.put("outgoing", 1);
		db.insert("ncomstart", null, start);
		ContentValues end = new ContentValues();
		end.put("period", seconds);
		end.put("comStartId", id);
		db.insert("ncomend", null, end);
	}
}
