/*
 * Counts openings of the insights by starting the app again and again, then checks the score's
 * facts and the feedback flow from the rating prompt. Each start builds a new MainActivity, and
 * main keeps only the latest. List rows and the mail intent are awaited, since they come after
 * layout or background work.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.rp1.view.feedback.FeedbackActivity;
import com.oblatia.rp1.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1InsightsFeedbackTest {

	/**
	 * The tenth opening of the insights brings up the rating prompt; the score's details and their
	 * Facts tab list the facts with their texts; the prompt's "I don't like it" opens feedback,
	 * where the typed text goes out in the mail that Send starts.
	 */
	@Test
	public void ratingPromptFactsTabAndFeedbackSendingTheTypedText() throws Exception {
		// the tenth opening of the insights brings up the rating prompt
		MainActivity main = (MainActivity) Rp1Launcher.start();
		// Openings count from the start above: the loop checks openings 1 to 9 and ends having
		// started the tenth, which is the first that must show the prompt.
		for (int opening = 1; opening < 10; opening++) {
			assertEquals(View.GONE, main.findViewById(R.id.rate_app_space).getVisibility());
			main = (MainActivity) Rp1Launcher.start();
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.rate_app_space).getVisibility());

		main.findViewById(R.id.habitlab_main_score_item).performClick();
		Rp1Launcher.idle();
		main.findViewById(R.id.habitlab_navbar_facts_button).performClick();
		Rp1Launcher.idle();
		ListView facts = (ListView) main.findViewById(R.id.habitlab_facts_list);
		View first = Rp1Launcher.await(() -> facts.getChildAt(0));
		// The average-SMS fact reads "0", since nothing in this test logs an SMS.
		assertEquals(main.getString(R.string.habitlab_fact_text_avg_sms, "0"),
				((TextView) first.findViewById(R.id.fact_item_description)).getText().toString());
		assertTrue(first.findViewById(R.id.fact_item_icon).isShown());

		// the prompt's "I don't like it" leads to feedback
		main.findViewById(R.id.rate_dialog_dont_like_button).performClick();
		Activity screen = Rp1Launcher.follow(main);
		assertEquals(FeedbackActivity.class, screen.getClass());
		((EditText) screen.findViewById(R.id.feedbackText)).setText("The knob is great");
		shadowOf(screen).clickMenuItem(R.id.feedbackSendButtonActionBar);
		// Send starts an activity with the mail intent; getNextStartedActivity hands each one out
		// once and returns null until then.
		Intent mail = Rp1Launcher.await(() -> shadowOf(screen).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The knob is great"));
	}
}
