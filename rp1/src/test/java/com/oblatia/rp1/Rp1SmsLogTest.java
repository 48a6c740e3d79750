package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1SmsLogTest {

	/** With habit logging on and no offtime running, an SMS that arrives is logged as received. */
	@Test
	public void anSmsOutsideAnOfftimeIsLoggedAsReceivedNotBlocked() throws Exception {
		MainActivity main = (MainActivity) Rp1Launcher.start();
		main.findViewById(R.id.habitlab_overlay_1_button).performClick();
		main.findViewById(R.id.habitlab_overlay_2_button).performClick();
		main.findViewById(R.id.habitlab_overlay_3_button).performClick();

		new HostTelephony().sms();
		assertTrue(Rp1Launcher.await(() -> count("ncomstart") == 1));
		assertEquals(0, count("ncomstart WHERE blocked = 1"));
	}

	/** The rows of a habit log table that match. */
	private static int count(String tableAndWhere) {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT count(*) FROM " + tableAndWhere, null);
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();
		return count;
	}
}
