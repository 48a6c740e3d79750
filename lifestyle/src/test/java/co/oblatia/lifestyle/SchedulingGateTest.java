package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import co.oblatia.lifestyle.activities.DonateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** Scheduling is for paid users: the unpaid user's drawer entry opens the donate screen instead. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingGateTest {

	@Test
	public void unpaidSchedulingOpensTheDonateScreen() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.menu_scheduling).performClick();

		Intent next = Shadow.<ShadowActivity>extract(main).getNextStartedActivity();
		assertEquals(DonateActivity.class.getName(), next.getComponent().getClassName());
	}
}
