/*
 * Reads and writes user-facing global settings in the app's default SharedPreferences, a different
 * file from the one AppPrefs opens. Defaults for habit logging, statistics and insights
 * notifications come from boolean resources read once at construction, while the reminder-dialog
 * default is read from resources on every call. Changing habit logging also starts or stops
 * HabitLogger, so the setting and the logger change together.
 */
package com.oblatia.rp1.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;

public class GlobalSettingsPrefs {

	public static final String TAG = "GLOBALSETTINGSPREFS";

	public static final String HABIT_LOGGING = "habit_logging";
	public static final String ALLOW_STATISTICS = "allow_statistics";
	public static final String SHOW_DIALOG_REMINDER = "show_reminder";
	public static final String SHOW_DIALOG_REMINDER_FIRST_TIME = "show_dialog_reminder_first_time";
	public static final String SHOW_INSIGHTS_NOTIFICATIONS = "show_insights_notif";

	private Context ctx;
	private SharedPreferences gprefs;

	private boolean defaultLogging;
	private boolean defaultStatistics;
	private boolean defaultShowInsightsNotif;

	/**
	 * GlobalContext must already hold a context here, since both the preference file and the
	 * resource defaults are read from it.
	 */
	public GlobalSettingsPrefs() {
		this.ctx = GlobalContext.getCtx();
		this.gprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		this.defaultLogging = ctx.getResources().getBoolean(R.bool.globalSettings_habit_logging);

		this.defaultStatistics = ctx.getResources().getBoolean(R.bool.globalSettings_allow_statistics);

		this.defaultShowInsightsNotif = ctx.getResources().getBoolean(R.bool.globalSettings_show_insights_notif);
	}

	public boolean isHabitLogging() {
		return gprefs.getBoolean(HABIT_LOGGING, defaultLogging);
	}

	public void setHabitLogging(boolean isActive) {
		Log.d(TAG, "setHabitLogging " + isActive);
		// commit() returns false when the write fails; the failure is only logged, and HabitLogger
		// is still started or stopped below.
		if (!gprefs.edit().putBoolean(HABIT_LOGGING, isActive).commit()) {
			Log.w(TAG, "Could not save preferences");
		}
		if (isActive) {
			HabitLogger.start();
		} else {
			HabitLogger.stop();
		}
	}

	public boolean isAllowingStatistics() {
		return gprefs.getBoolean(ALLOW_STATISTICS, defaultStatistics);
	}

	public void setAllowingStatistics(boolean doAllow) {
		Log.d(TAG, "setAllowingStatistics " + doAllow);
		if (!gprefs.edit().putBoolean(ALLOW_STATISTICS, doAllow).commit()) {
			Log.w(TAG, "Could not save preferences");
		}
	}

	public boolean isShowingReminderDialog() {
		return gprefs.getBoolean(SHOW_DIALOG_REMINDER, ctx.getResources().getBoolean(R.bool.globalSettings_showReminder));
	}

	public void setReminderDialogShowability(boolean isShown) {
		gprefs.edit().putBoolean(SHOW_DIALOG_REMINDER, isShown).commit();
	}
	
	public boolean hasShownReminderDialog() {
		// Reading has a side effect: the flag is set to true on every call, so the first call ever
		// returns false and every later call returns true.
		boolean hasShown = gprefs.getBoolean(SHOW_DIALOG_REMINDER_FIRST_TIME, false);
		gprefs.edit().putBoolean(SHOW_DIALOG_REMINDER_FIRST_TIME, true).commit();
		return hasShown;
	}

	public boolean insightsNotificationShown() {
		return gprefs.getBoolean(SHOW_INSIGHTS_NOTIFICATIONS, defaultShowInsightsNotif);
	}
	
	public boolean setInsightsNotificationShown(boolean newValue) {
		// Returns the commit() result, false if the value could not be written.
		return gprefs.edit().putBoolean(SHOW_INSIGHTS_NOTIFICATIONS, newValue).commit();
	}

}
