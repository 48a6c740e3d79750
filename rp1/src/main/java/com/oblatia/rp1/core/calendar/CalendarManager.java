/*
 * Scans every profile, skips those whose calendar config has autostart off, and asks
 * CalendarProvider for each one's events between now and a week ahead, keeping the earliest start.
 * setProfileAlarmWhenAnyEvent then turns that earliest event into the profile's start alarm and
 * the upcoming-event alarm, or cancels the latter when none was found. Both methods share
 * nextProfileId, so the alarm step must read it on the same instance right after the scan;
 * getInstance builds a fresh instance on each call.
 */
package com.oblatia.rp1.core.calendar;

import android.content.Context;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileAlarmManager;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.schedule.ScheduledCalendarEvent;

import java.util.List;

/**
 * Finds the next calendar event, within a week, that starts a profile with calendar autostart,
 * and sets its alarms: the profile start and the notification before it.
 */
public class CalendarManager {
	/**
	 * 7 days in milliseconds, 604,800,000.
	 */
	private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

	private final Context ctx;
	/** The profile of the event that scheduleProfileForNextEvent found last. */
	private long nextProfileId;

	public CalendarManager(Context ctx) {
		this.ctx = ctx;
	}

	public static CalendarManager getInstance() {
		return new CalendarManager(GlobalContext.getCtx());
	}

	/** The next event that starts a profile, or null when there is none. */
	public ScheduledCalendarEvent scheduleProfileForNextEvent() {
		CalendarProvider calendars = new CalendarProvider(ctx);
		long now = System.currentTimeMillis();
		ScheduledCalendarEvent next = null;
		for (Profile profile : CoreProxyFactory.getProxy(ctx).getProfiles()) {
			if (!calendars.getConfig(profile.getId()).isAutoStart()) {
				continue;
			}
			List<CalendarEventDetails> events = calendars.getCalendarEventDetails(profile.getId(), now, now + WEEK, 1);
			// The strict < keeps the earlier profile in getProfiles order when two events start at
			// the same moment. For example, A at now+2h and then B at now+1h: B replaces A, and
			// nextProfileId becomes B's id.
			if (!events.isEmpty() && (next == null || events.get(0).getFromTime() < next.getStartTime())) {
				// Only the first entry of the list is used.
				CalendarEventDetails event = events.get(0);
				nextProfileId = profile.getId();
				next = new ScheduledCalendarEvent(event.getCalendar(), profile.getName(),
						new Profile.Scheduled(profile.getId(), event.getFromTime(), event.getUntilTime()));
			}
		}
		return next;
	}

	public void setProfileAlarmWhenAnyEvent() {
		ProfileAlarmManager alarms = new ProfileAlarmManager(ctx);
		ScheduledCalendarEvent next = scheduleProfileForNextEvent();
		if (next == null) {
			alarms.cancelUpcomingEventAlarm();
		} else {
			alarms.setStartAlarm(nextProfileId, next.getStartTime(), next.getEndTime());
			alarms.setUpcomingEventAlarm(next.getStartTime(), next.getEndTime(), next.getTitle());
		}
	}
}
