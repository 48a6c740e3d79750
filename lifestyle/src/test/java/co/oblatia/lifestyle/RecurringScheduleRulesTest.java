/*
 * Builds a recurring schedule for the selected profile on today's weekday and checks the times it
 * gives, deleting the schedule whatever the outcome.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.RecurringSchedule;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The times of a recurring offtime: on one weekday, asked on that day after its start, it starts
 * next on that day a week later; one that ends past midnight runs on into the next day, where it
 * is started with its start of the evening before.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringScheduleRulesTest {

	@Test
	public void oneDayRecurringOfftimeStartsAgainAWeekLater() throws Exception {
		LifestyleLauncher.saveProfile();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		Calendar noon = day(12);
		// Start and end are given as hours then minutes: 8:00 to 9:00 on today's weekday.
		RecurringSchedule schedule = RecurringSchedule.buildNew(profile.getId(), 8, 0, 9, 0,
				RecurringSchedule.Day.getFromCalendar(noon.get(Calendar.DAY_OF_WEEK)));
		try {
			Calendar nextWeek = day(8);
			nextWeek.add(Calendar.DAY_OF_MONTH, 7);
			// Asked at noon, after today's 8:00 to 9:00 has passed, the next start is at 8:00
			// seven days later, which is day(8) moved on by a week.
			assertEquals(nextWeek.getTimeInMillis(), schedule.nextStart(noon.getTimeInMillis()));
		} finally {
			schedule.delete(); // the schedules outlive a test method (the app's statics)
		}
	}

	@Test
	public void overnightRecurringOfftimeRunsPastMidnight() throws Exception {
		LifestyleLauncher.saveProfile();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		Calendar evening = day(22);
		// Runs 22:00 to 6:00: the end comes before the start, so the offtime crosses midnight.
		RecurringSchedule schedule = RecurringSchedule.buildNew(profile.getId(), 22, 0, 6, 0,
				RecurringSchedule.Day.getFromCalendar(evening.get(Calendar.DAY_OF_WEEK)));
		try {
			Calendar night = day(2);
			night.add(Calendar.DAY_OF_MONTH, 1);
			// Tomorrow at 2:00 lies inside the run that began today at 22:00, so firstDuring finds
			// it, and its start is this evening.
			ScheduledEvent running = RecurringSchedule.firstDuring(night.getTimeInMillis());
			assertNotNull(running);
			assertEquals(evening.getTimeInMillis(), running.sp.startTime);
		} finally {
			schedule.delete();
		}
	}

	/** Today at the given hour. */
	private static Calendar day(int hour) {
		// Uses the default time zone and today's date, with minutes, seconds and milliseconds
		// zeroed so that times compare exactly.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
