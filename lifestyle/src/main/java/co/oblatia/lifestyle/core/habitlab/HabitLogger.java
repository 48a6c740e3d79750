package co.oblatia.lifestyle.core.habitlab;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.db.DBChecker;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.event.AppEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.DevEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.DevStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static class that logs the user's actions into a persistence unit and holds a queue also. This
 * async behavior is tipically running in a separate thread
 *
 */
public class HabitLogger {

	public static final String TAG = "HabitLogger";

    /**
     * isLogging is set from startThread until the logging thread ends, and start() refuses while
     * it is set. isQueuing lets log() accept events between start() and the end of stop(), even
     * when habit logging is off and no profile is active.
     */
    private static AtomicBoolean isLogging = new AtomicBoolean(false);
    private static AtomicBoolean isQueuing = new AtomicBoolean(false);

    private static Lock startStopLock = new ReentrantLock();

    private static BlockingQueue<UserEvent> logEvents = new LinkedBlockingQueue<UserEvent>();

    /**
     * The thread exits only when this is set and the queue is empty. The thread resets it on exit.
     */
    private static boolean stopThread = false;

    /**
     * Number of attempts to log an event before pushing it to the end of the queue
     */
    private final static int LOG_MAX_ATTEMPTS = 3;

    /**
     * Delay to log event after failed attempt
     */
    private final static int LOG_RETRY_DELAY = 1000;

    /**
     * Preferences to keep track of the last received value for each of the basic primitives that
     * need to be logged in pairs
     */
    private static SharedPreferences logEventsPrefs;

    public static synchronized void start()
    {
        startStopLock.lock();

        try {
            if (isLogging.get()) {
                Log.w(TAG, "Attempted start but was already logging");
                return;
            }

            isQueuing.set(true);

            startThread();
        } finally {
            startStopLock.unlock();
        }
    }

    public static synchronized void stop() {
        startStopLock.lock();

        try {
            if (! isLogging.get()) {
                Log.w(TAG, "Attempted stop when not logging");
                return;
            }

            // The thread does not stop at once. It keeps running until every queued event,
            // including the two end events below, has been handled.
            stopThread = true;

            /* Insert an AppEnd and DevEnd before the final */
            log(new AppEndEvent());
            log(new DevEndEvent());

            // Cleared only after the end events are queued. After this, log() could reject them.
            isQueuing.set(false);
        } finally {
            startStopLock.unlock();
        }
    }

    public static synchronized void ignoreAppUsage(boolean b) {
        AnalyticsFactory.getAnalytics().customEvent("app_usage", "ignore:", b ? "on" : "off");
    }

    /**
     * Logs the user activity event into the global queue of events. It handles also the
     * inconsistent state of the logging.
     *
     * @param event User event to log. Delegates the log strategy to be defined to the event
     * @return true if the event was queued for logging, false in other case
     */
    public static synchronized boolean log(UserEvent event) {
        boolean done = false;

        // The event is queued if any one of these holds: habit logging on, a profile active, or
        // queuing enabled by start(). Otherwise it is dropped and false is returned.
        if (! GlobalSettingsPrefs.getInstance().isHabitLogging()
                && ! ProfileProvider.isProfileActive()
                && ! isQueuing.get()
        ) {
            Log.d(TAG, "Should not log now");
        } else {
            try {
                // The queue has no capacity bound, so put never waits for space.
                logEvents.put(event);
                done = true;
            } catch (InterruptedException e) {
                Log.w(TAG, "Unexpected queuing interruption: "+e.getMessage());
            }
        }

        return done;
    }

