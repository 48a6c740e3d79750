/*
 * Records an uncaught exception in the log and in analytics, schedules the restart activity to
 * open one second later with a crash flag set, and then ends the process.
 */
package com.oblatia.rp1.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.view.start.StartActivity;

/**
 * Exception handler for unexpected exceptions, the exception is reported to
 * analytics and the app is restarted.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	public static final String CRASH_KEY = "crash";
	private Context ctx;
	
	private static Class<?> RESTART_CLASS = StartActivity.class;
	
	/**
	 * is waiting a second to restart after a crash
	 */
	private static final int RESTART_DELAY = 1000;

	public CrashHandler(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		Log.e(TAG, "Uncaught Exception: "+ex.getMessage() +" -> "+ Log.getStackTraceString(ex));
		AnalyticsFactory.getAnalytics().exception("[uncaught]", ex);
		
		AlarmManager alm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		
		Intent i = new Intent(ctx, RESTART_CLASS);
		i.putExtra(CRASH_KEY, true);
		
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, i, 0);
		// ELAPSED_REALTIME counts from boot and does not wake the device; the alarm is kept by the
		// system, so it still fires RESTART_DELAY (1000 ms) after now even though this process is
		// gone by then.
		alm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY, pi);		
		
		// The process is killed only after the alarm is set, because the alarm is what reopens the
		// app.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
