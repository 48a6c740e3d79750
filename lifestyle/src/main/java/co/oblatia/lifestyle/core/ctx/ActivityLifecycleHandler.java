/*
 * Two static counters follow the lifecycle callbacks once this handler is registered with the
 * Application. started rises in onStart and falls in onStop, and resumed does the same with resume
 * and pause. When one activity opens another, the new one starts before the old one stops, so
 * started goes 1, 2, 1 and the app never reads as hidden in between.
 */
package co.oblatia.lifestyle.core.ctx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started and resumed activities: visible while one is started, in the
 * foreground while one is resumed.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	private static int resumed;
	private static int started;

	public static boolean isApplicationVisible() {
		return started > 0;
	}

	public static boolean isApplicationInForeground() {
		return resumed > 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		++started;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++resumed;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		--resumed;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		--started;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