    /**
     * Writes the event in one transaction: a row in NEVENT and, if the event names a table, a
     * detail row whose id is the NEVENT row id. Returns the detail row id, or the NEVENT id when
     * there is no table, or -1 on any other failure than a full disk, which is thrown on.
     */
    private static long doLog(UserEvent event)
    {
        Log.v(TAG, "doLog");

        long mainLogId = -1;

        SQLiteDatabase db = getDataBase();

        try {
            db.beginTransaction();
        } catch (Throwable t) {
            Log.w(TAG, "could not begin transaction", t);
            return mainLogId;
        }

        try {

            /* Log event in main table */

            long profileStartRefId = get(LogEvents.ProfileStartRefId);
            long devStartRefId = get(LogEvents.DevStartRefId);

            ContentValues values = new ContentValues();
            values.put("time", event.time);
            values.put("type", event.getType().id);
            values.put("phoneState", event.phoneState);
            // A zero reference means no start is recorded, which is the preference default, so it
            // is stored as NULL.
            values.put("lastDevOn", (devStartRefId == 0 ? null : devStartRefId));
            values.put("profileStartId", (profileStartRefId == 0 ? null : profileStartRefId));

            long mainEventId = db.insert("NEVENT", null, values);

            /* Logs any data linked to the event in the specific table */

            String tableName = event.tableName();

            if (tableName != null) {

                values = new ContentValues();
                event.fillValues(values);
                values.put("id", mainEventId);

                mainLogId = db.insert(tableName, null, values);
            } else {
                mainLogId = mainEventId;
            }

            db.setTransactionSuccessful();

        } catch (SQLiteFullException e) {
            Log.e(TAG, "Disk full: ", e);

            // A full disk turns habit logging off. From then on, log() accepts events only while a
            // profile is active or queuing is on.
            GlobalSettingsPrefs.getInstance().setHabitLogging(false);
            AnalyticsFactory.getAnalytics().warning("db-full", e.getMessage());

            throw e;
        } catch (SQLiteException e) {
            Log.e(TAG, "SQL error logging event", e);
            AnalyticsFactory.getAnalytics().exception("db-error", e.getMessage(), e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Error logging event", e);

            return -1;
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls it back.
            // doAfterLogged runs on every path after the transaction began, failures included.
            db.endTransaction();

            event.doAfterLogged(mainLogId);
        }

        return mainLogId;
    }

    /**
     * After writing a log event to the disk, some operations must be performed in order to
     * maintain the state of the system accurately
     */
    private static void doPostLog(UserEvent event, long refId)
    {
        switch (event.getType()) {
            case ComStart:
                set(LogEvents.ComStartTime, event.time);
                set(LogEvents.ComStartRefId, refId);
                break;

            case ComEnd:
                clean(LogEvents.ComStartRefId);
                clean(LogEvents.ComStartTime);
                break;

            case ProfileStart:
                set(LogEvents.ProfileStartTime, event.time);
                set(LogEvents.ProfileStartRefId, refId);
                break;

            case ProfileEnd:
                clean(LogEvents.ProfileStartRefId);
                clean(LogEvents.ProfileStartTime);
                break;

            case AppStart:
                set(LogEvents.AppStartTime, event.time);
                set(LogEvents.AppStartRefId, refId);
                break;

            case AppEnd:
                clean(LogEvents.AppStartRefId);
                clean(LogEvents.AppStartTime);

                Goal.clearGoal(Goal.Type.App);

                break;

            case DevEnd:
                set(LogEvents.DevEndTime, event.time);
                clean(LogEvents.DevStartRefId);
                clean(LogEvents.DevStartTime);
                Goal.clearGoal(Goal.Type.Session, Goal.Type.App);
                break;

            case DevStart:
                clean(LogEvents.DevEndTime);
                set(LogEvents.DevStartTime, event.time);
                set(LogEvents.DevStartRefId, refId);
                break;

            default:
                break;
        }

        logEventsPrefs.edit().commit();
    }

    /**
     * An end without a recorded start is dropped, while a repeated start is still logged with a
     * warning. AppStart is dropped while no device start is recorded.
     */
    private static boolean shouldLog(UserEvent event) {
        boolean shouldLog = false;

        switch (event.getType()) {
            case ComStart:

                ComStartEvent comMode = (ComStartEvent) event;

                /* Communication type 1 is a call */
                if (comMode.comType == 1 &&
                    (has(LogEvents.ComStartTime) || has(LogEvents.ComStartRefId))
                ) {
                    Log.w(TAG, "Attempted to log a call start, but one was already logged!");
                }

                // log the event anyway
                shouldLog = true;

                break;

            case ComEnd:
                if (! has(LogEvents.ComStartRefId) || ! has(LogEvents.ComStartTime)) {
                    Log.w(TAG, "Attempted to log a communication end, but no start was properly logged!");
                    break;
                }

                shouldLog = true;
                break;

            case ProfileStart:
                if (has(LogEvents.ProfileStartRefId) || has(LogEvents.ProfileStartTime)) {
                    Log.w(TAG, "Attempted to log a profile start, when one was already logged!");
                }

                shouldLog = true;
                break;

            case ProfileEnd:
                if (! has(LogEvents.ProfileStartTime)
                        || ! has(LogEvents.ProfileStartRefId)) {
                    Log.w(TAG, "Attempted to log profile end without a profile start!");
                    break;
                }

                shouldLog = true;
                break;

            case AppStart:
                if (! has(LogEvents.DevStartRefId)) {
                    Log.w(TAG, "Attempted to log start of foreground when device is off");
                    break;
                }

                if (has(LogEvents.AppStartRefId) || has(LogEvents.AppStartTime)) {
                    Log.w(TAG, "Attempted to log start of foreground app but another start had already been logged!");
                }

                shouldLog = true;
                break;

            case AppEnd:
                if (! has(LogEvents.AppStartRefId)
                        || ! has(LogEvents.AppStartTime)) {
                    Log.w(TAG, "Attempted to log end of foreground app but no app start had been logged!");
                    break;
                }

                shouldLog = true;
                break;

            case DevStart:
                if (! has(LogEvents.DevStartRefId) && ! has(LogEvents.DevStartTime)) {
                    shouldLog = true;
                    break;
                }

                // A repeated DevStart falls through and is logged only if a device start time is
                // recorded.
                Log.w(TAG, "Attempted to log device start, but it had already been logged!");

                // falls through to the device end check
            case DevEnd:
                if (! has(LogEvents.DevStartTime)) {
                    Log.w(TAG, "Attempted to log Device off, but not enough information about device start was logged!");
                    break;
                }

                shouldLog = true;
                break;

            default:
                shouldLog = true;
        }

        return shouldLog;
    }

    private static SQLiteDatabase getDataBase()
    {
        return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
    }

    private static synchronized void startThread()
    {
        Log.v(TAG, "startThread");

        // Events left from a previous run are discarded before the repair events are queued.
        logEvents.clear();

        /*
         * If the application is in crash recovery mode then the db is not checked and the dev-on
         * event is not rewritten
         */
        if (! GlobalContext.getFlags().IS_CRASH_RECOVERY) {
            Log.i(TAG, "Checking db consistency");

            DBChecker dbh = new DBChecker(GlobalContext.getCtx());

			List<UserEvent> repairEvents = dbh.checkDB();

			if (repairEvents != null && ! repairEvents.isEmpty()) {

                Log.w(TAG, "Database was in inconsistent state, queing "+repairEvents.size()+" repair events.");

                logEvents.addAll(repairEvents);
            }
        }

        // Set before the thread starts, so any start() from here on is rejected even before the
        // thread runs.
        isLogging.set(true);

        if (! GlobalContext.getFlags().IS_CRASH_RECOVERY) {
            log(new DevStartEvent());
        }

        new Thread() {

            @Override
            public void run()
            {
                Log.i(TAG, "Logging thread start");

                // Preferences are opened once and kept across later starts.
                if (logEventsPrefs == null) {
                    logEventsPrefs = GlobalContext.getCtx().getSharedPreferences("log_events_state", Context.MODE_PRIVATE);

                    /* In case the crash recovery was triggered do not clear the settings */
                    if (! GlobalContext.getFlags().IS_CRASH_RECOVERY) {
                        logEventsPrefs.edit().clear().commit();
                    }
                }

                try {

                    // Runs until stop() has been requested and the queue is drained. The 1 s poll
                    // timeout lets the loop see the flag even when no event arrives.
                    while (! stopThread || (logEvents != null && ! logEvents.isEmpty())) {
                        UserEvent event = logEvents.poll(1000, TimeUnit.MILLISECONDS);

                        if ((event == null) || ! shouldLog(event)) {
                            continue;
                        }

                        Log.d(TAG, "Logging "+event.toString());

                        /*
                         * Handle logging of the event and retry in case that the event could not
                         * be logged
                         */
                        int logAttemptsLeft = LOG_MAX_ATTEMPTS;
                        long refId = -1;

                        // Up to three attempts, with a 1000 ms pause after each failure, so about
                        // 3 s pass before giving up.
                        while (logAttemptsLeft > 0) {
                            refId = doLog(event);

                            /* If the event was rightfully saved then posteprocess it and break */
                            if (refId != -1) {
                                break;
                            } else {
                                logAttemptsLeft--;

                                Log.w(TAG, "Could not log event, attempts left: " + logAttemptsLeft);

                                //Wait before retrying
                                Thread.sleep(LOG_RETRY_DELAY);
                            }
                        }

                        /*
                         * If the log insertion could not performed then send the event to the end
                         * of the queue
                         */
                        if (logAttemptsLeft == 0) {
                            Log.w(TAG, "Log insertion failed, pushing to the end of the queue");

                            // The event goes back to the tail and is retried after the events
                            // queued behind it. doPostLog is not run for it.
                            logEvents.put(event);

                            AnalyticsFactory.getAnalytics().warning(
                                    "HL374: HabitLogger fails to log event",
                                    event.toString()
                            );
                        } else {
                            doPostLog(event, refId);
                        }

                    }

                } catch (SQLiteFullException e) {
                    // A full disk ends the thread and turns habit logging off. Events still queued
                    // are discarded by the next start().
                    Log.w(TAG, "Exception while logging, stopping thread");

                    AnalyticsFactory.getAnalytics().exception("Logging", "sql-full", e);

                    stopLogging();

                } catch (InterruptedException e) {
                    Log.w(TAG, "Logging thread interrupted");

                    AnalyticsFactory.getAnalytics().exception("Logging", "log-thread-interrupted", e);

                } finally {
                    // Reset here so that a later start() can run a new thread.
                    stopThread = false;
                    isLogging.set(false);

                    Log.v(TAG, "thread end");
                }
            }
        }.start();

        Log.v(TAG, "startThread end");
    }

    protected static void stopLogging() {
        UserMessages.showMessage(
                GlobalContext.getCtx(),
                "There was a problem writting OFFTIME logs, please check that you have enough space in your device"
        );

        GlobalSettingsPrefs.getInstance().setHabitLogging(false);
    }

    /**
     * Keys stored in log_events_state. has() tests whether a key exists, not its value, so only
     * clean() marks an interval as closed. When a key is absent, get() returns -1 for AppStartTime
     * and 0 for the others.
     */
    public enum LogEvents {

        //Refers to the profile start on the DB
        ProfileStartTime("profileStartTime", 0),
        ProfileStartRefId("profileStartId", 0),

        //May refer to call start or sms reception
        ComStartTime("comStartTime", 0),
        ComStartRefId("comStartId", 0),

        AppStartTime("appStartTime", -1),
        AppStartRefId("appStartId", 0),

        DevStartTime("devStartTime", 0),
        DevStartRefId("devStartId", 0),

        DevEndTime("devEndTime", 0);

        LogEvents(String key, long defValue)
        {
            this.key = key;
            this.defValue = defValue;
        }

        private final String key;
        private final long defValue;
    }

    public static long get(LogEvents setting) {
        return logEventsPrefs.getLong(setting.key, setting.defValue);
    }

    public static void set(LogEvents setting, long value) {
        logEventsPrefs.edit().putLong(setting.key, value).apply();
    }

    public static void clean(LogEvents setting) {
        logEventsPrefs.edit().remove(setting.key).apply();
    }

    public static boolean has(LogEvents setting) {
        return logEventsPrefs.contains(setting.key);
    }
}
