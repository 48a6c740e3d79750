/*
 * Starts the app with no profile saved and checks that it ends on the wizard, showing its
 * fresh-install title and a visible start button.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import co.oblatia.lifestyle.activities.WizardActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A fresh install: StartActivity, the Router to the main screen, which finds no profile and routes
 * on to the wizard's welcome page.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshInstallStartTest {

	@Test
	public void freshInstallLandsInTheWizard() {
		// No saveProfile call comes before this start, and that absence is what makes this the
		// fresh-install path.
		Activity screen = LifestyleLauncher.start();

		assertEquals(WizardActivity_.class, screen.getClass());
		assertTrue(LifestyleLauncher.texts(screen).contains(screen.getString(R.string.activity_wizard_title_fresh_install)));
		assertTrue(screen.findViewById(R.id.startButton).isShown());
	}
}
