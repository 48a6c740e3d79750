package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.activities.EventListActivity_;
import co.oblatia.lifestyle.core.calendar.ScheduledNotificationReceiver;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.RecurringSchedule;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

/**
 * A recurring offtime, saved as the scheduling screen saves it: its alarms, as they fire, show the
 * reminder (ScheduledNotificationReceiver) ten minutes ahead, start the profile and stop it at
 * its end (ScheduledProfileReceiver), which leads to the good-job screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledProfileJobTest {
	private static final long HOUR = 60 * 60 * 1000L;

	@Test
	public void recurringOfftimeRemindsStartsAndStopsAtItsAlarms() throws Exception {
		LifestyleLauncher.saveProfile();
		Context ctx = GlobalContext.getCtx();
		long profileId = ProfileProvider.getInstance().getSelectedProfile().getId();
		Calendar now = Calendar.getInstance();
		long start = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24 * HOUR + now.get(Calendar.MINUTE) * 60 * 1000L;
		RecurringSchedule.buildNew(profileId, start, (start + HOUR) % (24 * HOUR), RecurringSchedule.Day.values());
		ProfileScheduler.getInstance(ctx).scheduleNextIncoming();

		ShadowAlarmManager alarms = Shadow.extract(ctx.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(LifestyleLauncher.alarm(ScheduledNotificationReceiver.class.getName()));
		LifestyleLauncher.idle();
		boolean reminded = false;
		for (Notification notification : Shadow.<ShadowNotificationManager>extract(ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			reminded |= notification.extras.getString(Notification.EXTRA_TITLE).endsWith(ctx.getString(R.string.cal_notif_scheduled));
		}
		assertTrue(reminded);

		alarms.fireAlarm(LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START));
		ShadowAlarmManager.ScheduledAlarm stop = LifestyleLauncher.awaitProfileStart();
		assertTrue(ProfileProvider.isProfileActive());
		alarms.fireAlarm(stop);
		LifestyleLauncher.idle();

		assertFalse(ProfileProvider.isProfileActive());
		Intent goodJob = Shadow.<ShadowApplication>extract(ctx).getNextStartedActivity();
		assertEquals(EventListActivity_.class.getName(), goodJob.getComponent().getClassName());
	}
}
