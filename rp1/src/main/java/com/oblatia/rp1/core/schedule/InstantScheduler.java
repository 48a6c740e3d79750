/*
 * Starts a profile right away and sets an alarm to end it. The schedule method first arms the
 * finish alarm, then hands the start and end times to a background task. That task logs the manual
 * start, starts the profile through CoreProxy, opens BlockActivity, and records analytics and the
 * rating counter. The request code is saved in AppPrefs so SchedulerManager.cancel can later tell
 * this scheduler's alarm from the calendar and knob ones.
 */
package com.oblatia.rp1.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.schedule.SchedulerManager.Action;
import com.oblatia.rp1.core.schedule.SchedulerManager.ReqCode;
import com.oblatia.rp1.core.schedule.receiver.InstantSchedulerReceiver;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.rating.AppRater;

class InstantScheduler implements Scheduler {
	private static final String TAG = "InstantScheduler";
	
	private final CoreProxy coreProxy;
	private final AlarmManager am;
	private final Context ctx;
	/**
	 * Created once per scheduler. An AsyncTask can run only once, so a second schedule call on the
	 * same InstantScheduler throws IllegalStateException.
	 */
	private final AsyncInstantProfileStart asyncStart;
	private AppPrefs prefs;

	public InstantScheduler(Context ctx) {
		coreProxy = CoreProxyFactory.getProxy(ctx);
		am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		this.ctx = ctx;
		asyncStart = new AsyncInstantProfileStart();
		prefs = new AppPrefs(ctx);
	}

	/**
	 * - Starts the running profile instantly
	 * - Sets an alarm to finish it at endTime
	 */
	@Override
	public void schedule(Profile.Scheduled sp) {
		Log.d(TAG, "instant schedule profile: " + sp.profileId + " @ " + Util.formatDateTime(sp.startTime) + " -> " + Util.formatDateTime(sp.endTime));
		
		scheduleAlarmToFinishRunningProfile(sp.profileId, sp.endTime);
		// The array order is fixed: element 0 is the start time and element 1 is the end time, as
		// doInBackground reads them.
		asyncStart.execute(new Long[] { sp.startTime, sp.endTime });
		prefs.setScheduledReqCode(getRequestCode(sp.profileId));
	}

	@Override
	public void cancel(long pid) {
		Log.d(TAG, "cancel instant scheduled profile, id: " + pid);
		
		// This rebuilds the same receiver, action and request code used in
		// scheduleAlarmToFinishRunningProfile. AlarmManager matches on these, so the cancel finds
		// the alarm that schedule set.
		Intent intent = getFinishIntent();
		int reqCode = getRequestCode(pid);
		am.cancel(getScheduledIntent(intent, reqCode));
	}
	
	private void scheduleAlarmToFinishRunningProfile(long pid, long endTime) {
		Intent intent = getFinishIntent();

		int reqCode = getRequestCode(pid);
		// RTC_WAKEUP fires at the wall-clock endTime even if the device is asleep.
		am.set(AlarmManager.RTC_WAKEUP, endTime, getScheduledIntent(intent, reqCode));
	}

	private PendingIntent getScheduledIntent(Intent intent, int requestCode) {
		return PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private Intent getFinishIntent() {
		Intent intent = new Intent(ctx, InstantSchedulerReceiver.class);
		intent.setAction(Action.Instant.FINISH.action);
		return intent;
	}
	
	@Override
	public int getRequestCode(long pid) {
		// The instant base (1) plus the low 32 bits of pid, so pid 5 gives 6.
		return ReqCode.INSTANT.reqCode + Long.valueOf(pid).intValue();
	}
	
	private class AsyncInstantProfileStart extends AsyncTask<Long, Void, Void> {
		@Override
		protected Void doInBackground(Long... params) {
			long st = params[0];
			long et = params[1];
			
			HabitLogger.logManuallyStartedProfile();
			coreProxy.startProfile(st, et);

			ctx.startActivity(new Intent(ctx, BlockActivity.class));
			
			AnalyticsFactory.getAnalytics().startProfile("button", null);
			
			AppRater.getInstance(ctx).increaseOfftimeCount();
			return null;
		}
	}
}
