package com.oblatia.rp1.core.profile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.calendar.CalendarNotificationReceiver;
import com.oblatia.rp1.core.log.Logger;

/**
 * Alarm Managers are responsible for setting and cancelling alarms.
 *
 */
public class ProfileAlarmManager {

	private AlarmManager am;
	private Context ctx;
	/**
	 * Request codes are this base plus the profile id. For example, id 3 gives 192813 for start
	 * and 192823 for stop.
	 */
	private static final int PROFILE_START_CODE = 192810;
	private static final int PROFILE_STOP_CODE = 192820;
	/**
	 * Same value as PROFILE_STOP_CODE. The two intents still differ by receiver class and action.
	 */
	private static final int CALENDAR_START_CODE = 192820;

	public ProfileAlarmManager( Context ctx){
		this.ctx = ctx;
		am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	// Alarms for stop profile session

	// it creates an intent and sets an alarm for a given stop/end times
	// which will result in stopping profile session
	public void  setStopAlarm(Long id, long endTime ) {
		Logger.log("set stop alarm for profile id = " + id);
		Intent intent = new Intent (ctx,  ProfileReceiver.class);
		// With FLAG_UPDATE_CURRENT, a new stop alarm for the same id and action replaces the
		// pending one. The Long id is truncated to int by intValue.
		intent.setAction(ProfileReceiver.STOP_ACTION);
		// @ offset by taking id and adding it to PROFILE_STOP_CODE to get a unique code
		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(ctx, PROFILE_STOP_CODE + id.intValue() , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		am.set(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
	}

	// cancels the stop alarm set for the given profile
	public void  cancelStopAlarm(Long id) {
		Logger.log("cancel stop alarm for profile id = " + id);
		Intent intent = new Intent (ctx,  ProfileReceiver.class);
		intent.setAction(ProfileReceiver.STOP_ACTION);
		// @ offset by taking id and adding it to PROFILE_STOP_CODE to get a unique code
		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(ctx, PROFILE_STOP_CODE + id.intValue() , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// PendingIntents are matched by request code, component and action, not by extras.
		// Rebuilding this intent without extras therefore finds the alarm set by setStopAlarm.
		am.cancel(pendingIntent);
	}

	// Alarms used for start profile sessions

	// it creates an intent and sets an alarm for a given id
	public void  setStartAlarm(Long id, long startTime , long endTime) {
		Logger.log("set start alarm for profile id = " + id);
		Intent intent = new Intent (ctx,  ProfileReceiver.class);
		// ProfileReceiver reads these extras back under the same keys. A missing extra defaults to
		// -1 there.
		intent.putExtra(ProfileReceiver.START_TIME, startTime);
		intent.putExtra(ProfileReceiver.END_TIME, endTime);
		intent.putExtra(ProfileReceiver.PROFILE_ID, id);
		intent.setAction(ProfileReceiver.START_ACTION);

		// @ offset by id to get a unique code
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
		ctx, PROFILE_START_CODE + id.intValue() , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
	}

	// cancels the start alarm set for the given id
	public void  cancelStartAlarm(Long id) {
		Logger.log("cancel start alarm for profile id = " + id);
		Intent intent = new Intent (ctx,  ProfileReceiver.class);
		intent.setAction(ProfileReceiver.START_ACTION);
		//@offset by id to get a unique code
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, PROFILE_START_CODE + id.intValue() , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The extras put in setStartAlarm need not be repeated here to match that alarm.
		am.cancel(pendingIntent);
	}

	// Alarms used for (calendar) autostart events

	public void setUpcomingEventAlarm(long start, long end, String name) {
		// Notify user 10min before event starts
		final long tenMinutes = 10 * 60 * 1000;
		// Fires 600000 ms (10 minutes) before start. If start is nearer than that, the time is
		// already past and the alarm fires at once.
		final long notificationTime = start - tenMinutes;
		final Intent intent = new Intent(ctx, CalendarNotificationReceiver.class);
		intent.putExtra("eventStart", start);
		intent.putExtra("eventEnd", end);
		intent.putExtra("profileName", name);
		intent.setAction("com.oblatia.rp1.core.calendar.event.notification");

		// Fixed request code: only one upcoming-event alarm exists at a time, and each call
		// replaces the previous one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, CALENDAR_START_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, notificationTime, pendingIntent);
	}

	// cancels the upcoming calendar event notification alarm
	public void  cancelUpcomingEventAlarm() {
		Intent intent = new Intent (ctx,  CalendarNotificationReceiver.class);
		intent.setAction("com.oblatia.rp1.core.calendar.event.notification");
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, CALENDAR_START_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pendingIntent);
	}

}
