/*
 * Walks a saved profile from the main screen into the about screen and then the feedback dialog,
 * under Robolectric. Robolectric records started activities instead of launching them, so each
 * step reads the recorded intent, and the feedback screen is built by hand from its intent to see
 * what it starts in turn.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.AboutActivity;
import co.oblatia.lifestyle.activities.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The drawer's about screen (the version, the terms in the browser) and its feedback dialog,
 * which hands a mail to the user's mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

	@Test
	public void aboutShowsTheVersionAndFeedbackSendsAMail() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.menu_about).performClick();
		Activity about = LifestyleLauncher.follow(main);
		assertEquals(AboutActivity.class, about.getClass());
		assertTrue(((TextView) about.findViewById(R.id.aboutContent)).getText().toString().endsWith("v.kit.3.0.8"));
		about.findViewById(R.id.link_tos).performClick();
		// getNextStartedActivity takes the oldest recorded intent off the about screen's queue and
		// returns it.
		assertEquals(Intent.ACTION_VIEW, Shadow.<ShadowActivity>extract(about).getNextStartedActivity().getAction());

		main.findViewById(R.id.menu_feedback).performClick();
		AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
		support.findViewById(R.id.support_feedback).performClick();
		Intent feedback = Shadow.<ShadowActivity>extract(main).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// setup() drives the activity to resumed, so anything it starts on launch is recorded
		// before the next line reads it.
		Activity mailer = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
		Intent chooser = Shadow.<ShadowActivity>extract(mailer).getNextStartedActivity();
		// A chooser carries the real mail intent in its EXTRA_INTENT extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{mailer.getString(R.string.feedback_receiver)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
