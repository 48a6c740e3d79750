/*
 * Adds a second channel to the Google reporting: events become flat data maps handed to
 * SendToServerQueued for the app's own server. Screen, fragment and profile events are sent only
 * while analytics is enabled, which is read from the inherited opt-out flag. They are then passed
 * to the parent, so Google receives them too. Warnings, exceptions and errors skip that check and
 * go only to the server, as do custom events. getNewDataMap supplies the common fields that every
 * server record starts with: time, device, locale, timezone and app version.
 */
package com.oblatia.rp1.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.sendToServer.SendToServerQueued;
import com.oblatia.rp1.core.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AnalyticsGoogleAndOfftime extends AnalyticsGoogle {

    /**
     * Category (EV_CAT_) and action (EV_ACT_) names for events, grouped by prefix.
     */
    public final static String EV_CAT_RATE_APP = "rate_app";
    public final static String EV_ACT_RATE_APP_SHOW_DIALOG = "show_dialog";
    public final static String EV_ACT_RATE_APP_DISMISS_DIALOG = "dismiss_dialog";
    public final static String EV_CAT_REMINDER_DIALOG = "reminder_dialog";
    public final static String EV_ACT_REMINDER_DIALOG_STATUS = "status";
    public final static String EV_ACT_REMINDER_DIALOG_DISMISS = "dismiss_dialog";
    public final static String EV_CAT_LOG_WARNING = "log_warning";
    public final static String EV_CAT_LOG_DEBUG = "log_debug";
    public final static String EV_ACT_MOST_USED_APP_INFO = "most-used-app-info";
    /**
     * Marker looked for in the auto-reply text; when it is present, sent-SMS counts in
     * profileEnded get a URL suffix.
     */
    final static String URL = "http://m.focusapp.example";

	@Override
	public void startActivity(Activity activity) {
		// Checked before anything is sent, so a disabled state stops both the server record and
		// the Google hit.
		if (super.getAnalyticsStatus()) {
			String activityName = activity.getClass().getSimpleName();

			// Like the parent, assumes the name ends in Activity and drops those 8 characters.
			SendToServerQueued.sendToServerQueued(getNewDataMap("screens", "activity", activityName.substring(0, activityName.length() - 8)));
			Logger.log("start activity " + (activityName));
			super.startActivity(activity);
		}
	}

	@Override
	public void startActivity(Activity activity, HashMap<String, Object> evData) {
		if (super.getAnalyticsStatus()) {
			String activityName = activity.getClass().getSimpleName();

			// evData is nested under ev_data in the server record; Google gets only the screen
			// view.
			SendToServerQueued.sendToServerQueued(getNewDataMap("screens", "activity", activityName.substring(0, activityName.length() - 8), evData));
			Logger.log("start activity " + (activityName + ", data: " + evData));
			super.startActivity(activity, evData);
		}
	}

	@Override
	public void profileEnded(Context context, long profileId, String profileName, long plannedPeriod, long unusedPeriod,
			List<BaseEvent> blockedEvents, int contacts, int whiteContacts, int apps, int whiteApps,
			Profile.PersistenceLevel persistenceLevel, boolean blockIncomingCalls, boolean muteIncomingSMS, boolean softBlock,
			Profile.AutoReplyLevel autoReplyLevel, boolean disableAppNotifications, boolean blockAccessToApps,
			boolean isCalendarAutoStart) {

		if (super.getAnalyticsStatus()) {
			HashMap<String, Object> evData = new HashMap<String, Object>();
			evData.put("profileId", profileId);
			// Periods arrive in milliseconds and are stored as whole seconds: 90,500 ms becomes
			// 90.
			evData.put("plannedPeriod", plannedPeriod / 1000);
			evData.put("unusedPeriod", unusedPeriod / 1000);
			evData.put("contacts", contacts);
			evData.put("apps", apps);
			evData.put("whiteContacts", whiteContacts);
			evData.put("whiteApps", whiteApps);
			evData.put("persistenceLevel", persistenceLevel);
			evData.put("blockIncomingCalls", blockIncomingCalls);
			evData.put("muteIncomingSMS", muteIncomingSMS);
			evData.put("softBlock", softBlock);
			evData.put("autoReplyLevel", autoReplyLevel);
			evData.put("disableAppNotifications", disableAppNotifications);
			evData.put("blockAccessToApps", blockAccessToApps);
			evData.put("calendarAutoStart", isCalendarAutoStart);

			// Stays null until the first sent-SMS event, so the auto-reply message is fetched at
			// most once per call and never when no SMS was blocked.
			Boolean smsContainsUrl = null;

			// Counts blocked events per type in the same map as the fixed fields. For example, two
			// events of type T plus one sent SMS of type S, with the URL in the auto-reply, give
			// T=2 and SURL=1.
			for (BaseEvent e : blockedEvents) {
				String type = e.getType();
				if (e instanceof SentSmsEvent) {
					if (smsContainsUrl == null) {
						smsContainsUrl = CoreProxyFactory.getProxy(GlobalContext.getCtx()).getAutoReplyMessage().contains(URL);
					}
					if (smsContainsUrl) {
						type = type.concat("URL");
					}
				}
				Integer before = (Integer) evData.get(type);
				if (before == null) {
					evData.put(type, 1);
				} else {
					evData.put(type, before + 1);
				}
			}

			// The server gets the full map with counts; the parent then builds its own Google hit
			// from the original arguments.
			SendToServerQueued.sendToServerQueued(getNewDataMap("profiles", "profileEnd", profileName, evData));

			super.profileEnded(context, profileId, profileName, plannedPeriod, unusedPeriod, blockedEvents, contacts,
					whiteContacts, apps, whiteApps, persistenceLevel, blockIncomingCalls, muteIncomingSMS, softBlock,
					autoReplyLevel, disableAppNotifications, blockAccessToApps, isCalendarAutoStart);

		}
	}

	@Override
	public void startFragment(String tag) {

		if (super.getAnalyticsStatus()) {
			Logger.log("start fragment: " + tag);
			// Fragment views use category screens with action fragment, so they sit beside
			// activity screens under a different action.
			SendToServerQueued.sendToServerQueued(getNewDataMap("screens", "fragment", tag));
			super.startFragment(tag);
		}
	}

	@Override
	public void startProfile(String activity, Map<String, Object> evData) {
		if (super.getAnalyticsStatus()) {
			Logger.log("start profile via: " + activity);
			// Recorded under category screens, action profileStart, with the start source as
			// value.
			SendToServerQueued.sendToServerQueued(getNewDataMap("screens", "profileStart", activity, evData));
			super.startProfile(activity, evData);
		}
	}

	/**
	 * Constructor for data that are automatically collected: time, category,
	 * action, value, deviceid.
	 *
	 * @param category
	 *            category of action like google analytics
	 * @param action
	 *            action of category
	 * @param value
	 *            value for category of action
	 * @return new data with mandatory values
	 */
	protected HashMap<String, Object> getNewDataMap(String category, String action, Object value) {
		HashMap<String, Object> data = new HashMap<String, Object>(6);
		// Epoch seconds, not milliseconds.
		data.put("ev_datetime", System.currentTimeMillis() / 1000);
		data.put("ev_category", category);
		data.put("ev_action", action);
		data.put("ev_value", value);
		data.put("deviceid", Util.getHashedDevId());
		data.put("model", Build.MANUFACTURER + " " + Build.MODEL);
		data.put("osversion", Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);
		data.put("country", Util.getCountryIso());
		data.put("language", Locale.getDefault().getLanguage());
		
		// The raw offset excludes daylight saving. Dividing the ms by 3,600,000 gives hours, and
		// rounding keeps two decimals: +5:30 gives 5.5, +5:45 gives 5.75 and -3:30 gives -3.5.
		float gmtOffsetFull = TimeZone.getDefault().getRawOffset() / (1000f * 3600);
		float gmtOffsetTwoDigits = Math.round(gmtOffsetFull * 100) / 100f;
		
		data.put("timezone", gmtOffsetTwoDigits);
		data.put("app_version", GlobalContext.getCtx().APP_VERSION);
		
		

		return data;
	}

	/**
	 * Constructor for data that are automatically collected (time, category,
	 * action, value, deviceid) and data event admin can specify.
	 * 
	 * @param category
	 *            category of action like google analytics
	 * @param action
	 *            action of category
	 * @param value
	 *            value for category of action
	 * @param evData
	 *            other custom data
	 * @return new data with all values
	 */
	protected HashMap<String, Object> getNewDataMap(String category, String action, Object value,
			Map<String, Object> evData) {
		HashMap<String, Object> data = getNewDataMap(category, action, value);

		// A null evData just leaves the ev_data key out.
		if (evData != null) {
			data.put("ev_data", evData);
		}

		return data;
	}

    @Override
    public void warning(String description) {
        Map<String, Object> evData = new HashMap<String, Object>();
        // A fresh Throwable captures the caller's stack at this point, so the record shows where
        // the warning came from. It is nested as ev_data inside ev_data, and the description
        // serves as both action and value.
        evData.put("ev_data", Log.getStackTraceString(new Throwable()));
        SendToServerQueued.sendToServerQueued(getNewDataMap("warning", description, description, evData));
    }


    @Override
    public void exception(String msg, Throwable tr) {
        Map<String, Object> evData = new HashMap<String, Object>();
        evData.put("ev_data", Log.getStackTraceString(tr));
        // Sent at once rather than queued, unlike the one-argument variant; the value joins both
        // messages, e.g. save failed : disk full.
        SendToServerQueued.sendToServerNow(getNewDataMap("error", "Exception", msg + " : " + tr.getMessage(), evData));
    }

    @Override
    public void exception(Throwable tr) {
        Map<String, Object> evData = new HashMap<String, Object>();
        evData.put("ev_data", Log.getStackTraceString(tr));
        // The value is the throwable's message, which may be null; the stack trace goes in
        // ev_data.
        SendToServerQueued.sendToServerQueued(getNewDataMap("error", "Exception", tr.getMessage(), evData));
    }

	/**
	 * Errors are recorded under category error, with the category argument as action and the
	 * action argument as value; no enabled check applies.
	 */
	@Override
	public void error(String category, Object action, Map<String, Object> evData) {

		// Put data about error in the Map.
			SendToServerQueued
					.sendToServerQueued(getNewDataMap("error", category, action, evData));
	}


    /**
     * Log a user interaction on the server, if analytics is enabled.
     *
     * @param eventCategory category of the event
     * @param eventAction   action of the event
     * @param value         value of the event
     */
    public void customEvent(String eventCategory, String eventAction, Object value) {
        // Unlike warnings and errors, custom events honour the enabled flag, and they go only to
        // the server, not to Google.
        if (super.getAnalyticsStatus()) {
            SendToServerQueued.sendToServerQueued(getNewDataMap(eventCategory, eventAction, value));
        }
    }

}
