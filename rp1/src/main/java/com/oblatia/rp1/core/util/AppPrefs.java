/*
 * Wraps one private SharedPreferences file named offtimeapppref in typed getters and setters for
 * app state: knob angles, start times and reference ids of profile, communication, app and device
 * periods, per-widget settings, onboarding flags and a scheduled profile. Every instance opens the
 * same file through GlobalContext, so a value written through one instance is seen by all others.
 * Each setter writes with commit(), which saves synchronously on the calling thread, and the
 * success result is discarded. Each getter supplies its own default for a missing key, so an unset
 * value reads as false, 0, -1, true, null or a fixed string depending on the key.
 */
package com.oblatia.rp1.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.view.main.MainActivity;

import java.util.Date;

public class AppPrefs {

	public static final String TAG = "AppPrefs";
	/**
	 * Set once in the constructor; every method reads or writes through it.
	 */
	private SharedPreferences prefs = null;
	
	private static final String PREF_NAME = "offtimeapppref";

	private static final String USB_CONNECTED = "usbConnected";
	private static final String UPCOMING_EVENT = "upcomingEvent";
	private static final String UPCOMING_EVENT_TITLE = "upcomingEventTitle";
	private static final String PROFILE_START_TIME = "profileStartTime";
	private static final String PROFILE_START_ID = "profileStartId";
	//startdatetime of last com.
	//refID of last com.
	private static final String COM_START_TIME = "comStartTime";
	private static final String COM_START_ID = "comStartId";

	private static final String APP_START_TIME = "appStartTime";
	private static final String APP_START_ID = "appStartId";
	// the previous state of device
	private static final String PREV_STATE = "prevState";
	private static final String DEV_START_TIME = "devStartTime";
	private static final String DEV_END_TIME = "devEndTime";
	private static final String DEV_START_ID = "devStartId";
	/**
	 * Prefix for per-widget keys; the widget id is appended, so widget 7 uses the key profileId_7.
	 */
	private static final String PROFILE_ID = "profileId_";
	private static final String ALL_CONTACTS = "allContacts";
	private static final String ALL_APPS = "allApps";
	private static final String HAS_START_EVENT = "hasStartEvent";
	private static final String MOBILE_DATA_STATE = "mobileDataState";
	private static final String WI_FI_STATE = "wiFiState";
	private static final String START_ANGLE = "startangle";
	private static final String END_ANGLE = "endangle";
	private static final String USER_SYNC_SETTINGS = "userSyncSettings";
	/**
	 * Same scheme as PROFILE_ID: widget 7's duration is stored under duration_7.
	 */
	private static final String DURATION = "duration_";
	private static final String ACTIVATED = "activated";
	private static final String RANDOM_SEED = "randomSeed";
	private static final String DB_RESET_TIME = "dbResetTime";
	private static final String DB_RESETED = "dbReseted";
	private static final String IS_VERY_FIRST_START = "isVeryFirstStart";
	private static final String NOTIFICATION_SECURITY = "notificationSecurity";
	private static final String IS_PROFILE_EDIT_MODE_ADVANCED = "isProfileEditModeAdvanced";
	private static final String LAST_APP_VERSION = "lastAppVersion";

	private static final String SHOW_TUTORIAL = "showTutorial";
	private static final String HAS_HANDLE_MOVEMENT_SHOWN = "hasHandleMovementShown";
	private static final String LAST_MAIN_SCREEN = "LastMainScreen";
	
	private static final String PROFILE_FIRST_RUN = "profileFirstRun";
	private static final String INITIAL_LOGGING_ASKED = "initialLoggingAsked";
	private static final String INITIAL_TIPS_SEEN = "initialTipsSeen";
	
	private static final String SCHEDULED_START_TIME = "scheduledStart";
	private static final String SCHEDULED_END_TIME = "scheduledEnd";
	private static final String SCHEDULED_PROFILE_ID = "scheduledProfileId";
	/** The request code of the scheduler that holds the scheduled profile's alarms. */
	private static final String SCHEDULED_REQ_CODE = "scheduledReqCode";
	
	private static final String COMMUNICATION_LOGS_COLLECTED = "communicationsCollected";

	private static final String LAST_INSIGHTS_NOTIFICATION_UPDATE_TIME = "insightsNotificationUpdateTimestamp";

	private static final String IS_SCREEN_ON_STATUS = "isScreenOnStatus";

