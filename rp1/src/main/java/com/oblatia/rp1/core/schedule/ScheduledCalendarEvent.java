/*
 * A scheduled event that also carries the name of the calendar it came from.
 */
package com.oblatia.rp1.core.schedule;

import com.oblatia.rp1.core.profile.Profile;

public class ScheduledCalendarEvent extends ScheduledEvent {
	private String calendarName;

	public ScheduledCalendarEvent(String calendarName, String title, Profile.Scheduled sp) {
		super(title, sp);
		this.calendarName = calendarName;
	}
	
	public String getCalendarName() {
		return calendarName;
	}
}
