package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

/**
 * Screen or device session end. Its time is saved so the next DevStartEvent can measure the gap.
 */
public class DevEndEvent extends SubEvent {
	
	public static final String TABLE = "NDEVEND";

	@Override
	public void fillValues(ContentValues values) {
		// Seconds since the last DevStartEvent time saved in prefs.
		long period = periodInSeconds(prefs.getDevStartTime(), time);
		values.put("period", period);
	}
	
	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		// The next DevStartEvent reads this as the last off time.
		prefs.setDevEndTime(time);
	}

}
