package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

/**
 * End of a communication. It pairs with the last ComStartEvent through prefs.
 */
public class ComEndEvent extends SubEvent {
	
	public static final String TABLE = "NCOMEND";

	private long comStartTime;

	@Override
	public void fillValues(ContentValues values) {
		// Seconds since the start time read in onTimeSet, truncated by integer division.
		long period = periodInSeconds(comStartTime, time);
		values.put("period", period);
		// Row id saved by ComStartEvent.doAfterLogged.
		values.put("comStartId", prefs.getComStartRefId());
	}

	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		// Read at creation, before the next ComStartEvent.onTimeSet overwrites it.
		comStartTime = prefs.getComStartTime();
	}

}
