/*
 * Records an app start. onTimeSet stores the event time in AppPrefs so that a later AppEndEvent
 * can measure the session. doAfterLogged stores the id it is given, which AppEndEvent writes as
 * its appStartId.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

public class AppStartEvent extends SubEvent {

	public static final String TABLE = "NAPPSTART";

	private final String packageName;
	private final boolean blocked;

	public AppStartEvent(String packageName, boolean blocked) {
		this.packageName = packageName;
		this.blocked = blocked;
	}

	@Override
	public void onTimeSet() {
		prefs.setAppStartTime(time);
	}

	@Override
	public void fillValues(ContentValues values) {
		values.put("packgName", this.packageName);
		values.put("blocked", this.blocked);
	}

	@Override
	public void doAfterLogged(long id) {
		prefs.setAppStartRefId(id);
	}

	@Override
	public String tableName() {
		return TABLE;
	}

}
