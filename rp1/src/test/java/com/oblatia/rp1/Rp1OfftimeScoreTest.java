package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.ScoresFact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Rp1OfftimeScoreTest {

	/**
	 * Two unlocks in one hour of yesterday take two points off the base score of 100, in the saved
	 * day score as in the current one; asking for the score again the same day saves nothing more.
	 */
	@Test
	public void yesterdaysUnlocksTakePointsOffAHundredAndAskingAgainSavesNoMoreScores() {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getWritableDatabase();
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, -1);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		unlock(db, noon.getTimeInMillis());
		unlock(db, noon.getTimeInMillis() + 600000L);

		FactManager facts = FactManager.getInstance(GlobalContext.getCtx());
		ScoresFact score = facts.getOfftimeScore();
		assertEquals(98, score.now);
		assertEquals(98, score.yesterday);

		int saved = Rp1Launcher.count("scores");
		facts.getOfftimeScore();
		assertEquals(saved, Rp1Launcher.count("scores"));
	}

	/** A device start (an unlock) in the habit log at the time. */
	private static void unlock(SQLiteDatabase db, long time) {
		long id = Rp1Launcher.logged(db, time, "devStart");
		ContentValues start = new ContentValues();
		start.put("id", id);
		start.put("period", 0);
		db.insert("ndevstart", null, start);
	}
}
