/*
 * Each test first calls saveProfile. The tests then check the main screen from a fresh start, the
 * insights intent, the pro-version notice, and the rate prompt after seven offtimes run through
 * the external API. notices reads the alert dialogs as they come up, closing each with its
 * positive button so the next one can show.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.MainActivity_;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.views.KnobView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * After the wizard (a profile saved, the terms accepted) the start lands on the main screen with
 * the knob; there an unpaid user is told of the pro version once, and after the seventh offtime
 * the drawer asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedProfileStartTest {

	@Test
	public void savedProfileLandsOnTheMainScreenWithTheKnob() throws Exception {
		LifestyleLauncher.saveProfile();

		Activity screen = LifestyleLauncher.start();

		// The exact class is compared, so the start must land on MainActivity_ itself.
		assertEquals(MainActivity_.class, screen.getClass());
		View knob = screen.findViewById(R.id.knob);
		assertTrue(knob instanceof KnobView2);
		assertTrue(knob.isShown());
	}

	@Test
	public void theInsightsIntentOpensTheMainScreenOnItsInsightsPage() throws Exception {
		LifestyleLauncher.saveProfile();

		Intent insights = MainActivity.getIntentForInsights(GlobalContext.getCtx());
		// Built straight from the intent, without StartActivity's routing, and kept so that its
		// controller is recorded.
		Activity main = LifestyleLauncher.keep(Robolectric.buildActivity(MainActivity_.class, insights)).get();
		LifestyleLauncher.idle();

		// Page index 1 of the pager is the insights page.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void anUnpaidUserIsToldOfTheProVersionOnce() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		String pro = main.getString(R.string.popup_pro_version);
		// Exactly once; reading the notices also closes them.
		assertEquals(1, Collections.frequency(notices(), pro));

		LifestyleLauncher.close(main);
		// A second start, after the first activity is closed, no longer shows the notice.
		LifestyleLauncher.start();
		assertFalse(notices().contains(pro));
	}

	@Test
	public void theSeventhOfftimeBringsTheRatePrompt() throws Exception {
		LifestyleLauncher.saveProfile();
		ProfileStarter offtime = new ProfileStarter(GlobalContext.getCtx());
		for (int i = 0; i < 7; i++) {
			ProfileStarter.ProfileDesc profile = offtime.getProfiles().get(0);
			// The stop alarm from before this run, compared by reference below to tell when the
			// run has set its own.
			ShadowAlarmManager.ScheduledAlarm lastStop = LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_STOP);
			profile.run(60 * 60 * 1000L);
			// its start is done once it has set its own stop alarm
			BackendSteps.await(() -> LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_STOP) != lastStop);
			// Each run is stopped and awaited before the next one, so the seven are separate
			// offtimes.
			offtime.stop(profile.id);
			BackendSteps.await(() -> offtime.getRunningProfile() == null);
		}
		ShadowApplication app = Shadow.extract(GlobalContext.getCtx());
		// Left in the queue, those intents would be followed by start, and it would not land on
		// the main screen.
		app.clearNextStartedActivities(); // the block screens of the offtimes, gone with them
		Activity main = LifestyleLauncher.start();
		((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
		LifestyleLauncher.idle();

		View prompt = main.findViewById(R.id.rate_app_space);
		assertTrue(prompt.isShown());
		for (int id : new int[] {R.id.rate_dialog_like_button, R.id.rate_dialog_dont_like_button, R.id.rate_dialog_later_button,
				R.id.rate_dialog_close_button, R.id.rate_dialog_dont_ask_again_button}) {
			Button button = (Button) prompt.findViewById(id);
			// Each button must be shown, labelled and wired to a listener.
			assertTrue(button.isShown() && button.getText().length() > 0 && button.hasOnClickListeners());
		}
		prompt.findViewById(R.id.rate_dialog_like_button).performClick();
		Intent store = app.getNextStartedActivity();
		// The like button sends the user to the store's page for this package.
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
		assertFalse(prompt.isShown());
	}

	/** The texts of the notices that come up one after another, each closed with its button. */
	private static List<String> notices() {
		List<String> texts = new ArrayList<String>();
		AlertDialog dialog;
		// Each pass reads the latest dialog while it is showing. Clicking its positive button
		// closes it, and the next pass finds any dialog that came up afterwards.
		while ((dialog = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog.isShowing()) {
			// The message comes from the dialog's shadow; String.valueOf turns a null message into
			// "null".
			texts.add(String.valueOf(Shadow.<ShadowAlertDialog>extract(dialog).getMessage()));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			LifestyleLauncher.idle();
		}
		return texts;
	}
}
