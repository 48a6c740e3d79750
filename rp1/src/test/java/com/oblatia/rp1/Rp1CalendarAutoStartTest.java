/*
 * Feeds a fake calendar provider one calendar and one weekday meeting, then sets the profile up
 * through its screens as a user would: advanced settings, autostart, calendar setup and the
 * calendar list. After the refresh, the start alarm must be set for the meeting's begin, and
 * firing it must start the profile and bring up BlockActivity. Alarms are read and fired through
 * Robolectric's AlarmManager shadow, so no real time passes.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.widget.ListView;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.profile.ProfileReceiver;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.calendar.CalendarListActivity;
import com.oblatia.rp1.view.calendar.CalendarSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Rp1CalendarAutoStartTest {

	/**
	 * The profile's settings turn the calendar's auto-start on and pick the device's calendar;
	 * its next meeting within the profile's hours (weekdays, 8 to 18) sets the start alarm, which
	 * starts the profile for the meeting.
	 */
	@Test
	public void aMeetingInAPickedCalendarStartsTheProfileByItsAlarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Installed before anything queries calendars, so the app sees the rows inserted below.
		HostProvider.install(CalendarContract.AUTHORITY);
		ContentValues work = new ContentValues();
		work.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
		work.put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.org");
		work.put(CalendarContract.Calendars.VISIBLE, 1);
		// As the first row inserted, it gets _id 1, which the meeting's CALENDAR_ID below refers
		// to.
		app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, work);
		Calendar begin = Calendar.getInstance();
		// Moves at least one day ahead and past Saturday and Sunday, since the profile covers
		// weekdays only; the result is at most three days away, inside the one-week lookahead.
		do {
			begin.add(Calendar.DATE, 1);
		} while (begin.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || begin.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		// 10:00 lies inside the 8 to 18 window. Seconds and milliseconds keep their current
		// values, which the assertion below compares exactly, so they need not be cleared.
		begin.set(Calendar.HOUR_OF_DAY, 10);
		begin.set(Calendar.MINUTE, 0);
		ContentValues meeting = new ContentValues();
		meeting.put(CalendarContract.Instances.CALENDAR_ID, 1);
		meeting.put(CalendarContract.Instances.CALENDAR_DISPLAY_NAME, "Work");
		meeting.put(CalendarContract.Instances.TITLE, "Team meeting");
		meeting.put(CalendarContract.Instances.BEGIN, begin.getTimeInMillis());
		// One hour later, 3,600,000 ms.
		meeting.put(CalendarContract.Instances.END, begin.getTimeInMillis() + 3600000L);
		// Busy, so the meeting also counts when the config limits autostart to busy events.
		meeting.put(CalendarContract.Instances.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
		// Stored under the instances folder, so a query under instances/when/<begin>/<end> finds
		// it.
		app.getContentResolver().insert(CalendarContract.Instances.CONTENT_URI, meeting);

		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		main.findViewById(R.id.drawer_menu_main_edit_profile).performClick();
		Activity settings = Rp1Launcher.follow(main);
		shadowOf(settings).clickMenuItem(R.id.wizardSwitchToAdvanced);
		settings = Rp1Launcher.follow(settings);
		settings.findViewById(R.id.settingProfileBlockScheduleAutostartSwitch).performClick();
		Rp1Launcher.click(settings, R.string.button_calendar_setup);
		Activity setup = Rp1Launcher.follow(settings);
		assertEquals(CalendarSettingActivity.class, setup.getClass());
		setup.findViewById(R.id.calendarSetupSummaryLabel).performClick();
		Activity calendars = Rp1Launcher.follow(setup);
		assertEquals(CalendarListActivity.class, calendars.getClass());
		ListView list = (ListView) calendars.findViewById(R.id.callistView);
		// The calendar list fills asynchronously; the test waits until its first row exists before
		// clicking it.
		Rp1Launcher.await(() -> list.getChildAt(0));
		// Picks the first calendar, Work, which puts it on the profile's calendar list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Rp1Launcher.idle();
		// The refresh on the setup screen must leave the start alarm scheduled.
		Rp1Launcher.click(setup, R.string.button_refresh);

		ScheduledAlarm start = Rp1Launcher.alarm(ProfileReceiver.START_ACTION);
		// The start alarm fires exactly at the meeting's begin.
		assertEquals(begin.getTimeInMillis(), start.triggerAtTime);
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(start);
		Rp1Launcher.idle();
		// The started profile puts BlockActivity in front of the main screen.
		assertEquals(BlockActivity.class, Rp1Launcher.follow(main).getClass());
		assertTrue(GlobalContext.getCtx().getProfileFromCache().isActive());
	}
}
