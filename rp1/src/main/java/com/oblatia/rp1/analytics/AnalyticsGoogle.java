/*
 * Reports app screens, profile events and opt-out changes to Google Analytics through one tracker.
 * The protected constructor fills the static ga and tracker fields, so every other method relies
 * on an instance having been built first. The other methods then build hit-parameter maps and pass
 * them to tracker.send. Opt-out state lives in the GoogleAnalytics singleton. It is seeded from
 * the user's statistics preference and changed through setAnalyticsStatus.
 */
package com.oblatia.rp1.analytics;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsGoogle implements Analytics {

	private static Tracker tracker;
	private static GoogleAnalytics ga;
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;

	protected AnalyticsGoogle() {
		Context ctx = GlobalContext.getCtx();
        ga = GoogleAnalytics.getInstance(ctx);
        ga.getLogger().setLogLevel(GA_LOG_VERBOSITY);

        GlobalSettingsPrefs gprefs = new GlobalSettingsPrefs();
        ga.setAppOptOut(!gprefs.isAllowingStatistics());

        // Devices listed as team members report under the dev tracking id, all others under the
        // live id.
        String trackingId = isTeamMember() ? ctx.getString(R.string.ga_trackingIdDev) : ctx
				.getString(R.string.ga_trackingIdLive);

		tracker = ga.getTracker(trackingId);
		// Sets the anonymize-IP parameter, so it goes with every hit from this tracker.
		tracker.set("&aip", "1");

		// The reporter wraps the current default handler, so uncaught exceptions are sent to
		// Analytics and then handed on to the previous handler.
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(tracker, GAServiceManager.getInstance(),
				Thread.getDefaultUncaughtExceptionHandler(), ctx);

		Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

	@Override
	public void startActivity(Activity activity) {
		// Expects class names ending in the 8-letter suffix "Activity": MainActivity is reported
		// as screen Main, and a name shorter than 8 characters makes substring throw.
		String activityName = activity.getClass().getSimpleName();

		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "appview");
		// strip the trailing "Activity" from the class name
		activityName = activityName.substring(0, activityName.length() - 8);
		hitParameters.put(Fields.SCREEN_NAME, activityName);
		tracker.send(hitParameters);

	}

	@Override
	public void startActivity(Activity activity, HashMap<String, Object> evData) {
		// Extra event data is not sent to Google; only the screen hit is.
		startActivity(activity);
	}

	@Override
	public void stopActivity(Activity activity) {
	}

	/**
	 * Builds one event hit with category profile, the profile name as action and the planned
	 * period in ms as value. Custom metrics 3 to 5 carry the unused period and white-list counts,
	 * and dimensions 1 to 5 carry the blocking options as true/false strings plus the auto-reply
	 * level. Arguments such as blockedEvents, contacts, apps and softBlock are not sent.
	 */
	@Override
    public void profileEnded(Context context, long profileId, String profileName,
                             long plannedPeriod, long unusedPeriod, List<BaseEvent> blockedEvents,
                             int contacts, int whiteContacts, int apps, int whiteApps,
                             Profile.PersistenceLevel persistenceLevel, boolean blockIncomingCalls,
                             boolean muteIncomingSMS, boolean softBlock,
                             Profile.AutoReplyLevel autoReplyLevel, boolean disableAppNotifications,
                             boolean blockAccessToApps, boolean isCalendarAutoStart) {

		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "event");
		hitParameters.put(Fields.EVENT_CATEGORY, "profile");
		hitParameters.put(Fields.EVENT_ACTION, profileName);
		hitParameters.put(Fields.EVENT_VALUE, Long.toString(plannedPeriod));
		hitParameters.put(Fields.customMetric(3), String.valueOf(unusedPeriod));
		hitParameters.put(Fields.customMetric(4), String.valueOf(whiteApps));
		hitParameters.put(Fields.customMetric(5), String.valueOf(whiteContacts));
		hitParameters.put(Fields.customDimension(1), String.valueOf(blockAccessToApps));
		hitParameters.put(Fields.customDimension(2), String.valueOf(blockIncomingCalls));
		hitParameters.put(Fields.customDimension(3), String.valueOf(disableAppNotifications));
		hitParameters.put(Fields.customDimension(4), String.valueOf(muteIncomingSMS));
		hitParameters.put(Fields.customDimension(5), String.valueOf(autoReplyLevel));
		tracker.send(hitParameters);

	}

    @Override
    public void profileEnded(Context context, Profile profile) {
        // Sets metrics on the EasyTracker instance, not on this class's tracker, and sends no hit
        // itself. Metric 3 is milliseconds since the profile's end time: now 10,000 and end 4,000
        // give 6000.
        Tracker tr = EasyTracker.getInstance(context);
        tr.set(Fields.customMetric(1), String.valueOf(""));
        tr.set(Fields.customMetric(2), String.valueOf(""));
        tr.set(Fields.customMetric(3), String.valueOf(System.currentTimeMillis() - profile.getEndTime()));

    }

    @Override
	public void setAnalyticsStatus(boolean enabled) {
		// The optOut event carries the new opt-out value (true when disabling) and is sent before
		// setAppOptOut changes the flag.
		Map<String, String> et = MapBuilder.createEvent("optOut", Boolean.toString(!enabled), null, null).build();
        tracker.send(et);
		ga.setAppOptOut(!enabled);
	}

	@Override
	public boolean getAnalyticsStatus() {
		return !ga.getAppOptOut();
	}

	@Override
	public boolean isTeamMember() {
		// Compares the device id with the team_imeis resource array; an id not in the array gives
		// false.
		Context ctx = GlobalContext.getCtx();
		TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		String[] teamImeis = ctx.getResources().getStringArray(R.array.team_imeis);
		List<String> teamImeiList = Arrays.asList(teamImeis);
		boolean isTeamMember = teamImeiList.contains(imei);
		return isTeamMember;
	}

	@Override
	public void startFragment(String tag) {

		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "appview");
		hitParameters.put(Fields.SCREEN_NAME, tag);
		tracker.send(hitParameters);
	}

	@Override
	public void startProfile(String activity, Map<String, Object> evData) {

		// The evData map is not sent to Google; only the start source goes in, as the event
		// action.
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "event");
		hitParameters.put(Fields.EVENT_CATEGORY, "profileStart");
		hitParameters.put(Fields.EVENT_ACTION, activity);
		tracker.send(hitParameters);

	}

	/**
	 * No Google hit is made for warnings, exceptions or errors.
	 */
	@Override
    public void warning(String msg) {
    }

    @Override
    public void exception(String msg, Throwable tr) {
    }

    @Override
    public void exception(Throwable tr) {
    }

	@Override
	public void error(String Action, Object msg, Map<String, Object> evData) {

	}

}
