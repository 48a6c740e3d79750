/*
 * Event for a profile start that keeps the profile name and an end time exactly as passed, with no
 * encrypt step applied to either value.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

/**
 * Event class for starting a profile
 * 
 */
public class StartProfileEvent extends BaseEvent {
	
	private String profileName;
	
	private long endTime;

	public StartProfileEvent(String profileName, long endTime) {
		this.profileName = profileName;
		this.endTime = endTime;
	}

	public String getProfileName() {
		return profileName;
	}

	public long getEndTime() {
		return endTime;
	}
}
