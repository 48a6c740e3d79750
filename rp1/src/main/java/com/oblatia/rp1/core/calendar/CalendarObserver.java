/*
 * Skips changes that it reports itself and otherwise recomputes the calendar alarms; with no
 * Handler given, onChange runs on the thread that delivers the change.
 */
package com.oblatia.rp1.core.calendar;

import android.content.Context;
import android.database.ContentObserver;

/**
 * Watches the device's calendar events; a change sets the calendar alarms again.
 */
public class CalendarObserver extends ContentObserver {
	private final Context ctx;

	public CalendarObserver(Context ctx) {
		super(null);
		this.ctx = ctx;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (!selfChange) {
			new CalendarManager(ctx).setProfileAlarmWhenAnyEvent();
		}
	}
}