	public void setOTAppStartTime() {
		// Stores the current wall-clock time in milliseconds since the epoch; getOTAppStartTime
		// returns -1 until this has run once.
		this.prefs.edit().putLong(OT_APP_START_TIME, new Date().getTime()).commit();
	}
	
	private static final String OT_APP_START_TIME = "OTappStartTime";

	public long getOTAppStartTime() {
		return this.prefs.getLong(OT_APP_START_TIME, -1);
	}


	public boolean isShowTutorial(){
		// Defaults to false, so the tutorial counts as hidden until showTutorial is called.
		return prefs.getBoolean(SHOW_TUTORIAL, false);
	} 
	
	public void showTutorial() {
		prefs.edit().putBoolean(SHOW_TUTORIAL, true).commit();
	}
	
	public void hideTutorial() {
		prefs.edit().putBoolean(SHOW_TUTORIAL, false).commit();
	}
	
	public void setEndAngle(float endAngle) {
		this.prefs.edit().putFloat(END_ANGLE, endAngle).commit();
	}
	
	public void setDefaultKnobEndAngle() {
		// -1 is also what getEndAngle returns when nothing is stored, so after this call the end
		// angle reads the same as on a fresh install.
		setEndAngle(-1);
	}
	
	public float getEndAngle() {
		// Returns -1 both when no angle has been saved and after setDefaultKnobEndAngle.
		return prefs.getFloat(END_ANGLE, -1);
	}
	
	public void setStartAngle(float startAngle) {
		this.prefs.edit().putFloat(START_ANGLE, startAngle).commit();
	}
	
	public void setDefaultKnobStartAngle() {
		setStartAngle(-1);
	}
	
	public float getStartAngle() {
		// Returns -1 both when no angle has been saved and after setDefaultKnobStartAngle.
		return prefs.getFloat(START_ANGLE, -1);
	}
	
	public void setUsbConnected() {
		prefs.edit().putBoolean(USB_CONNECTED, true).commit();
	}
	
	public boolean isUsbConnected() {
		return prefs.getBoolean(USB_CONNECTED, false);
	}
	
	public void resetUsbConnected() {
		prefs.edit().putBoolean(USB_CONNECTED, false).commit();
	}
	
	public void setUpcomingEvent(long startDate) {
		// Only one upcoming event start time is kept; each call overwrites the last, and
		// getUpcomingEvent returns 0 when none was set.
		prefs.edit().putLong(UPCOMING_EVENT, startDate).commit();
	}
	
	public void setUpcomingEventTitle(String title) {
		prefs.edit().putString(UPCOMING_EVENT_TITLE, title).commit();
	}
	
	public long getUpcomingEvent() {
		return prefs.getLong(UPCOMING_EVENT,0);
	}
	
	public String getUpcomingEventTitle() {
		// Returns the literal n/a when no title is stored; storing null with putString removes the
		// key, so a null title also reads back as n/a.
		return prefs.getString(UPCOMING_EVENT_TITLE,"n/a");
	}
	
