/*
 * One test walks a scheduled manual start through three stages that share a profile, a start time
 * and a scheduler. Alarms are looked up by action through LifestyleLauncher.alarm and fired
 * through the shadow AlarmManager.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The rules of a later start set on the knob: its alarm is set for its start; an offtime that
 * runs and stops before it drops it, and its alarm with it; when its alarm fires while another
 * offtime runs, it starts no other.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
	/**
	 * One hour in milliseconds, 3,600,000.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	@Test
	public void laterStartRules() throws Exception {
		LifestyleLauncher.saveProfile();
		Context ctx = GlobalContext.getCtx();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		// The later start is an hour ahead and ends an hour after that.
		long start = System.currentTimeMillis() + HOUR;
		ProfileScheduler scheduler = ProfileScheduler.getInstance(ctx);
		scheduler.schedule(ScheduledEvent.manualStart(profile, start, start + HOUR));
		ShadowAlarmManager.ScheduledAlarm laterStart = LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START);
		assertEquals(start, laterStart.triggerAtTime);

		LifestyleLauncher.runProfile(profile);
		new ProfileStarter(ctx).stop(profile.getId());
		// This polls at most 50 times with a 100 ms sleep, about five seconds. Each pass runs
		// pending work first, until the scheduled profile is cleared.
		for (int i = 0; i < 50 && ProfileProvider.getScheduledProfile() != null; i++) {
			LifestyleLauncher.idle();
			Thread.sleep(100);
		}
		assertNull(LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START));
		assertFalse(ProfileProvider.isProfileActive());

		// The start is scheduled again, but this time the running offtime is left on when the
		// alarm fires.
		scheduler.schedule(ScheduledEvent.manualStart(profile, start, start + HOUR));
		LifestyleLauncher.runProfile(profile);
		ShadowAlarmManager alarms = Shadow.extract(ctx.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_START));
		LifestyleLauncher.idle();
		// After firing, the active source must still have the "external" scheme, so the alarm
		// started nothing else.
		assertEquals("external", ProfileProvider.getActiveSource().getScheme());
	}
}
