/*
 * Records a profile ending, with the aborted flag and the seconds since the start time that
 * ProfileStartEvent saved. That start time is read when fillValues runs, not at creation.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

public class ProfileEndEvent extends SubEvent {
	
	public static final String TABLE = "NPROFILEEND";

	private final boolean aborted;

	public ProfileEndEvent(boolean aborted) {
		this.aborted = aborted;
	}

	@Override
	public void fillValues(ContentValues values) {
		long period = periodInSeconds(prefs.getProfileStartTime(), time);
		values.put("period", period);
		values.put("abborted", this.aborted);
	}

	@Override
	public String tableName() {
		return TABLE;
	}

}
