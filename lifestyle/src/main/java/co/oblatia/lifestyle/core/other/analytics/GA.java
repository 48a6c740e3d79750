/*
 * Implements Analytics on one Google Analytics tracker held by a singleton. init must run first,
 * because until then tracker is null and every report is dropped silently. Most methods map onto
 * customEvent with a fixed category. customEvent makes a number label the event value and anything
 * else the text label. The enabled flag both gates send and sets the library's app opt-out.
 * Exceptions are always logged locally and also go to SentryAnalytics while enabled.
 */
package co.oblatia.lifestyle.core.other.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;

import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Analytics on Google Analytics: screens and events become hits of one tracker; exceptions also
 * go to Sentry. Until init runs, and while disabled, nothing is sent.
 */
public final class GA implements Analytics {
	private static final String TAG = "GA";
	private static final String TRACKING_ID = "lifestyle";
	private static final GA instance = new GA();
	private GoogleAnalytics analytics;
	private Tracker tracker;
	/**
	 * Starts true. A setEnabled call made before init is kept here and applied by init's opt-out
	 * call.
	 */
	private boolean enabled = true;

	private GA() {
	}

	static GA getInstance() {
		return instance;
	}

	/** Uncaught exceptions keep going to the given handler, which reports them itself. */
	public static void init(Context ctx, Thread.UncaughtExceptionHandler crashHandler) {
		instance.analytics = GoogleAnalytics.getInstance(ctx);
		instance.tracker = instance.analytics.newTracker(TRACKING_ID);
		// Applies the enabled state set so far, so an earlier opt-out takes effect as soon as the
		// library exists.
		instance.analytics.setAppOptOut(!instance.enabled);
	}

	private void send(Map<String, String> hit) {
		if (tracker != null && enabled) tracker.send(hit);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (analytics != null) analytics.setAppOptOut(!enabled);
	}

	@Override
	public void enterScreen(String screen) {
		// Returns before setting the screen name when init has not run, since there is no tracker
		// to set it on.
		if (tracker == null) return;
		tracker.setScreenName(screen);
		send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void startActivity(Activity activity, Map<String, Object> data) {
		enterScreen(activity.getClass().getSimpleName());
	}

	@Override
	public void customEvent(String category, String action, Object label) {
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder(category, action);
		// A label of 42 becomes value 42, and "x" becomes label "x"; null sets neither. longValue
		// truncates, so 3.7 is sent as 3.
		if (label instanceof Number) event.setValue(((Number) label).longValue());
		else if (label != null) event.setLabel(label.toString());
		send(event.build());
	}

	@Override
	public void info(String category, String message) {
		customEvent("info", category, message);
	}

	@Override
	public void info(String message) {
		customEvent("info", message, null);
	}

	@Override
	public void warning(String category, String message) {
		Log.w(TAG, category + ": " + message);
		customEvent("warning", category, message);
	}

	@Override
	public void exception(String category, String message, Throwable tr) {
		Log.e(TAG, category + ": " + message, tr);
		// Sent as non-fatal and still subject to send's checks; the log line above is written even
		// while disabled.
		send(new HitBuilders.ExceptionBuilder().setDescription(category + ": " + message).setFatal(false).build());
		if (enabled && tr != null) SentryAnalytics.capture(tr);
	}

	@Override
	public void settings(String setting, String value) {
		customEvent("settings", setting, value);
	}

	@Override
	public void startProfile(String source, Map<String, Object> data) {
		// The map is turned into text, e.g. "{a=1}", or "null" for a null map.
		customEvent("profile-start", source, String.valueOf(data));
	}

	@Override
	public void endProfile(Profile profile, long startTime, long endTime, long now, List<BaseEvent> events) {
		// Dividing by 1000 turns millisecond values into whole seconds: now − startTime = 90500
		// gives 90. A null profile gives an empty action.
		customEvent("profile-end", profile == null ? "" : profile.getName(), (now - startTime) / 1000);
	}

	@Override
	public void donationSuccess(String testGroup, int price, String currency) {
		// ("B", 299, "EUR") gives action "B-EUR" with value 299.
		customEvent("donation", testGroup + "-" + currency, price);
	}
}
