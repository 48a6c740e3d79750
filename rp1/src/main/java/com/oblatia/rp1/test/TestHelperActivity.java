/*
 * Runs test chores chosen by keys in the saved state bundle or, failing that, the launch intent's
 * extras: a deliberate crash, a raw SQL query, a CSV dump of the event tables to the verbose log,
 * an event-order check, and generation of fake usage history. Crash, query and check run only when
 * the runtime flag says the build is not live. Dump and generate run in any build. Generation
 * walks day by day on an AsyncTask, setting a fake clock in HabitLogger before each device on/off,
 * foreground app and outgoing call event. The random source and the cached app and contact lists
 * are static, so they are shared by every run in the process.
 */
package com.oblatia.rp1.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.app.InstalledAppList;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.DBChecker;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.core.util.RuntimeFlagProvider;
import com.oblatia.rp1.core.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class TestHelperActivity extends Activity {

    public static final String DUMP_ACTION = "dump";
    public static final String QUERY_ACTION = "query";

    /**
     * The from and to extras carry dates as yyyyMMdd strings, the format both generateDummyData
     * and startAndGenerate use.
     */
    public static final String FROM_EXTRA_KEY = "from";
    public static final String TO_EXTRA_KEY = "to";
    public static final String GEN_DUMMY_ACTION = "generate";
	public static final String CRASH_ACTION = "crash";
    public static final String DB_CHECK_ACTION = "dbcheck";
    /**
     * A boolean extra; when true the activity finishes as soon as the requested actions have been
     * started.
     */
    public static final String CLOSE_ON_EXIT = "close";

    private static final String TAG = "TestHelperActivity";

    /**
     * One shared Random drives every gap, duration, count and pick during generation.
     */
    private static Random random = new Random();
	/**
	 * Filled on first use by getRandomAppPackage and kept for the life of the process.
	 */
	private static List<App> installedApps;
	private static List<Contact> contacts;
    private static ProgressDialog dialog = null;

    private boolean closeOnExit = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		
		// With no saved state, the launch intent's extras are read, so one set of key checks
		// serves both entry paths.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}

        boolean notLive = !RuntimeFlagProvider.get().IS_LIVE_VERSION;

		if (savedInstanceState != null) {
			// The exception leaves onCreate, so any other action in the same bundle never runs.
			if(notLive && savedInstanceState.containsKey(CRASH_ACTION))
			{
				Log.d(TAG, "Crash");
				crash();
			}
			// Only the presence of this key matters; the dates themselves come from the from and
			// to keys.
			if (savedInstanceState.containsKey(GEN_DUMMY_ACTION)) {
				Log.d(TAG, "Generate Dummy Data");
				String fromStr = savedInstanceState.getString(FROM_EXTRA_KEY);
				String toStr = savedInstanceState.getString(TO_EXTRA_KEY);
				generateDummyData(fromStr, toStr);
			}
			if (savedInstanceState.containsKey(DUMP_ACTION)) {
				dumpDb();
			}
			if (notLive && savedInstanceState.containsKey(QUERY_ACTION)) {
				String query = savedInstanceState.getString(QUERY_ACTION);
				query(query);
			}
            if (notLive && savedInstanceState.containsKey(DB_CHECK_ACTION))
            {
                new DBChecker(this).checkEventOrderCoherence(0);
            }

            // Read after the actions are started; generation is asynchronous, so finishing here
            // does not wait for it.
            closeOnExit = savedInstanceState.getBoolean(CLOSE_ON_EXIT, false);
        }

        if(closeOnExit)
        {
            this.finish();
        }
    }

	/**
	 * The query runs inside a transaction. It is committed only if it and the logging finish;
	 * otherwise endTransaction in finally rolls it back. The cursor is closed after the
	 * transaction ends.
	 */
	private void query(String query) {
		SQLiteSchemaBuilder builder = SQLiteSchemaBuilder.getBulder(this);
		SQLiteDatabase db = builder.getReadableDatabase();
		db.beginTransaction();

        Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, null);
			if(cursor != null) {
				dumpAsCSV(cursor);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
            if (cursor != null) cursor.close();
		}
	}

    private void dumpDb() {
        SQLiteSchemaBuilder builder = SQLiteSchemaBuilder.getBulder(this);
        SQLiteDatabase db = builder.getReadableDatabase();

        // Every row of each listed table is logged, each table headed by a "--- Table" line under
        // the DUMP tag.
        String[] TABLES = {"NEvent","NComStart","NComEnd","NProfileStart",
                "NProfileEnd","NAppStart","NAppEnd","NDevStart","NDevEnd"
        };

        for (String table : TABLES) {
            Cursor cursor = db.query(table, null, null, null, null, null, null);
            Log.v("DUMP", "--- Table " + table);
            dumpAsCSV(cursor);
        }
    }

    @SuppressLint("NewApi")
    private void dumpAsCSV(Cursor cursor) {
        int numColumns = cursor.getColumnCount();
        Log.v("DUMP", "\"" + TextUtils.join("\",\"", cursor.getColumnNames()) + "\"");
        // One array is reused for every row; each slot is overwritten before the row is joined.
        String[] values = new String[numColumns];
        while (cursor.moveToNext()) {
            for (int i = 0; i < numColumns; i++) {
                if(cursor.getType(i) == Cursor.FIELD_TYPE_STRING)
                    values[i] = "\"" + cursor.getString(i) + "\"";
                else
                    values[i] = Util.getColumnAsString(cursor, i);
            }
            Log.v("DUMP",TextUtils.join(",", values));
        }
    }

    private void generateDummyData(String fromStr, String toStr) {
        Log.d(TAG, "from: " + fromStr + ", to: " + toStr);
        // Nothing happens when either date is missing.
        if (fromStr != null && toStr != null)
        {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date from = sdf.parse(fromStr);
                Date to = sdf.parse(toStr);
                Log.d(TAG, "dates parsed ok, generating...");
                // generate only starts the background task, so the reset flags below are written
                // before the events exist.
                generate(this, from, to, false);

                // mark the database as reset at the start of the generated range
                AppPrefs prefs = new AppPrefs(this);
                prefs.setDatabaseReseted(true);
                prefs.setDbResetTime(from.getTime());
            } catch (ParseException e) {
                Log.e(TAG, "Invalid parameters: " + Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.e(TAG, "Error generating dummy data: " + Log.getStackTraceString(e));
            }
        }
    }

	private void crash() {
		Log.w(TAG, "[[[ Deliberate testing crash requested ]]]");
		throw new RuntimeException("Deliberate testing crash requested");
	}

	/**
	 * Packs both dates as yyyyMMdd strings plus the close flag and launches this activity with
	 * them.
	 */
	public static void startAndGenerate(Context ctx, Date from, Date to, boolean closeOnExit, boolean blockInput)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Intent intent = new Intent(ctx, TestHelperActivity.class);
        intent.putExtra(TO_EXTRA_KEY, sdf.format(to));
        intent.putExtra(FROM_EXTRA_KEY, sdf.format(from));
        intent.putExtra(CLOSE_ON_EXIT, closeOnExit);
        ctx.startActivity(intent);
    }

    /**
     * Generates days from the day of from up to, but not including, the day of to. From day 1 to
     * day 4 yields days 1, 2 and 3; equal dates yield none. The insights-notification-shown flag
     * is cleared while the task runs and set again in onPostExecute only if it was set before.
     */
    public static void generate(final Context ctx, final Date from, final Date to, boolean blockInput) {
        Log.d(TAG, "generate " + from + " - " + to);

        final GlobalSettingsPrefs gsp = new GlobalSettingsPrefs();
        final boolean prevInsightsNotif = gsp.insightsNotificationShown();
        if(prevInsightsNotif)
        {
            gsp.setInsightsNotificationShown(false);
        }

		new AsyncTask<Void, Void, Void>(){
            @Override
			protected Void doInBackground(Void... params) {
                Calendar date = Calendar.getInstance();
                date.setTime(from);
                Calendar end = Calendar.getInstance();
                end.setTime(to);

                // The profile is forced active and habit logging switched on so HabitLogger
                // records the fake events; both are restored to their earlier values after the
                // last day.
                Profile profile = GlobalContext.getCtx().getProfileFromCache();
                GlobalSettingsPrefs gprefs = new GlobalSettingsPrefs();
                boolean wasActive = profile.isActive();
                boolean wasHabitLogging = gprefs.isHabitLogging();
                profile.setActive(true);
                gprefs.setHabitLogging(true);
                // From here on HabitLogger stamps events with the time given to setFakeTime rather
                // than the real clock.
                HabitLogger.useFakeTime(true);

				while (date.before(end)) {
                    generateEvents(ctx, date.getTime());
                    date.add(Calendar.DAY_OF_MONTH, 1);
				}

                HabitLogger.useFakeTime(false);
                profile.setActive(wasActive);
                gprefs.setHabitLogging(wasHabitLogging);

				return null;
			}

            @Override
            protected void onPostExecute(Void result) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(prevInsightsNotif)
                {
                    gsp.setInsightsNotificationShown(true);
                }
            }
		}.execute();
	}

    private static String getRandomAppPackage(Context ctx) {
        if (installedApps == null) {
            InstalledAppList ial = new InstalledAppList(ctx);
            installedApps = ial.getInstalledApps();
        }

        // Picks one installed app uniformly at random and returns its package name.
        return random(installedApps).pkg;
    }

    private static String getRandomContactNumber(Context ctx) {
        if (contacts == null) {
            ContactProvider cp = new ContactProvider(ctx);
            contacts = cp.getContacts();
        }

        // A random contact is chosen and its first number is used. With no contacts the result is
        // an empty string.
        Contact selected = random(contacts);

        String randomNumber;
        if (selected != null) {
            randomNumber = ((ContactNumber) selected.getNumbers().get(0)).getNumber();
        } else {
            Log.w(TAG, "No contacts!");
            randomNumber = "";
        }

        return randomNumber;
    }

    /**
     * Returns null for a null or empty list; otherwise each element is equally likely.
     */
    private static <T> T random(List<T> list) {
        if (list == null || list.isEmpty()) return null;
        return list.get(random.nextInt(list.size()));
    }

	/**
	 * Fills one day with sessions. Each session is a device on, a mix of app uses and calls, then
	 * a device off. Every pass adds at least the login and logout pauses, so the loop ends. The
	 * last session may run past the day's end.
	 */
	private static void generateEvents(Context ctx, Date date) {
        Log.d(TAG, "generateEvents " + date);
        long when = date.getTime();
        final long end = when + TimeUnit.DAYS.toMillis(1);
        int cnt = 0;
        int events = 0;
        while (when < end) {
            // jump ahead by a random part (up to 80%) of the remaining day
            when += (long) (0.8f * random.nextFloat() * (end - when));
            Log.d(TAG, "when: " + new Date(when).toString());

            long delay = logIn(when);
            when += delay;

            // how many calls and apps this session may have
            int pcalls = random.nextInt(3) + 2;
            int papps = random.nextInt(4) + 2;

            Log.d(TAG, "num calls: " + pcalls + ", num apps: " + papps);

            // The session ends as soon as either quota reaches zero. With 2 calls and 5 apps
            // allowed, it can stop after the second call while app uses remain.
            while (when < end && papps > 0 && pcalls > 0) {
                // try to use an app
                if (random.nextBoolean()) {
                    delay = useApp(getRandomAppPackage(ctx), when);
                    when += delay;
                    cnt++;
                    events++;
                    papps--;
                }

                // try to call
                if (random.nextBoolean()) {
                    delay = callOut(getRandomContactNumber(ctx), when);
                    when += delay;
                    cnt++;
                    events++;
                    pcalls--;
                }
            }

            delay = logOut(when);
            when += delay;
            // events counts usage events plus each logout; logins are not counted.
            events++;

            Log.d(TAG, "end of event time: " + new Date(when).toString());
        }
        Log.d(TAG, "generateEvents end, total events: " + events + ", usage events: " + cnt);
    }

    private static long logIn(long when) {
        Log.d(TAG, "emulating logIn " + new Date(when).toString());
        // The fake clock is set first so the event is stamped with the simulated time.
        HabitLogger.setFakeTime(when);
        HabitLogger.logDeviceOn();
        return delayAfterEvent();
    }

    /**
     * A pause of 5000 to 14999 milliseconds between events.
     */
    private static int delayAfterEvent() {
        return random.nextInt(10000) + 5000;
    }

    private static long logOut(long when) {
        Log.d(TAG, "emulating logOut " + new Date(when).toString());
        HabitLogger.setFakeTime(when);
        HabitLogger.logDeviceOff();
        return delayAfterEvent();
    }

    private static long callOut(String number, long when) {
        // A call lasts from 30 seconds up to just under 4 minutes 30 seconds.
        long delay = 30000 + (long) (4 * 60 * 1000 * random.nextFloat());
        Log.d(TAG, "emulating call with: " + number + " from " + new Date(when).toString() + ", for " + delay + " millis");
        HabitLogger.setFakeTime(when);
        HabitLogger.logStartOutgoingCall(number);
        HabitLogger.setFakeTime(when+delay);
        HabitLogger.logEndOutgoingCall();
        // The returned advance covers the call and a pause, so the caller's clock lands after the
        // call has ended.
        return delayAfterEvent() + delay;
    }

    private static long useApp(String appPkg, long when) {
        // An app use lasts from 10 seconds up to just under 2 minutes 10 seconds. The end event is
        // stamped at when plus that duration.
        long delay = 10000 + (long) (2 * 60 * 1000 * random.nextFloat());
        Log.d(TAG, "emulating app usage: " + appPkg + " from " + new Date(when).toString() + ", for " + delay + " millis");
        HabitLogger.setFakeTime(when);
        HabitLogger.logStartForegroundApp(appPkg);
        HabitLogger.setFakeTime(when+delay);
        HabitLogger.logEndForegroundApp();
        return delayAfterEvent() + delay;
    }
}
