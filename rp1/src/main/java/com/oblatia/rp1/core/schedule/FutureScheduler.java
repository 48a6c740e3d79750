package com.oblatia.rp1.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.calendar.ScheduledNotificationReceiver;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Log;
import com.oblatia.rp1.core.util.Util;

/**
 * Base for schedulers whose profile starts later. Subclasses supply the start and finish intents
 * and the request-code offset.
 */
abstract class FutureScheduler implements Scheduler {
	private static final String TAG = "FutureScheduler";
	
	private final AlarmManager am;
	private final CoreProxy coreProxy;
	protected final Context ctx;
	private AppPrefs prefs;

	public FutureScheduler(Context ctx) {
		am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		coreProxy = CoreProxyFactory.getProxy(ctx);
		this.ctx = ctx;
		prefs = new AppPrefs(ctx);
	}
	
	/**
	 * - Sets an alarm to start profile at startTime
	 * - and an alarm to finish it at endTime
	 * - Sets an alarm for a notification 10 mins before startTime
	 * - Shows the scheduled notification
	 */
	@Override
	public void schedule(Profile.Scheduled sp) {
		Log.d(TAG, "future schedule profile: " + sp.profileId + " @ " + Util.formatDateTime(sp.startTime) + " -> " + Util.formatDateTime(sp.endTime));
		
		// The start and finish alarms share one request code but use different actions, so neither
		// PendingIntent replaces the other.
		scheduleAlarmToStartProfile(sp);
		scheduleAlarmToFinishRunningProfile(sp.profileId, sp.endTime);
		scheduleNotification10MinBefore(sp);
		
		String name = coreProxy.getProfile(sp.profileId).getName();
		ScheduledNotification.getInstance(ctx).show(name, sp.startTime, sp.endTime);
		// The stored code lets SchedulerManager.cancel find which scheduler owns this profile's
		// alarms.
		prefs.setScheduledReqCode(getRequestCode(sp.profileId));
	}

	@Override
	public void cancel(long pid) {
		Log.d(TAG, "cancel future scheduled profile, id: " + pid);
		
		cancelScheduledAlarmToStartProfile(pid);
		cancelScheduledAlarmToFinishRunningProfile(pid);
		cancelScheduledNotification10MinBefore(pid);
	}

	private void scheduleAlarmToStartProfile(Profile.Scheduled sp) {
		Intent intent = getStartIntent();
		intent.putExtra("scheduled.parcel", sp);

		int requestCode = getRequestCode(sp.profileId);

		// FLAG_UPDATE_CURRENT swaps in the new parcel extra. Rescheduling the same profile
		// replaces its earlier start alarm instead of adding a second one.
		PendingIntent sheduledIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.set(AlarmManager.RTC_WAKEUP, sp.startTime, sheduledIntent);
	}

	private void scheduleAlarmToFinishRunningProfile(long pid, long endTime) {
		Intent intent = getFinishIntent();

		int requestCode = getRequestCode(pid);

		PendingIntent sheduledIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, endTime, sheduledIntent);
	}
	
	/**
	 * Cancelling only matches if the component, action and request code are the same as when
	 * scheduling. Extras are not compared, so no parcel is needed.
	 */
	private void cancelScheduledAlarmToStartProfile(long pid) {
		Intent intent = getStartIntent();
		int requestCode = getRequestCode(pid);
		PendingIntent sheduledIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(sheduledIntent);
	}
	
	private void cancelScheduledAlarmToFinishRunningProfile(long pid) {
		Intent intent = getFinishIntent();
		int requestCode = getRequestCode(pid);
		PendingIntent sheduledIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(sheduledIntent);
	}
	
	private void scheduleNotification10MinBefore(Profile.Scheduled sp) {
		// Ten minutes is 600000 ms, so a start at 1000000 notifies at 400000. If the start is less
		// than ten minutes away, the time is already past and the alarm fires at once.
		long notificationStart = sp.startTime - 10 * 60 * 1000;
		
		Intent intent = new Intent(ctx, ScheduledNotificationReceiver.class);
		intent.putExtra("scheduled.parcel", sp);
		intent.setAction("scheduled.notification");

		int reqCode = getRequestCodeForNotification10MinBefore(sp.profileId);
		
		PendingIntent scheduledIntent = PendingIntent.getBroadcast(ctx, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		am.set(AlarmManager.RTC_WAKEUP, notificationStart, scheduledIntent);
	}
	
	private void cancelScheduledNotification10MinBefore(long pid) {
		Intent intent = new Intent(ctx, ScheduledNotificationReceiver.class);
		intent.setAction("scheduled.notification");
		int reqCode = getRequestCodeForNotification10MinBefore(pid);
		PendingIntent scheduledIntent = PendingIntent.getBroadcast(ctx, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(scheduledIntent);
	}
	/*
	 * pid must be unique (primary key of profile table), but at the same time it is used to create a unique request code <br>
	 * for post a notification 10 min before schedule. So we put a big number « 192820 » <br>
	 * as a beginning of the request code (less that 1 000 000) hoping that we are not going <br>
	 * to have that many profile in the db.
	 */
	private int getRequestCodeForNotification10MinBefore(long pid) {
		// intValue keeps only the low 32 bits of the pid.
		return 192820 + Long.valueOf(pid).intValue();
	}
	
	protected abstract Intent getStartIntent();
	protected abstract Intent getFinishIntent();
}
