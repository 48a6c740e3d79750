/*
 * Drives the scheduling screen end to end. The first test creates, edits and deletes a recurring
 * schedule through its editor dialog. It then fires each armed alarm in turn (reminder, start,
 * stop) and checks the profile state and the screen each one leads to. The second test checks the
 * editor's 12-hour labels. Helpers set a picker from a base Calendar plus whole hours and read the
 * list's single row as one space-joined string, so expected rows are built with the same hour
 * offsets given to the pickers; alarms are looked up by receiver class name or action.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import co.oblatia.lifestyle.activities.EventListActivity_;
import co.oblatia.lifestyle.activities.SchedulingActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.calendar.ScheduledNotificationReceiver;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.RecurringSchedule;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * A paid user (pro access given by the test's own call) opens scheduling from the drawer and adds
 * a recurring offtime an hour from now on two days; it is listed, and changing its end on the
 * same screen moves its stop. Its alarms, as they fire, show the reminder
 * (ScheduledNotificationReceiver) ten minutes ahead, start the profile at its start and stop it at
 * its end (ScheduledProfileReceiver), which leads to the good-job screen. The edit leaves only its
 * new reminder; deleted, it leaves the list and its start alarm and reminder are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledProfileJobTest {
	/**
	 * Indexed by RecurringSchedule.Day ordinal, so the order of Day must match these buttons,
	 * Monday first.
	 */
	private static final int[] DAY_BUTTONS = {R.id.day_mo, R.id.day_tu, R.id.day_we, R.id.day_th, R.id.day_fr, R.id.day_sa, R.id.day_su};

	@Test
	public void recurringOfftimeScheduledOnTheScreenStartsAndStopsAtItsTimes() throws Exception {
		LifestyleLauncher.saveProfile();
		AccessControl.giveProAccess("test");
		Context ctx = GlobalContext.getCtx();
		// Forces 24-hour display so the list's labels match the "%2d:%02d" text that time()
		// builds.
		Settings.System.putString(ctx.getContentResolver(), Settings.System.TIME_12_24, "24");
		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.menu_scheduling).performClick();
		Activity scheduling = LifestyleLauncher.follow(main);
		assertEquals(SchedulingActivity.class, scheduling.getClass());
		BackendSteps.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the schedules' loading dialog
		assertEquals(View.VISIBLE, scheduling.findViewById(R.id.schedules_list_empty).getVisibility());

		// an hour from now to an hour later, on the start's day and the day after next
		Calendar start = Calendar.getInstance();
		// Adding to HOUR_OF_DAY rolls into the next day near midnight; because the first day is
		// read after the add, it is always the start's own day.
		start.add(Calendar.HOUR_OF_DAY, 1);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		RecurringSchedule.Day first = RecurringSchedule.Day.getFromCalendar(start.get(Calendar.DAY_OF_WEEK));
		// Two steps of next() after first, e.g. Monday gives Wednesday.
		RecurringSchedule.Day second = first.next().next();
		LifestyleLauncher.click(scheduling, R.id.add_schedule_button);
		Dialog editor = ShadowDialog.getLatestDialog();
		// The start is the hour from now and the end one hour after it; offsets are applied to
		// clones, so start itself is never changed.
		setTime(editor, R.id.schedule_start_time_line, R.id.startTimePicker, start, 0);
		setTime(editor, R.id.schedule_end_time_line, R.id.endTimePicker, start, 1);
		assertFalse(editor.findViewById(R.id.schedule_save_button).isEnabled()); // no day yet
		editor.findViewById(DAY_BUTTONS[first.ordinal()]).performClick();
		editor.findViewById(DAY_BUTTONS[second.ordinal()]).performClick();
		editor.findViewById(R.id.schedule_save_button).performClick();
		LifestyleLauncher.idle();

		String[] dayNames = scheduling.getResources().getStringArray(R.array.scheduled_day_names);
		// The row names the days by ordinal, not by tap order, so the lower ordinal always comes
		// first: ordinals 5 and 0 give name 0, then name 5.
		String days = dayNames[Math.min(first.ordinal(), second.ordinal())] + ", " + dayNames[Math.max(first.ordinal(), second.ordinal())];
		assertEquals(View.GONE, scheduling.findViewById(R.id.schedules_list_empty).getVisibility());
		// Expected row: profile name, days, start and end, joined by single spaces in the same
		// order row() reads them.
		assertEquals(ProfileProvider.getInstance().getSelectedProfile().getName() + " " + days + " " + time(start, 0) + " " + time(start, 1), row(scheduling));

		// edited: it ends an hour later
		rowView(scheduling).performClick();
		LifestyleLauncher.idle();
		editor = ShadowDialog.getLatestDialog();
		assertTrue(editor.findViewById(R.id.schedule_save_button).isEnabled()); // its days restored
		// The end moves to two hours after the start, doubling the run.
		setTime(editor, R.id.schedule_end_time_line, R.id.endTimePicker, start, 2);
		editor.findViewById(R.id.schedule_save_button).performClick();
		LifestyleLauncher.idle();
		assertEquals(ProfileProvider.getInstance().getSelectedProfile().getName() + " " + days + " " + time(start, 0) + " " + time(start, 2), row(scheduling));

		ShadowAlarmManager alarms = Shadow.extract(ctx.getSystemService(Context.ALARM_SERVICE));
		// Looked up after the edit, so this is the edited schedule's reminder.
		ShadowAlarmManager.ScheduledAlarm reminder = LifestyleLauncher.alarm(ScheduledNotificationReceiver.class.getName());
		// Compared in whole seconds: the start minus 600 seconds, the ten-minute lead.
		assertEquals(start.getTimeInMillis() / 1000 - 10 * 60, reminder.triggerAtTime / 1000); // to the second
		alarms.fireAlarm(reminder);
		LifestyleLauncher.idle();
		assertNull(LifestyleLauncher.alarm(ScheduledNotificationReceiver.class.getName())); // the edit took back the first reminder
		// Succeeds if any notification's title ends with the scheduled notice; other notifications
		// may also be posted.
		boolean reminded = false;
		for (Notification notification : Shadow.<ShadowNotificationManager>extract(ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			reminded |= notification.extras.getString(Notification.EXTRA_TITLE).endsWith(ctx.getString(R.string.cal_notif_scheduled));
		}
		assertTrue(reminded);

		ShadowAlarmManager.ScheduledAlarm startAlarm = LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START);
		// The start alarm is due at the start's exact second.
		assertEquals(start.getTimeInMillis() / 1000, startAlarm.triggerAtTime / 1000);
		alarms.fireAlarm(startAlarm);
		// The stop alarm comes from the start firing, so it exists only once the profile runs.
		ShadowAlarmManager.ScheduledAlarm stop = LifestyleLauncher.awaitProfileStart();
		assertTrue(ProfileProvider.isProfileActive());
		// Start plus 7200 seconds, the edited two-hour length rather than the original one hour.
		assertEquals(start.getTimeInMillis() / 1000 + 2 * 60 * 60, stop.triggerAtTime / 1000);
		alarms.fireAlarm(stop);
		LifestyleLauncher.idle();
		assertFalse(ProfileProvider.isProfileActive());
		// Stopping a scheduled run opens the event list screen.
		Intent goodJob = Shadow.<ShadowApplication>extract(ctx).getNextStartedActivity();
		assertEquals(EventListActivity_.class.getName(), goodJob.getComponent().getClassName());
		// the stop's own thread arms the next start and then its reminder, which the deletion below
		// is to take back
		BackendSteps.await(() -> LifestyleLauncher.alarm(ScheduledNotificationReceiver.class.getName()) != null);

		// The row is clicked again to reopen the editor, this time to delete.
		rowView(scheduling).performClick();
		LifestyleLauncher.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.schedule_delete_button).performClick();
		LifestyleLauncher.idle();
		assertEquals(0, ((ListView) scheduling.findViewById(R.id.schedules_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, scheduling.findViewById(R.id.schedules_list_empty).getVisibility());
		// Both the start alarm and the reminder awaited above must be gone after the deletion.
		assertNull(LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START));
		assertNull(LifestyleLauncher.alarm(ScheduledNotificationReceiver.class.getName()));
	}

	@Test
	public void twelveHourLabelsShowNoonAndMidnightAsTwelve() throws Exception {
		LifestyleLauncher.saveProfile();
		AccessControl.giveProAccess("test");
		Settings.System.putString(GlobalContext.getCtx().getContentResolver(), Settings.System.TIME_12_24, "12");
		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.menu_scheduling).performClick();
		Activity scheduling = LifestyleLauncher.follow(main);
		BackendSteps.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the schedules' loading dialog
		LifestyleLauncher.click(scheduling, R.id.add_schedule_button);
		Dialog editor = ShadowDialog.getLatestDialog();

		// from 12:30 to 0:15 the next day
		Calendar noon = Calendar.getInstance();
		// Today's date at 12:30; seconds stay as they are, since only hour and minute reach the
		// picker.
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 30);
		setTime(editor, R.id.schedule_start_time_line, R.id.startTimePicker, noon, 0);
		// Minute 15 plus the 12 hours added in setTime gives 0:15 on the next day, which the
		// editor marks "+1" and shows as 12.
		noon.set(Calendar.MINUTE, 15);
		setTime(editor, R.id.schedule_end_time_line, R.id.endTimePicker, noon, 12);

		// In 12-hour mode the noon hour is written as 12, not 0.
		assertEquals("12:30 pm", ((TextView) editor.findViewById(R.id.schedule_start_time_value)).getText().toString());
		assertEquals("12:15 am +1", ((TextView) editor.findViewById(R.id.schedule_end_time_value)).getText().toString());
	}

	/** Taps the dialog's start or end line and sets its picker to the time the given hours after start. */
	private static void setTime(Dialog editor, int line, int picker, Calendar start, int hours) {
		// The tap opens that line's picker, which must be visible before it is set.
		editor.findViewById(line).performClick();
		Calendar time = (Calendar) start.clone();
		time.add(Calendar.HOUR_OF_DAY, hours);
		TimePicker timePicker = (TimePicker) editor.findViewById(picker);
		assertEquals(View.VISIBLE, timePicker.getVisibility());
		// TimePicker takes the 0–23 hour whatever its display mode, so HOUR_OF_DAY is passed
		// directly.
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
	}

	private static String time(Calendar start, int hours) {
		Calendar time = (Calendar) start.clone();
		time.add(Calendar.HOUR_OF_DAY, hours);
		// "%2d" pads one-digit hours with a space, e.g. 9:05 becomes " 9:05", as the list shows
		// it; Locale.US keeps ASCII digits.
		return String.format(Locale.US, "%2d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
	}

	/** The list's one row, as the screen's adapter shows it. */
	private static View rowView(Activity scheduling) {
		ListView list = (ListView) scheduling.findViewById(R.id.schedules_list);
		assertEquals(1, list.getAdapter().getCount());
		// Builds the row fresh, with no view to recycle, after asserting there is exactly one
		// schedule.
		return list.getAdapter().getView(0, null, list);
	}

	/** The row's profile name, days, start and end. */
	private static String row(Activity scheduling) {
		View row = rowView(scheduling);
		String text = "";
		for (int id : new int[] {R.id.profile_name, R.id.running_days, R.id.start_time, R.id.end_time}) {
			// A space goes only between texts, never before the first.
			text += (text.isEmpty() ? "" : " ") + ((TextView) row.findViewById(id)).getText();
		}
		return text;
	}
}
