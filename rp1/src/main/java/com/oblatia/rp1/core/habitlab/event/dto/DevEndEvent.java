package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

/**
 * Screen or device session end. Its time is saved so the next DevStartEvent can measure the gap.
 */
public class DevEndEvent extends SubEvent {
	
	public static final String TABLE = "NDEVEND";

	private long devStartTime;

	@Override
	public void fillValues(ContentValues values) {
		// Seconds since the last DevStartEvent time, read in onTimeSet.
		long period = periodInSeconds(devStartTime, time);
		values.put("period", period);
	}
	
	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		// Read at creation, before the next DevStartEvent.onTimeSet overwrites it.
		devStartTime = prefs.getDevStartTime();
		// The next DevStartEvent reads this as the last off time.
		prefs.setDevEndTime(time);
	}

}
