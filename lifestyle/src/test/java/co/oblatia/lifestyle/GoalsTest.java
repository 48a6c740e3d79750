/*
 * Logs a day with 30 minutes of app use, opens goals from the drawer, enables them from the menu,
 * and sets the daily limit through the number-picker dialog. It then checks the limit text and the
 * progress bar. Setting the picker back to its first place clears the daily goal, and the bar's
 * maximum then falls back to the session goal's limit.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.GoalsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The drawer's goals: the user switches goals on, picks a daily limit of 60 minutes, and the
 * day's 30 logged minutes of app use show as its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

	@Test
	public void dailyGoalShowsTheLoggedDaysProgress() throws Exception {
		LifestyleLauncher.saveProfile();
		// The day is logged before the app starts, so its 30 minutes are already written when the
		// goals screen reads them.
		InsightsTest.logDay();
		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.menu_goals).performClick();
		Activity goals = LifestyleLauncher.follow(main);
		assertEquals(GoalsActivity.class, goals.getClass());
		assertTrue(goals.findViewById(R.id.goals_back_info).isShown());

		Shadow.<ShadowActivity>extract(goals).clickMenuItem(R.id.menu_goals_enable);
		goals.findViewById(R.id.daily_limit_value).performClick();
		// The picker is then set to place 6, which the assertions below read back as a 60-minute
		// limit.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.goal_limit_picker)).setValue(6);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();

		assertEquals(goals.getResources().getQuantityString(R.plurals.minutes, 60, 60), ((TextView) goals.findViewById(R.id.daily_limit_value)).getText().toString());
		ProgressBar progress = (ProgressBar) goals.findViewById(R.id.dialy_goal_progress);
		// A maximum of 60 and a progress of 30 are the limit and the logged minutes, so the value
		// text ends in 30 / 60.
		assertEquals(60, progress.getMax());
		assertEquals(30, progress.getProgress());
		assertTrue(((TextView) goals.findViewById(R.id.daily_goal_value)).getText().toString().endsWith("30 / 60"));

		// the picker's first place disables the goal; the session goal's limit is shown instead
		goals.findViewById(R.id.daily_limit_value).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.goal_limit_picker)).setValue(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		assertEquals(goals.getString(R.string.goal_not_set), ((TextView) goals.findViewById(R.id.daily_limit_value)).getText().toString());
		// The same progress bar is checked again, and its maximum is now the session goal's 10.
		assertEquals(10, progress.getMax());
	}
}
