package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.ComparisonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's comparison entry opens the comparison: yesterday's figures against the default
 * limits; with no ranking server the fetch fails and they stay.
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
		Thread.sleep(2000);
		LifestyleLauncher.idle();

		// nothing was logged yesterday: the lowest tenth of each range (100 % of users are above)
		for (int card : new int[] {R.id.compare_usage, R.id.compare_unlocks, R.id.compare_offtime}) {
			TextView description = (TextView) comparison.findViewById(card).findViewById(R.id.description);
			assertEquals(comparison.getString(R.string.compare_bottom_10_text, "", "100"), description.getText().toString());
		}
		assertEquals("0 x", ((TextView) comparison.findViewById(R.id.compare_unlocks).findViewById(R.id.value)).getText().toString());
	}
}
