package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

/**
 * End of an app session. It links back to the most recent AppStartEvent through values saved in
 * prefs.
 */
public class AppEndEvent extends SubEvent {

	public static final String TABLE = "NAPPEND";

	private long appStartTime;

	@Override
	public void fillValues(ContentValues values) {
		// Measures from the start time read in onTimeSet, e.g. a start at 10000 ms and an end at
		// 75500 ms gives 65 s.
		long period = periodInSeconds(appStartTime, time);
		values.put("period", period);
		// Row id stored by AppStartEvent.doAfterLogged.
		values.put("appStartId", prefs.getAppStartRefId());
	}

	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		// Read at creation, before the next AppStartEvent.onTimeSet overwrites it.
		appStartTime = prefs.getAppStartTime();
	}

}
