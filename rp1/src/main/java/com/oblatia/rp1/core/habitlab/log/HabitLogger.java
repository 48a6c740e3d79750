/*
 * Records usage events such as device on and off, foreground apps, calls, SMS and profile starts
 * and ends into the database through one background worker. Public log methods check whether
 * logging is allowed, build a MainEvent around a typed sub-event and enqueue it. The first enqueue
 * starts a worker thread that takes events one at a time and writes each as an NEVENT row plus a
 * row in the sub-event's table, in one transaction. All state is static and shared with the
 * worker; init must fill it first, which start does and canLog and log repeat lazily.
 */
package com.oblatia.rp1.core.habitlab.log;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.event.dto.AppEndEvent;
import com.oblatia.rp1.core.habitlab.event.dto.AppStartEvent;
import com.oblatia.rp1.core.habitlab.event.dto.ComEndEvent;
import com.oblatia.rp1.core.habitlab.event.dto.ComStartEvent;
import com.oblatia.rp1.core.habitlab.event.dto.DevEndEvent;
import com.oblatia.rp1.core.habitlab.event.dto.DevStartEvent;
import com.oblatia.rp1.core.habitlab.event.dto.MainEvent;
import com.oblatia.rp1.core.habitlab.event.dto.ProfileEndEvent;
import com.oblatia.rp1.core.habitlab.event.dto.ProfileStartEvent;
import com.oblatia.rp1.core.habitlab.event.dto.SubEvent;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class HabitLogger {
	public static final String TAG = "HabitLogger";

	private static SQLiteDatabase db;
	private static AppPrefs appPrefs;
	private static GlobalSettingsPrefs gprefs;
	private static TopNotificationController tnc;
	private static ContactProvider cp;

	private static GlobalContext gctx;
	private static boolean useFakeTime = false;
	private static long fakeTime;

	/**
	 * Unbounded queue between calling threads and the worker, so put never waits for space.
	 */
	private static BlockingQueue<MainEvent> logEvents = new LinkedBlockingQueue<MainEvent>();
	private static Thread loggingThread;
	/**
	 * The worker reads this only before each take, so a worker blocked waiting exits only after
	 * one more event arrives and is written.
	 */
	private static boolean stopThread = false;

	public static void setFakeTime(long time) {
		HabitLogger.fakeTime = time;
	}

	public static void useFakeTime(boolean use) {
		HabitLogger.useFakeTime = use;
	}

	/**
	 * Returns fakeTime only while useFakeTime is true, so setting a fake time alone has no effect
	 * until useFakeTime(true) is called.
	 */
	public static long getLogTimeMillis() {
		return useFakeTime ? fakeTime : System.currentTimeMillis();
	}

	/*
	 * CONTROL HABITLOGGER
	 */
	public static void start() {
		init();

		// A reset time of 0 means none is recorded; stop writes 0 back, so each start after a stop
		// records a fresh time.
		if (appPrefs.getDbResetTime() == 0)
			appPrefs.setDbResetTime(System.currentTimeMillis()); 

		// Device-on must be logged first, because logStartForegroundApp only logs while appPrefs
		// reports the device as on, and logDeviceOn sets that flag.
		logDeviceOn();
		logStartForegroundApp(gctx.getPackageName());
		tnc.showInsightsNotification();
	}

	private static void init() {
		HabitLogger.gctx = GlobalContext.getCtx();
		HabitLogger.appPrefs = new AppPrefs(gctx);
		HabitLogger.gprefs = new GlobalSettingsPrefs();
		HabitLogger.db = SQLiteSchemaBuilder.getBulder(gctx)
				.getWritableDatabase();
		HabitLogger.tnc = TopNotificationController.getInstance(gctx);
		HabitLogger.cp = new ContactProvider(gctx);
	}

	public static void stop() {
		logDeviceOff();
		logEndForegroundApp();

		appPrefs.setDbResetTime(0);

		tnc.removeInsightsNotification();

		// This only sets a flag: it neither interrupts the worker nor drains events already
		// queued.
		stopLogging();
	}

	/*
	 * END CONTROL HABITLOGGER
	 */
	private static boolean canLog() {

		// Initialises lazily, so logging calls made before start do not dereference null fields.
		if (gctx == null || gprefs == null) {
			init();
		}

		boolean isActive = gctx.getProfileFromCache().isActive();
		boolean isHabitLogging = gprefs.isHabitLogging();

		// Logging is allowed when habit logging is enabled in settings or the cached profile is
		// active; either one suffices.
		return isHabitLogging || isActive;
	}

	public static void logBlockedIncomingCall(String number) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		// Builder argument 1 is shared by every call method in this class, while the SMS methods
		// pass 2 and attach the message text through withRef.
		ComStartEvent subEvent = new ComStartEvent.Builder(
				1).withBlocked().withComName(name)
				.withNumber(number).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logBlockedIncomingCallWithAutoReply(String number) {
		if (!canLog())
			return;

		log(new MainEvent("comStart", new ComStartEvent.Builder(
				1).withBlocked().withAutoreply()
				.withComName(cp.getContactName(number)).withNumber(number)
				.build()));
	}

	public static void logStartIncomingCall(String number) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				1).withComName(name).withNumber(number)
				.build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logStartOutgoingCall(String number) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				1).withComName(name).withOutgoing()
				.withNumber(number).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logStartIncomingCallWhenListed(String number) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				1).withListed().withComName(name)
				.withNumber(number).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logEndIncomingCall() {
		if (!canLog())
			return;

		// Incoming and outgoing call ends log the same ComEndEvent; the direction is kept only on
		// the start event.
		log(new MainEvent("comEnd", new ComEndEvent()));
	}

	public static void logEndOutgoingCall() {
		if (!canLog())
			return;

		log(new MainEvent("comEnd", new ComEndEvent()));
	}

	public static void logManuallyEndedProfile() {
		if (!canLog())
			return;

		log(new MainEvent("profileEnd", new ProfileEndEvent(true)));
	}

	public static void logAutoEndedProfile() {
		if (!canLog())
			return;

		log(new MainEvent("profileEnd", new ProfileEndEvent(false)));
	}

	public static void logManuallyStartedProfile() {
		if (!canLog())
			return;

		// The profile id is read from the cached profile at queue time, not when the worker
		// writes. The boolean is false for manual starts and true for auto starts, the reverse of
		// ProfileEndEvent, where true marks a manual end.
		log(new MainEvent("profileStart", new ProfileStartEvent(
				gctx.getProfileFromCache().getId(), false)));

	}

	public static void logAutoStartedProfile() {
		if (!canLog())
			return;

		log(new MainEvent("profileStart", new ProfileStartEvent(
				gctx.getProfileFromCache().getId(), true)));
	}

	public static void logBlockedIncomingSms(String number, String msg) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				2).withBlocked().withComName(name).withNumber(number)
				.withRef(msg).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logBlockedIncomingSmsWithAutoreply(String number, String msg) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				2).withBlocked().withAutoreply().withComName(name).withNumber(number)
				.withRef(msg).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logIncomingSms(String number, String msg) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				2).withComName(name).withNumber(number)
				.withRef(msg).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logOutgoingSms(String number, String msg) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				2).withComName(name).withOutgoing()
				.withNumber(number).withRef(msg).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logIncomingSmsWhenListed(String number, String msg) {
		if (!canLog())
			return;

		String name = cp.getContactName(number);
		ComStartEvent subEvent = new ComStartEvent.Builder(
				2).withComName(name).withListed()
				.withNumber(number).withRef(msg).build();

		MainEvent mainEvent = new MainEvent("comStart", subEvent);

		log(mainEvent);
	}

	public static void logBlockedApp(String packageName) {
		if (!canLog())
			return;

		// Blocked apps are logged whatever the device state, unlike logStartForegroundApp.
		AppStartEvent subEvent = new AppStartEvent(packageName, true);
		MainEvent mainEvent = new MainEvent("appStart", subEvent);

		log(mainEvent);
	}

	public static void logStartForegroundApp(String packageName) {
		if (!canLog())
			return;
		
		if (appPrefs.isDeviceOn()) {
			AppStartEvent subEvent = new AppStartEvent(packageName, false);
			MainEvent mainEvent = new MainEvent("appStart", subEvent);

			log(mainEvent);
		}
	}

	public static void logEndForegroundApp() {
		if (!canLog())
			return;

		log(new MainEvent("appEnd", new AppEndEvent()));
	}
	
	public static void logDeviceOn() {
		if (!canLog())
			return;
		
		// The device flag is written before the event is queued, so an app start logged right
		// after sees the device as on.
		appPrefs.setDeviceOn(true);
		log(new MainEvent("devStart", new DevStartEvent()));
	}
	
	public static void logDeviceOff() {
		if (!canLog())
			return;

		appPrefs.setDeviceOn(false);
		log(new MainEvent("devEnd", new DevEndEvent()));
	}

	private static void log(MainEvent mainEvent) {
		// just a safety precaution which should never happen
		if (gctx == null) {
			init();
		}

		// only queue the event if habit logging is enabled or a profile is active
		boolean isActive = gctx.getProfileFromCache().isActive();
		boolean isHabitLogging = gprefs.isHabitLogging();

		if (isHabitLogging || isActive) {
			// The worker is started lazily by the first event that passes the check, and again
			// after an earlier worker has exited.
			if (!isLogging()) {
				startLogging();
			}
			try {
				// Events are only queued here; the database write happens later on the worker
				// thread, so a caller never waits on SQLite.
				logEvents.put(mainEvent);
			} catch (InterruptedException e) {
				Log.w(TAG, "Unexpected queuing interruption: " + e.getMessage());
			}
		}
	}

	private static void doLog(MainEvent mainEvent) {

		// Both inserts share one transaction, so an event row never exists without its sub-event
		// row.
		db.beginTransaction();
		try {

			long profileStartId = appPrefs.getProfileStartRefId();

			long devStartRefId = appPrefs.getDevStartRefId();
			
			Log.d(TAG, "logging event: " + mainEvent.type);

			ContentValues values = new ContentValues();
			values.put("time", mainEvent.time);
			values.put("type", mainEvent.getType());
			// A stored reference id of 0 means none and is written as SQL NULL rather than 0.
			values.put("lastDevOn", devStartRefId == 0 ? null : devStartRefId);
			values.put("profileStartId",
					profileStartId == 0 ? null : profileStartId);

			long mainEventId = db.insert("NEVENT", null, values);

			SubEvent subEvent = mainEvent.subEvent;

			ContentValues subValues = new ContentValues();

			subEvent.fillValues(subValues);
			// The sub-event row reuses the NEVENT row id in its id column, which links the two
			// tables.
			subValues.put("id", mainEventId);
			long subEventId = db.insert(subEvent.tableName(), null, subValues);

			subEvent.doAfterLogged(subEventId);

			// if its time, show to update notification to let the user
			// know that they should check it out
			if (appPrefs.isTimeForInsightsNotificationUpdate() && tnc != null) {
				tnc.showInsightsNotification();
			}

			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Log.e(TAG,
					"Error logging event: " + e.getMessage() + " -> "
							+ Log.getStackTraceString(e));
		} finally {
			db.endTransaction();
		}
	}

	private static boolean isLogging() {
		// A non-null thread means a worker exists; the worker clears this field itself when its
		// loop ends.
		return loggingThread != null;
	}

	private static void startLogging() {
		Log.d(TAG, "thread startThread");
		if (loggingThread != null) {
			Log.d(TAG, "thread already running nothing to do");
		} else {
			Log.d(TAG, "thread was not running, starting");
			// The flag is reset before the new thread starts, so an earlier stop request does not
			// end it at once.
			stopThread = false;
			loggingThread = new Thread() {

				@Override
				public void run() {
					Log.d(TAG, "thread start");
					try {
						while (!stopThread) {
							MainEvent event = logEvents.take();
							doLog(event);
						}
					} catch (InterruptedException e) {
						Log.w(TAG,
								"queue waiting interrupted, probably app was requested to finish");
					}
					loggingThread = null;
					Log.d(TAG, "thread end");
				}
			};

			loggingThread.start();
			Log.d(TAG, "startThread end");
		}
	}

	private static void stopLogging() {
		Log.d(TAG, "stopThread");
		stopThread = true;
	}

}
