/*
 * Event for a profile stop that keeps the profile name and the start time exactly as passed, with
 * no encrypt step applied to either value.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

/**
 * Event class for stopping a profile
 * 
 */
public class StopProfileEvent extends BaseEvent {
	
	private String profileName;
	
	private long startTime;

	public StopProfileEvent(String profileName, long startTime) {
		this.profileName = profileName;
		this.startTime = startTime;
	}

	public String getProfileName() {
		return profileName;
	}

	public long getStartTime() {
		return startTime;
	}
}
