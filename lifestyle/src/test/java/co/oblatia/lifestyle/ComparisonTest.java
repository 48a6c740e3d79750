/*
 * Opens the comparison screen from the drawer and waits for its data fetch to finish, judged by a
 * timestamp key in the "aura" preferences and by the AsyncTask pool having no active thread. Each
 * of the three cards must then show the bottom-tenth text with "100", and the unlock count must
 * read "0 x".
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.ComparisonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The drawer's comparison entry opens the comparison: yesterday's figures against the default
 * limits, each with its percentage. The ranking stand-in that every lifestyle test starts holds no
 * day yet and answers the ranking query with 404: the fetch brings nothing and the figures stay.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparisonTest {

	@Test
	public void comparisonShowsTheDayAgainstTheLimits() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.menu_compare).performClick();
		Activity comparison = LifestyleLauncher.follow(main);
		assertEquals(ComparisonActivity.class, comparison.getClass());
		// the fetch is over once Aura has noted its query's time and the app's background tasks are done
		SharedPreferences aura = comparison.getSharedPreferences("aura", Context.MODE_PRIVATE);
		// getActiveCount counts pool threads running a task; zero is taken as all background tasks
		// being done.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		BackendSteps.await(() -> aura.contains("last-request-timestamp") && tasks.getActiveCount() == 0);

		// nothing was logged yesterday: the lowest tenth of each range (100 % of users are above)
		int[][] cards = {{R.id.compare_usage, R.string.compare_usage}, {R.id.compare_unlocks, R.string.compare_unlocks}, {R.id.compare_offtime, R.string.compare_offtime}};
		for (int[] card : cards) {
			String description = ((TextView) comparison.findViewById(card[0]).findViewById(R.id.description)).getText().toString();
			// Built from the same format string with the card's name and "100", so only the
			// wording around them can differ.
			assertEquals(comparison.getString(R.string.compare_bottom_10_text, comparison.getString(card[1]), "100"), description);
			// The format must end with the number followed by a percent sign.
			assertTrue(description, description.endsWith("100%"));
		}
		assertEquals("0 x", ((TextView) comparison.findViewById(R.id.compare_unlocks).findViewById(R.id.value)).getText().toString());
	}
}
