/*
 * Reads the profile name and the event's start and end from the alarm's extras and passes them to
 * TopNotificationController; missing times arrive as 0 and a missing name as null.
 */
package com.oblatia.rp1.core.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.notification.TopNotificationController;

/**
 * The alarm ten minutes before a calendar event that starts a profile: shows the notification of
 * the coming profile.
 */
public class CalendarNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TopNotificationController.getInstance(context).showCalendarNotification(intent.getStringExtra("profileName"),
				intent.getLongExtra("eventStart", 0), intent.getLongExtra("eventEnd", 0));
	}
}
