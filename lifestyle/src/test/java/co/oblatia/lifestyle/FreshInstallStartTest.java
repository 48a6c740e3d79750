package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import co.oblatia.lifestyle.activities.StartActivity;
import co.oblatia.lifestyle.activities.WizardActivity_;
import co.oblatia.lifestyle.core.CrashHandler;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A fresh install: StartActivity, the Router to the main screen, which finds no profile and routes
 * on to the wizard's welcome page; the restart after a crash tells so and takes the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshInstallStartTest {

	@Test
	public void freshInstallLandsInTheWizard() {
		Activity screen = LifestyleLauncher.start();

		assertEquals(WizardActivity_.class, screen.getClass());
		assertTrue(LifestyleLauncher.texts(screen).contains(screen.getString(R.string.activity_wizard_title_fresh_install)));
		assertTrue(screen.findViewById(R.id.startButton).isShown());
	}

	@Test
	public void restartAfterACrashLandsInTheWizard() {
		Intent restart = GlobalContext.getCtx().router.getBaseIntent(GlobalContext.getCtx()).putExtra(CrashHandler.CRASH_KEY, true);
		Activity start = LifestyleLauncher.keep(Robolectric.buildActivity(StartActivity.class, restart)).get();
		LifestyleLauncher.idle();

		assertTrue(ShadowToast.showedToast(start.getString(R.string.crashHandler_backfromdeath)));
		assertEquals(WizardActivity_.class, LifestyleLauncher.follow(start).getClass());
	}
}
