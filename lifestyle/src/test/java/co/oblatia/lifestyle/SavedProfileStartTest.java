package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import co.oblatia.lifestyle.activities.MainActivity_;
import co.oblatia.lifestyle.views.KnobView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the wizard (a profile saved, the terms accepted) the start lands on the main screen with
 * the knob.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedProfileStartTest {

	@Test
	public void savedProfileLandsOnTheMainScreenWithTheKnob() throws Exception {
		LifestyleLauncher.saveProfile();

		Activity screen = LifestyleLauncher.start();

		assertEquals(MainActivity_.class, screen.getClass());
		View knob = screen.findViewById(R.id.knob);
		assertTrue(knob instanceof KnobView2);
		assertTrue(knob.isShown());
	}
}
