/*
 * Submits two other users' figures for yesterday to the ranking server and logs two unlock
 * sessions of this user through HabitLogger. It waits until FactManager totals those sessions,
 * then opens the comparison from the main screen. It polls the comparison's unlocks line until it
 * shows the expected ranking.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.util.RemoteClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * The drawer's comparison: Aura fetches the ranking that the ranking stand-in computes from the
 * figures users submitted (two others, and this user's own day, which the comparison sends), and
 * the screen ranks yesterday's unlocks against it.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingJobTest {

	@Test
	public void comparisonRanksTheDayAgainstTheSubmittedFigures() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Only the hour is set, so noon keeps the current minutes and seconds; every session is
		// placed relative to it.
		yesterday.set(Calendar.HOUR_OF_DAY, 12);
		long noon = yesterday.getTimeInMillis();

		// two other users sent yesterday's figures: no unlock, and four unlocks of 5 minutes
		RemoteClient others = new RemoteClient(main, LifestyleLauncher.RANKING.getUrl(), R.raw.aura_server_store, R.string.aura_server_keystore_pass);
		for (int unlocks : new int[] {0, 4}) {
			JSONArray usages = new JSONArray();
			for (int i = 0; i < unlocks; i++) {
				// Times are in seconds: session i runs from 600·i to 600·i + 300 after noon. The
				// four-unlock user therefore starts at 0, 600, 1200 and 1800 s, each session 5
				// minutes long.
				usages.put(new JSONArray().put(noon / 1000 + i * 600).put(noon / 1000 + i * 600 + 300));
			}
			// Each user gets its own udid, "other-0" and "other-4". The date is formatted with
			// Locale.US so that its digits are ASCII.
			JSONObject day = new JSONObject().put("udid", "other-" + unlocks).put("platform", "android")
					.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()))
					.put("usages", usages).put("offtimes", new JSONArray());
			others.call("/api/setUserData", Collections.<String, Object>singletonMap("data", day));
		}
		// this user unlocked twice yesterday
		for (int i = 0; i < 2; i++) {
			// The same timing in milliseconds: sessions 600000 ms apart and 300000 ms long.
			HabitLogger.log(UserEvent.newDevStartRecovery(noon + i * 600000));
			HabitLogger.log(UserEvent.newDevEndRecovery(noon + i * 600000 + 300000));
		}
		// the habit logger's thread writes them in turn: both sessions, each whole once its end is written,
		// as the comparison may send them
		FactManager facts = FactManager.getInstance(main);
		// Two sessions of 300 s make 600, so the wait ends only when both are written whole.
		BackendSteps.await(() -> facts.getTotalDeviceUse(FactPeriod.Day(yesterday.getTime())) == 2 * 300);

		main.findViewById(R.id.menu_compare).performClick();
		Activity comparison = LifestyleLauncher.follow(main);
		TextView unlocks = (TextView) comparison.findViewById(R.id.compare_unlocks).findViewById(R.id.description);
		// the unlocks' limits from 0 and 4 (with this user's 2 or without): 0,0,0,1,1,2,2,2,3,3,4;
		// 2 passes seven of them, 75 % (the default limits start at 3: the lowest tenth)
		String expected = comparison.getString(R.string.compare_top_half_text, comparison.getString(R.string.compare_unlocks), "70");
		for (int i = 0; i < 300 && !expected.equals(unlocks.getText().toString()); i++) { // 30 s at most
			Thread.sleep(100);
			LifestyleLauncher.idle();
		}
		assertEquals(expected, unlocks.getText().toString());
		// The value line shows this user's own count, 2.
		assertEquals("2 x", ((TextView) comparison.findViewById(R.id.compare_unlocks).findViewById(R.id.value)).getText().toString());
	}
}
