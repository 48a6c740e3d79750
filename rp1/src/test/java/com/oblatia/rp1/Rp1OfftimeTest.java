package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.oblatia.rp1.view.main.KnobView;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.OfftimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1OfftimeTest {

	/**
	 * The offtime screen: the first time, the menu sends a new user through the wizard, which
	 * saves the chosen profile (Work, the list's first) and ends on the knob with that profile
	 * in the spinner.
	 */
	@Test
	public void firstOfftimeGoesThroughTheWizardToTheKnob() {
		Activity screen = Rp1Launcher.toKnob(Rp1Launcher.start());

		assertEquals(MainActivity.class, screen.getClass());
		MainActivity main = (MainActivity) screen;
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof OfftimeFragment);
		KnobView knob = Rp1Launcher.find(main.findViewById(R.id.drawer_content), KnobView.class);
		assertTrue(knob.isShown() && knob.getWidth() > 0 && knob.getHeight() > 0);
		Spinner profiles = (Spinner) main.findViewById(R.id.mainProfiles);
		assertEquals(main.getString(R.string.profile_default_name_work), profiles.getSelectedItem());
	}
}
