package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

/**
 * End of a communication. It pairs with the last ComStartEvent through prefs.
 */
public class ComEndEvent extends SubEvent {
	
	public static final String TABLE = "NCOMEND";

	@Override
	public void fillValues(ContentValues values) {
		// Seconds since the time saved by ComStartEvent.onTimeSet, truncated by integer division.
		long period = periodInSeconds(prefs.getComStartTime(), time);
		values.put("period", period);
		// Row id saved by ComStartEvent.doAfterLogged.
		values.put("comStartId", prefs.getComStartRefId());
	}

	@Override
	public String tableName() {
		return TABLE;
	}

}
