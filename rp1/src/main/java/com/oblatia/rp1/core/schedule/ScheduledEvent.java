/*
 * Pairs a display title with a scheduled profile. The start and end times are read from the
 * profile's fields on each call.
 */
package com.oblatia.rp1.core.schedule;

import com.oblatia.rp1.core.profile.Profile;

public class ScheduledEvent {
	private String title;
	private Profile.Scheduled sp;

	public ScheduledEvent(String title, Profile.Scheduled sp) {
		this.title = title;
		this.sp = sp;
	}
	
	public String getTitle() {
		return title;
	}
	
	public long getStartTime() {
		return sp.startTime;
	}
	
	public long getEndTime() {
		return sp.endTime;
	}
}
