/*
 * Goes through the first-offtime wizard to the knob, then adds and renames a profile through the
 * add and edit wizards. Each time, the saved profiles are read back through CoreProxyFactory's
 * proxy.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.main.KnobView;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.OfftimeFragment;
import com.oblatia.rp1.view.wizard.WizardProfileAddFlowActivity;
import com.oblatia.rp1.view.wizard.WizardProfileEditFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Rp1OfftimeTest {

	/**
	 * The offtime screen: the first time, the menu sends a new user through the wizard, which
	 * saves the chosen profile (Work, the list's first) and ends on the knob with that profile
	 * in the spinner; the add wizard saves a second profile, and the edit wizard saves a new name.
	 */
	@Test
	@SuppressWarnings("unchecked") // the profiles spinner holds their names
	public void firstOfftimeGoesThroughTheWizardToTheKnob() {
		Activity screen = Rp1Launcher.toKnob(Rp1Launcher.start());

		assertEquals(MainActivity.class, screen.getClass());
		MainActivity main = (MainActivity) screen;
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof OfftimeFragment);
		KnobView knob = Rp1Launcher.find(main.findViewById(R.id.drawer_content), KnobView.class);
		// A width and height above 0 show the knob is laid out, which Rp1Launcher.touch() needs,
		// since it computes its points from them.
		assertTrue(knob.isShown() && knob.getWidth() > 0 && knob.getHeight() > 0);
		Spinner profiles = (Spinner) main.findViewById(R.id.mainProfiles);
		assertEquals(main.getString(R.string.profile_default_name_work), profiles.getSelectedItem());

		// a second profile through the add wizard, then a new name through the knob's edit wizard
		profiles.setSelection(((ArrayAdapter<String>) profiles.getAdapter()).getPosition(main.getString(R.string.menu_add_profile)));
		Rp1Launcher.idle();
		Activity wizard = Rp1Launcher.follow(main);
		assertEquals(WizardProfileAddFlowActivity.class, wizard.getClass());
		assertEquals(MainActivity.class, Rp1Launcher.throughWizard(wizard).getClass());
		// The Work profile and the new one.
		assertEquals(2, CoreProxyFactory.getProxy(main).getProfiles().size());
		main.findViewById(R.id.drawer_menu_main_edit_profile).performClick();
		wizard = Rp1Launcher.follow(main);
		assertEquals(WizardProfileEditFlowActivity.class, wizard.getClass());
		((EditText) wizard.findViewById(R.id.wizard_profile_name_edit)).setText("Deep work");
		assertEquals(MainActivity.class, Rp1Launcher.throughWizard(wizard).getClass());
		List<String> saved = new ArrayList<String>();
		for (Profile profile : CoreProxyFactory.getProxy(main).getProfiles()) {
			saved.add(profile.getName());
		}
		// Still two profiles: the edit renamed one instead of adding another.
		assertTrue(saved.toString(), saved.size() == 2 && saved.contains("Deep work"));
	}
}