	/**
	 * Opens the file through GlobalContext.getCtx() in MODE_PRIVATE, so every instance reads and
	 * writes the same preferences.
	 */
	public AppPrefs(Context context) {
		this.prefs = GlobalContext.getCtx().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setProfileStartTime(long startTime) {
		this.prefs.edit().putLong(PROFILE_START_TIME, startTime).commit();
	}
	
	public long getProfileStartTime() {
		// Like the other profile, communication and device time and id getters, returns 0 when
		// nothing is stored, so an unset value cannot be told apart from a stored 0.
		return this.prefs.getLong(PROFILE_START_TIME, 0);
	}

	public void setProfileStartRefId(long startId) {
		this.prefs.edit().putLong(PROFILE_START_ID, startId).commit();
	}
	
	public long getProfileStartRefId() {
		return this.prefs.getLong(PROFILE_START_ID, 0);
	}
	
	public void setComStartTime(long startTime) {
		this.prefs.edit().putLong(COM_START_TIME, startTime).commit();
	}
	
	public long getComStartTime() {
		return this.prefs.getLong(COM_START_TIME, 0);
	}

	public void setComStartRefId(long startId) {
		this.prefs.edit().putLong(COM_START_ID, startId).commit();
	}
	
	public long getComStartRefId() {
		return this.prefs.getLong(COM_START_ID, 0);
	}

	public void setAppStartTime(long startTime) {
		this.prefs.edit().putLong(APP_START_TIME, startTime).commit();
	}
	
	public long getAppStartTime() {
		// Unlike the other start times, an unset app start time reads as -1, not 0.
		return this.prefs.getLong(APP_START_TIME, -1);
	}

	public void setAppStartRefId(long startId) {
		this.prefs.edit().putLong(APP_START_ID, startId).commit();
	}
	
	public long getAppStartRefId() {
		return this.prefs.getLong(APP_START_ID, 0);
	}

	public void setPrevState(String prevState) {
		this.prefs.edit().putString(PREV_STATE, prevState).commit();
	}
	
	public String getPrevState() {
		// Returns null when no previous state has been stored.
		return this.prefs.getString(PREV_STATE, null);
	}

	public void setDevStartTime(long startTime) {
		this.prefs.edit().putLong(DEV_START_TIME, startTime).commit();
	}
	
	public long getDevStartTime() {
		return this.prefs.getLong(DEV_START_TIME, 0);
	}
	
	public void setDevEndTime(long endTime) {
		this.prefs.edit().putLong(DEV_END_TIME, endTime).commit();
	}
	
	public long getDevEndTime() {
		return this.prefs.getLong(DEV_END_TIME, 0);
	}

	public void setDevStartRefId(long startId) {
		this.prefs.edit().putLong(DEV_START_ID, startId).commit();
	}
	
	public long getDevStartRefId() {
		return this.prefs.getLong(DEV_START_ID, 0);
	}

	public void setAllContacts(boolean isAllContacts) {
		this.prefs.edit().putBoolean(ALL_CONTACTS, isAllContacts).commit();
	}
	
	public boolean isAllContacts() {
		return this.prefs.getBoolean(ALL_CONTACTS, false);
	}
	
	public void setAllApps(boolean isAllApps) {
		this.prefs.edit().putBoolean(ALL_APPS, isAllApps).commit();
	}
	
	public boolean isAllApps() {
		return this.prefs.getBoolean(ALL_APPS, false);
	}
	
	public void setHasStartEvent(boolean isStartRefId) {
		this.prefs.edit().putBoolean(HAS_START_EVENT, isStartRefId).commit();
	}
	
	public boolean hasStartEvent() {
		return this.prefs.getBoolean(HAS_START_EVENT, false);
	}
	
	public void setMobileData(boolean isMobileData) {
		this.prefs.edit().putBoolean(MOBILE_DATA_STATE, isMobileData).commit();
	}
	
	public boolean isMobileData() {
		return this.prefs.getBoolean(MOBILE_DATA_STATE, false);
	}

	public void setWiFi(boolean isWiFi) {
		this.prefs.edit().putBoolean(WI_FI_STATE, isWiFi).commit();
	}
	
	public boolean isWiFi() {
		return this.prefs.getBoolean(WI_FI_STATE, false);
	}

	public void setUserDefaultSyncSettings(boolean syncIsOn) {
		this.prefs.edit().putBoolean(USER_SYNC_SETTINGS, syncIsOn).commit();
	}
	
	public boolean getUserDefaultSyncSettings() {
		// Defaults to true, so sync counts as on until false has been stored.
		return this.prefs.getBoolean(USER_SYNC_SETTINGS, true);
	}
	
	public void setWidgetProfileId(long WidgetProfileId, int widgetID) {
		// The key is PROFILE_ID plus the widget id, e.g. profileId_12 for widget 12, so each
		// widget keeps its own profile.
		this.prefs.edit().putLong(PROFILE_ID + widgetID, WidgetProfileId).commit();
	}
	
	public long getWidgetProfileId(int widgetID) {
		// Falls back to profile id 1 when the widget has no saved profile, including after
		// removeWidgetProfileId.
		return this.prefs.getLong(PROFILE_ID + widgetID, 1);
	}

	public void removeWidgetProfileId(int widgetID) {
		// Removing the key rather than writing a value makes later reads return the default of 1.
		this.prefs.edit().remove(PROFILE_ID + widgetID).commit();
	}

	public void setWidgetDuration(int duration, int widgetID) {
		this.prefs.edit().putInt(DURATION + widgetID, duration).commit();
	}
	
	public int getWidgetDuration(int widgetID) {
		// Returns 1 for any widget without a stored duration, including after
		// removeWidgetDuration.
		return this.prefs.getInt(DURATION + widgetID, 1);
	}

	public void removeWidgetDuration(int widgetID) {
		this.prefs.edit().remove(DURATION + widgetID).commit();
	}
	
	private static final String AGREED_ON_TERMS = "agreedOnTerms";
	
	public boolean getAgreedOnTerms() {
		return this.prefs.getBoolean(AGREED_ON_TERMS, false);
	}

	public void setAgreedOnTerms() {
		this.prefs.edit().putBoolean(AGREED_ON_TERMS,true).commit();
	}
	
	public boolean isActivated() {
		return this.prefs.getBoolean(ACTIVATED,
				false);
	}

	public void setActivated() {
		this.prefs.edit().putBoolean(ACTIVATED,
				true).commit();
	}
	
	public void resetActivated() {
		this.prefs.edit().putBoolean(ACTIVATED,
				false).commit();
	}
	
	public String getRandomSeed() {
		// null means no seed has been stored yet.
		return this.prefs.getString(RANDOM_SEED,null);
	}
	
	public void setRandomSeed(String randomSeed) {
		this.prefs.edit().putString(RANDOM_SEED, randomSeed).commit();
	}
	
	public long getDbResetTime() {
		return this.prefs.getLong(DB_RESET_TIME, 0);
	}
	
	public void setDbResetTime(long dbResetTime) {
		this.prefs.edit().putLong(DB_RESET_TIME, dbResetTime).commit();
	}
	
	public Boolean getDatabaseReseted() {
		// The primitive read is boxed on return, so the result is never null; a missing key gives
		// false.
		return this.prefs.getBoolean(DB_RESETED, false);
	}
	
	public void setDatabaseReseted(Boolean dbReseted) {
		// putBoolean takes a primitive, so passing null here throws NullPointerException on
		// unboxing.
		this.prefs.edit().putBoolean(DB_RESETED, dbReseted).commit();
	}

	public Boolean isFreshInstall() {
		// Reads true until unsetFreshInstall has been called; no method here sets it back to true.
		return this.prefs.getBoolean(IS_VERY_FIRST_START, true);
	}
	
	public void unsetFreshInstall() {
		this.prefs.edit().putBoolean(IS_VERY_FIRST_START, false).commit();
	}
	
	public boolean isProfileEditModeAdvanced() {
		return this.prefs.getBoolean(IS_PROFILE_EDIT_MODE_ADVANCED,
				false);
	}

	public void setProfileEditModeAdvanced(Boolean activateAdvancedMode) {
		// putBoolean takes a primitive, so a null argument throws NullPointerException on
		// unboxing.
		this.prefs.edit().putBoolean(IS_PROFILE_EDIT_MODE_ADVANCED,
				activateAdvancedMode).commit();
	}
	
	public boolean isNotificationSecurity() {
		return this.prefs.getBoolean(NOTIFICATION_SECURITY,
				false);
	}

	public void setNotificationSecurity() {
		this.prefs.edit().putBoolean(NOTIFICATION_SECURITY,
				true).commit();
	}
	
	public int lastAppVersion() {
		// Returns 0 when no version code has been stored through setAppVersion.
		return this.prefs.getInt(LAST_APP_VERSION, 0);
	}

	public void setAppVersion(int newAppVersionCode) {
		this.prefs.edit().putInt(LAST_APP_VERSION, newAppVersionCode).commit();
	}
	
	public boolean hasHandleMovementShown() {
		return prefs.getBoolean(HAS_HANDLE_MOVEMENT_SHOWN, false);
	}

	public void setHandleMovementShown(boolean wasShown) {
		prefs.edit().putBoolean(HAS_HANDLE_MOVEMENT_SHOWN, wasShown).commit();
	}
	
	/**
	 * helper method to reset handle movement shown.
	 */
	public void resetHandleMovementShown() {
		setHandleMovementShown(false);
	}

	public void setLastTopScreen(MainActivity.TopScreen topScreen) {
		// Saves the screen's id string rather than the enum, so getLastTopScreen has to map it
		// back.
		prefs.edit().putString(LAST_MAIN_SCREEN, topScreen.id).commit();
	}
	
	public MainActivity.TopScreen getLastTopScreen() {
		// val is null when nothing was saved, and that null is passed unchanged to TopScreen.get.
		String val = prefs.getString(LAST_MAIN_SCREEN, null);
		return MainActivity.TopScreen.get(val);
	}
	
	/**
	 * if initial logging statistics message was shown
	 */
	public boolean initialLoggingAsked() {
		return prefs.getBoolean(INITIAL_LOGGING_ASKED, false);
	}

	public void setInitialLoggingAsked(boolean value) {
		prefs.edit().putBoolean(INITIAL_LOGGING_ASKED, value).commit();
	}
	
	/**
	 * tips seen = first activation instructions seen
	 */
	public boolean initialTipsSeen() {
		boolean seen = prefs.getBoolean(INITIAL_TIPS_SEEN, false);
		Log.d(TAG,"TIPS: getting screens SEEN: " + seen);
		return seen;
	}

	public void setInitialTipsSeen(boolean value) {
		Log.d(TAG,"TIPS: setting screens SEEN: " + value);
		prefs.edit().putBoolean(INITIAL_TIPS_SEEN, value).commit();
		// Reads the value back right after the commit only so the stored value gets logged; the
		// returned value is discarded.
		initialTipsSeen();
	}
	
	/**
	 * indicates if a profile was ran after activation/install 
	 */
	public boolean isFirstProfileRun() {
		// Defaults to true, so a fresh install counts as a first run until
		// setFirstProfileRun(false) is called.
		return prefs.getBoolean(PROFILE_FIRST_RUN, true);
	}

	public void setFirstProfileRun(boolean value) {
		prefs.edit().putBoolean(PROFILE_FIRST_RUN, value).commit();
	}
	
	
	//
	// SCHEDULED PROFILES
	//
	
	public void clearScheduledProfile() {
		Log.d(TAG,"clearScheduledProfile");
		// Removes start, end and profile id but leaves SCHEDULED_REQ_CODE in place, so
		// getScheduledProfileReqCode keeps returning the last stored code after clearing.
		prefs.edit()
			.remove(SCHEDULED_START_TIME)
			.remove(SCHEDULED_END_TIME)
			.remove(SCHEDULED_PROFILE_ID)
			.commit();
	}

	public void saveScheduledProfile(Profile.Scheduled sp) {
		Log.d(TAG,"saveScheduledProfile " + sp);
		// All three fields go into one editor and one commit, so they are stored together.
		prefs.edit()
		.putLong(SCHEDULED_START_TIME, sp.startTime)
		.putLong(SCHEDULED_END_TIME, sp.endTime)
		.putLong(SCHEDULED_PROFILE_ID, sp.profileId)
		.commit();
	}
	
	public Profile.Scheduled getScheduledProfile() {
		// A missing id key means no schedule: clearScheduledProfile removes it, and the -1 default
		// then yields null. A profile actually saved with id -1 would also read back as null.
		long id = prefs.getLong(SCHEDULED_PROFILE_ID, -1);
		if (id == -1) return null;
		// Start and end fall back to 0 if only the id key is present.
		return new Profile.Scheduled(id, prefs.getLong(SCHEDULED_START_TIME, 0), prefs.getLong(SCHEDULED_END_TIME, 0));
	}
	
	public void setScheduledReqCode(int reqCode) {
		prefs.edit().putInt(SCHEDULED_REQ_CODE, reqCode).commit();
	}

	public int getScheduledProfileReqCode() {
		// Returns -1 when no request code has ever been stored.
		return prefs.getInt(SCHEDULED_REQ_CODE, -1);
	}

	/**
	 * whether the communication logs have been collected
	 */
	public boolean getLogsCollected(){
		return prefs.getBoolean(COMMUNICATION_LOGS_COLLECTED, false);
	}
	
	public void setLogsCollected(boolean value){
		prefs.edit().putBoolean(COMMUNICATION_LOGS_COLLECTED, value).commit();
	}
	
	
	public boolean isTimeForInsightsNotificationUpdate() {
		// 5 * 60 * 1000 is 300,000 ms; with lastUpdate 1,000,000 the check below is false at
		// 1,300,000 and true from 1,300,001 on. A missing timestamp reads as 0, so the very first
		// check is true.
		long lastUpdate = prefs.getLong(LAST_INSIGHTS_NOTIFICATION_UPDATE_TIME, 0);
		// update notification min every 5 min:
		return System.currentTimeMillis() - 5 * 60 * 1000 > lastUpdate;
	}

	public void setLastInsightsNotificationUpdate() {
		// Stores System.currentTimeMillis(), the same clock isTimeForInsightsNotificationUpdate
		// compares against, so calling this restarts the five-minute wait.
		prefs.edit().putLong(LAST_INSIGHTS_NOTIFICATION_UPDATE_TIME, System.currentTimeMillis()).commit();
	}
	
	

	public boolean isDeviceOn() {
		// Defaults to true, so the device counts as on before any screen state has been recorded.
		return prefs.getBoolean(IS_SCREEN_ON_STATUS, true);
	}
	
	public void setDeviceOn(boolean screenIsOn) {
		prefs.edit().putBoolean(IS_SCREEN_ON_STATUS, screenIsOn).commit();
	}
}
