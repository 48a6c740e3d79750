/*
 * Opens the app's database through the schema builder, which creates it from its scripts on first
 * use. It then checks the version and that every name the code's queries need is among the tables,
 * views and indexes in sqlite_master.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Rp1DatabaseTest {

	/**
	 * The scripts in assets/db/script build version 10 with every table the code queries, and
	 * the loader runs each of their statements, the last of a script too.
	 */
	@Test
	public void freshDatabaseIsVersion10WithTheTablesTheCodeQueries() {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getReadableDatabase();
		assertEquals(10, db.getVersion());

		Set<String> tables = new HashSet<String>();
		Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table', 'view', 'index')", null);
		while (cur.moveToNext()) {
			// Names are compared lower-cased, so a script's casing does not matter; extra tables
			// pass, since containsAll only needs these.
			tables.add(cur.getString(0).toLowerCase());
		}
		cur.close();
		// On failure, the message lists the names found.
		assertTrue(tables.toString(), tables.containsAll(Arrays.asList("profile", "blockages", "whitelist",
				"contact", "number", "blacklist", "app", "event", "calendar_config", "calendar_list", "nevent",
				"nappstart", "nappend", "ncomstart", "ncomend", "ndevstart", "ndevend", "nprofilestart",
				"nprofileend", "ntypedevents", "scores", "idx_calendar_list_profile", "idx_nevent_type")));
	}
}
