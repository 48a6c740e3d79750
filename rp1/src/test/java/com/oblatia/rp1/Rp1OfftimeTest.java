package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.oblatia.rp1.view.main.KnobView;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.OfftimeFragment;
import com.oblatia.rp1.view.wizard.WizardMainFlowActivity;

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
		Activity screen = Rp1Launcher.start();
		screen.findViewById(R.id.menu_offtime).performClick();
		screen = Rp1Launcher.follow(screen);
		assertEquals(WizardMainFlowActivity.class, screen.getClass());

		Button next = (Button) screen.findViewById(R.id.nextButton);
		next.performClick();
		Rp1Launcher.idle();
		ListView types = (ListView) screen.findViewById(R.id.wizard_profile_list);
		types.performItemClick(types.getChildAt(0), 0, 0);
		Rp1Launcher.idle();
		String finish = screen.getString(R.string.wizard_nav_finish);
		for (int page = 0; page < 10 && !finish.equals(next.getText().toString()); page++) {
			next.performClick();
			Rp1Launcher.idle();
		}
		next.performClick();
		Rp1Launcher.idle();
		screen = Rp1Launcher.follow(screen);

		assertEquals(MainActivity.class, screen.getClass());
		MainActivity main = (MainActivity) screen;
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof OfftimeFragment);
		assertTrue(knobShown(main.findViewById(R.id.drawer_content)));
		Spinner profiles = (Spinner) main.findViewById(R.id.mainProfiles);
		assertEquals(main.getString(R.string.profile_default_name_work), profiles.getSelectedItem());
	}

	private static boolean knobShown(View view) {
		if (view instanceof KnobView) {
			return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (knobShown(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
