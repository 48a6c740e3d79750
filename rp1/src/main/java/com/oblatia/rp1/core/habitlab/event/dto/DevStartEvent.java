/*
 * Records the device coming into use. onTimeSet reads the end time that DevEndEvent last saved and
 * stores this start time for the next DevEndEvent. fillValues logs the gap between the two in
 * seconds.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

public class DevStartEvent extends SubEvent {
	
	public static final String TABLE = "NDEVSTART";

	private long lastScreenOffTime;

	@Override
	public void fillValues(ContentValues values) {
		long diff = 0;
		// A saved end time of 0 means no end has been recorded yet, so 0 is logged instead of a
		// period measured from 0.
		if (lastScreenOffTime != 0) {
			diff = periodInSeconds(lastScreenOffTime, time);
		}
		values.put("period", diff);
	}

	@Override
	public void doAfterLogged(long id) {
		prefs.setDevStartRefId(id);
	}
	
	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		// Read at creation, before the next DevEndEvent.onTimeSet overwrites it.
		lastScreenOffTime = prefs.getDevEndTime();
		prefs.setDevStartTime(time);
	}

}
