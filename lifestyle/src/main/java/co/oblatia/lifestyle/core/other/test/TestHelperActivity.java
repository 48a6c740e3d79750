/*
 * A debug activity whose launch bundle names one operation in an "action" extra, which onCreate
 * runs once. The operations are: a deliberate crash, generating synthetic habit events over a date
 * range, dumping tables or a raw query as CSV to logcat, an event-order check, filling the disk,
 * database threading stress tests, showing or clearing top notifications, and restoring a database
 * from a file. Most operations run only when the build is not the live version; dump, notification
 * and restore have no such check. Generation can also be started from outside through
 * startAndGenerate, which launches this activity with dates as yyyyMMdd extras, or through
 * generate, which runs the day-by-day simulation on an AsyncTask. The static Random and the cached
 * installed-app list are shared by all of these.
 */
package co.oblatia.lifestyle.core.other.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.db.DBChecker;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.DevEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.DevStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

@TargetApi(9)
@SuppressLint("SimpleDateFormat")
public class TestHelperActivity extends Activity {
    private static final String TAG = "TestHelperActivity";

    /**
     * Each value is compared against the "action" extra in onCreate and selects exactly one branch
     * there.
     */
    public static final String GEN_DUMMY_ACTION = "generate";
    public static final String CRASH_ACTION = "crash";
    public static final String DUMP_ACTION = "dump";
    public static final String QUERY_ACTION = "query";
    public static final String DB_CHECK_ACTION = "dbcheck";
    public static final String FILL_DISK = "filldisk";
    public static final String MULTI_THREAD_DB = "multithreaddb";
    public static final String SIMULTANEOUS_DB_OPS = "simdb";
    public static final String NOTIF_ACTION = "notification";
    public static final String RESTORE = "restore";

    /**
     * "from" and "to" carry yyyyMMdd dates for generation, "close" makes the activity finish right
     * after its action, and "file" is the backup path read by restore.
     */
    public static final String TO_EXTRA_KEY = "to";
    public static final String FROM_EXTRA_KEY = "from";
    public static final String CLOSE_ON_EXIT = "close";
    public static final String RESTORE_FILE = "file";

    private boolean closeOnExit = false;
    /**
     * Loaded on the first random app pick and kept for the life of the process; it is never
     * refreshed afterwards.
     */
    private static List<App> installedApps;

    /**
     * Scratch database used only by the TestHelper stress tests; testSimDbOps deletes it before
     * each run.
     */
    final String DB_NAME = "test";

    private static Random random = new Random();

    private static ProgressDialog dialog = null;

    /**
     * Replaced by newHelper; in testSimDbOps one thread keeps swapping it while another reads it
     * on every iteration.
     */
    private TestHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        // On a fresh launch the intent extras are read as if they were the saved state, so both
        // paths use the same keys; a recreated activity uses its saved bundle instead.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }

        // Live builds get false here, which skips every branch wrapped in a debug check.
        boolean debug = !GlobalContext.getFlags().IS_LIVE_VERSION;

        if (savedInstanceState != null) {
            // Without an action the method returns before the close flag is read, so the activity
            // stays open.
            if (!savedInstanceState.containsKey("action")) return;

            String action = savedInstanceState.getString("action");

            if (action.equals(CRASH_ACTION)) {
                if (debug) {
                    Log.d(TAG, "Crash");
                    crash();
                }
            } else if (action.equals(GEN_DUMMY_ACTION)) {
                if (debug) {
                    Log.d(TAG, "Generate Dummy Data");
                    String fromStr = savedInstanceState.getString(FROM_EXTRA_KEY);
                    String toStr = savedInstanceState.getString(TO_EXTRA_KEY);
                    generateDummyData(fromStr, toStr);
                }
            } else if (action.equals(DUMP_ACTION)) {
                // Runs in live builds too, since it has no debug check.
                dumpDb();
            } else if (action.equals(QUERY_ACTION)) {
                if (debug) {
                    String query = savedInstanceState.getString("query");
                    query(query);
                }
            } else if (action.equals(DB_CHECK_ACTION)) {
                if(debug){
                    DBChecker dbChecker = new DBChecker(this);
                    dbChecker.checkEventOrderCoherence(0L);
                }
            } else if (action.equals(FILL_DISK)) {
                if(debug){
                    fillDisk();
                }
            } else if (action.equals(MULTI_THREAD_DB)) {
                if (debug) {
                    testMultiThreadDBWrite();
                }
            } else if (action.equals(SIMULTANEOUS_DB_OPS)) {
                if (debug) {
                    testSimDbOps();
                }
            } else if (action.equals(NOTIF_ACTION)) {
                String type = savedInstanceState.getString("type");
                fireNotification(type);
            } else if (action.equals(RESTORE)) {
                String file = savedInstanceState.getString(RESTORE_FILE);
                restore(file);
            }

            // Read only after the action returns; generation and the thread tests start background
            // work and return at once, so finishing does not wait for them.
            closeOnExit = savedInstanceState.getBoolean(CLOSE_ON_EXIT, false);
        }

        if (closeOnExit) {
            finish();
        }
    }

    /**
     * Streams the file into SQLiteSchemaBuilder.copyDBFrom; any failure is logged rather than
     * thrown, and the stream is closed in every case, with close errors ignored.
     */
    private void restore(String file) {
        Log.d(TAG, "restore backup from " + file);
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(file);
            SQLiteSchemaBuilder builder = SQLiteSchemaBuilder.getBuilder();
            builder.copyDBFrom(fis);

        }catch (Exception e) {
            Log.e(TAG, "Error restoring: " + e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Maps a type name to TopNotificationController calls; "clean" removes the insights,
     * invalid-date and running-profile notifications, and an unmatched name does nothing.
     */
    private void fireNotification(String type) {
        TopNotificationController tnc = TopNotificationController.getInstance(GlobalContext.getCtx());
        if (type.equals("sms")) {
            tnc.showSmsNotification("01110011", "sms message: waka!", "waka wak waka,  wak wak waka");
        } else if (type.equals("insights")) {
            tnc.showInsightsNotification();
        } else if (type.equals("profile")) {
            // The end time is now plus 3*60*60*1000 = 10,800,000 ms.
            tnc.showRunningProfileNotification("My little profile", System.currentTimeMillis() + (3 * 60 * 60 * 1000)); //three hours later
        } else if (type.equals("invalid_date")) {
            tnc.showInvalidDateNotification();
        } else if (type.equals("clean")) {
            tnc.removeInsightsNotification();
            tnc.removeInvalidDateNotification();
            tnc.removeRunningProfileNotification();
        }
    }

    /**
     * Each call builds a new open helper with the given version; the next getWritableDatabase on a
     * higher version runs onUpgrade.
     */
    private TestHelper newHelper(int newVersion) {
        helper = new TestHelper(this, DB_NAME, null, newVersion);

        return helper;
    }

    /**
     * Races database opens against schema upgrades on the scratch database. One thread opens, runs
     * an empty committed transaction and closes it 100 times. A second thread creates helpers for
     * versions 1 to 99 and opens each one, forcing an upgrade per step.
     */
    private void testSimDbOps() {
        Log.d(TAG, "testSimDbOps");

        deleteDatabase(DB_NAME);

        helper = newHelper(1);

        Thread t = new Thread() {
            public void run() {
                int i = 0;
                SQLiteDatabase db;
                while (i < 100) {
                    Log.d(TAG, "attempt getWritable " + i);
                    // The field is read again on every pass, so this thread picks up whichever
                    // helper the upgrade thread created last.
                    db = helper.getWritableDatabase();

                    try {
                        db.beginTransaction();
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    } finally {
                        db.endTransaction();
                    }

                    // Closing after every pass makes the next open go through the helper again,
                    // where it can meet an upgrade in progress.
                    db.close();
                    try {
                        // nextInt(10) yields 0 to 9, so each pause lasts 5 to 14 ms.
                        Thread.sleep(5 + random.nextInt(10));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        };
        t.start();

        Thread t2 = new Thread() {
            public void run() {
                int version = 1;
                SQLiteDatabase db;
                // Version 1 matches the first helper, so the first pass does not upgrade; from
                // version 2 on, each pass asks for one version more than the last.
                while (version < 100) {
                    Log.d(TAG, "upgrade to " + version);
                    helper = newHelper(version);

                    db = helper.getWritableDatabase();
                    Log.d(TAG, "db: " + db);

                    // Logging the flag before and after the pause shows whether onUpgrade was
                    // running on that helper at either moment.
                    Log.d(TAG, "helper upgrading: " + helper.upgrading);
                    try {
                        Thread.sleep(5 + random.nextInt(10));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "helper upgrading after wait: " + helper.upgrading);

                    version++;
                }
            }
        };
        t2.start();

    }

    /**
     * Starts 20 threads at once. Each creates its own temporary table named after its index and
     * runs 5000 single-row inserts, each inside its own transaction.
     */
    private void testMultiThreadDBWrite() {
        Log.i(TAG, "testMultiThreadDBWrite");
        for (int i = 0; i < 20; ++i) {
            final int id = i;
            Runnable rn = new Runnable() {
                @Override
                public void run() {
                    String table = "tmp_" + id;
                    Log.d(TAG, "run with tmp table: " + table);

                    SQLiteSchemaBuilder builder;
                    SQLiteDatabase db;

                    builder = SQLiteSchemaBuilder.getBuilder();
                    db = builder.getWritableDatabase();

                    db.execSQL("CREATE TEMP TABLE " + table + "(a INTEGER)");
                    for (int i = 0; i < 5000; ++i) {
                        // The builder and database are fetched again for every insert, so each
                        // insert goes through the shared builder rather than a handle held by the
                        // thread.
                        builder = SQLiteSchemaBuilder.getBuilder();
                        db = builder.getWritableDatabase();
                        db.beginTransaction();
                        // Yielding inside the open transaction gives the other threads a chance to
                        // interleave with it.
                        Thread.yield();
                        try {
                            ContentValues cv = new ContentValues();
                            cv.put("a", 1);
                            // A failed insert returns -1 and is only logged, so the loop still
                            // runs all 5000 iterations.
                            if (db.insert(table, null, cv) == -1) {
                                Log.w(TAG, "insert for thread " + id + " failed");
                            }
                        } finally {
                            db.endTransaction();
                        }
                    }
                    Log.d(TAG, "run ended for thread " + id);
                }
            };
            Log.i(TAG, "Firing thread " + id);
            new Thread(rn).start();
        }
    }

    /**
     * Fills the filesystem that holds the temp directory and then writes habit events in an
     * endless loop, so this call never returns and onCreate never reaches its close step.
     */
    @TargetApi(18)
    private void fillDisk() {

        //write big file to disk

        try {
            File tmp;
            tmp = File.createTempFile("filldisk", ".tmp");
            FileOutputStream fos = new FileOutputStream(tmp);
            StatFs stat;
            stat = new StatFs(tmp.getAbsolutePath());
            long bytes = stat.getAvailableBytes();
            byte[] buffer = new byte[8192];
            // With 1,000,000 bytes free the target becomes 991,808; the loop writes whole
            // 8192-byte buffers while written is below that, which is 122 writes or 999,424 bytes,
            // so the last buffer can overshoot the target.
            bytes -= buffer.length; //leave something for the logs to start with

            Log.i(TAG, "fillDisk, writting " + bytes + " bytes long file");

            for (long written = 0; written < bytes; written += buffer.length) {
                fos.write(buffer);
            }
            fos.close();

            Log.i(TAG, "fillDisk wrote big file, fill logs now");
        } catch (IOException e) {
            e.printStackTrace();
        }

        //fill logs
        int count = 0;
        // Each pass logs a device start and end pair; exceptions are logged and the loop goes on,
        // so write failures never end it.
        while (true) {
            try {
                HabitLogger.log(new DevStartEvent());
                HabitLogger.log(new DevEndEvent());
                count++;
                // Progress is reported every 1000 pairs.
                if (count % 1000 == 0) {
                    Log.i(TAG, "fillDisk wrote " + count + " events");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "Exception on fillDisk: " + e.getMessage() + " -> " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Runs any SQL text as given and logs the rows as CSV. The rows are read inside the
     * transaction, and the cursor is closed only after the transaction has ended.
     */
    private void query(String query) {
        SQLiteSchemaBuilder builder = SQLiteSchemaBuilder.getBuilder();
        SQLiteDatabase db = builder.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                dumpAsCSV(cursor);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void dumpDb() {
        SQLiteSchemaBuilder builder = SQLiteSchemaBuilder.getBuilder();
        SQLiteDatabase db = builder.getReadableDatabase();

        final String[] TABLES = {"NEvent", "NComStart", "NComEnd", "NProfileStart", "NProfileEnd",
                "NAppStart", "NAppEnd", "NDevStart", "NDevEnd"};

        for (String table : TABLES) {
            Cursor cursor = db.query(table, null, null, null, null, null, null);
            Log.v("DUMP", "--- Table " + table);
            dumpAsCSV(cursor);
        }
    }

    @TargetApi(11)
    private void dumpAsCSV(Cursor cursor) {
        // Example header for columns a and b: "a","b".
        int numColumns = cursor.getColumnCount();

        Log.v("DUMP", "\"" + TextUtils.join("\",\"", cursor.getColumnNames()) + "\"");

        // The array is reused for every row; each slot is overwritten on each row, so no value
        // carries over from the row before.
        String[] values = new String[numColumns];

        while (cursor.moveToNext()) {

            for (int i = 0; i < numColumns; ++i) {
                // String columns are wrapped in quotes so commas inside them do not split the
                // field; every other type is formatted by Util.Debug.getColumnAsString.
                if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                    // This is a string column (might contain commas)
                    values[i] = "\"" + cursor.getString(i) + "\"";
                } else {
                    values[i] = Util.Debug.getColumnAsString(cursor, i);
                }
            }

            Log.v("DUMP", TextUtils.join(",", values));

        }
    }

    /**
     * Does nothing unless both dates are present; both are parsed as yyyyMMdd in the default time
     * zone, which gives midnight of each day.
     */
    private void generateDummyData(String fromStr, String toStr) {
        Log.d(TAG, "from: " + fromStr + ", to: " + toStr);
        Date from;
        Date to;

        if (fromStr != null && toStr != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                from = sdf.parse(fromStr);
                to = sdf.parse(toStr);
                Log.d(TAG, "dates parsed ok, generating...");
                // generate only schedules its AsyncTask and returns, so failures during the
                // background generation do not reach the catch blocks and the reset flags are
                // still set.
                generate(this, from, to, false);

                //if we are here, no exception, so mark as resetted
                AppPrefs prefs = new AppPrefs();
                prefs.set(AppPrefs.Flag.DatabaseResetted,true);
                // The reset time recorded is the start of the range, in milliseconds.
                prefs.set(AppPrefs.Values.DBResetTime, from.getTime());

            } catch (ParseException pe) {
                Log.e(TAG, "Invalid parameters: " + Log.getStackTraceString(pe));
            } catch (Exception e) {
                Log.e(TAG, "Error generating dummy data: " + Log.getStackTraceString(e));
            }
        }
    }

    private void crash() {
        Log.w(TAG, "[[[ Deliberate testing crash requested ]]]");

        // Thrown from onCreate, so it is not caught here and brings the activity down.
        throw new RuntimeException("Deliberate testing crash requested");
    }

    /* public interface */

    public static void startAndGenerate(Context ctx, Date from, Date to, boolean closeOnExit, boolean blockInput) {
        // Dates travel as yyyyMMdd text, so their time of day is lost and generation restarts from
        // midnight of each date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        Intent intent = new Intent(ctx, TestHelperActivity.class);
        intent.putExtra("action", TestHelperActivity.GEN_DUMMY_ACTION);
        intent.putExtra(TestHelperActivity.FROM_EXTRA_KEY, sdf.format(from));
        intent.putExtra(TestHelperActivity.TO_EXTRA_KEY, sdf.format(to));
        intent.putExtra(TestHelperActivity.CLOSE_ON_EXIT, closeOnExit);
        ctx.startActivity(intent);
    }

    /**
     * Clears the insights-notification flag if it was set, then walks each day from from up to but
     * not including to, generating events for each day. While it runs, the selected profile is
     * made active if none was, and habit logging is forced on. Both are put back when the task
     * ends, and onPostExecute sets the insights flag back if it had been set.
     */
    public static void generate(final Context ctx, final Date from, final Date to, final boolean blockInput) {
        Log.d(TAG, "generate " + from + " - " + to);

        GlobalSettingsPrefs gsp = GlobalSettingsPrefs.getInstance();

        final boolean prevInsightsNotif = gsp.insightsNotificationShown().value;

        if (prevInsightsNotif) {
            gsp.setInsightsNotificationShown(false);
        }

        final AsyncTask<Void, Void, Void> gendummy = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                Calendar date;

                date = Calendar.getInstance();
                date.setTime(from);
                Calendar end = Calendar.getInstance();
                end.setTime(to);

                Profile profile = ProfileProvider.getInstance().getSelectedProfile();
                GlobalSettingsPrefs gprefs = GlobalSettingsPrefs.getInstance();
                boolean wasActive = ProfileProvider.isProfileActive();
                boolean wasHabitLogging = gprefs.isHabitLogging();

                if (!wasActive) {
                    // Only a profile that was not already active gets activated, with the
                    // generated range as its window.
                    ProfileProvider.setActiveProfile(profile.getId(), from.getTime(), to.getTime(), Uri.parse("test"));
                }

                gprefs.setHabitLogging(true);

                // The end is exclusive: from midnight of day D to midnight of day D+2 produces
                // events for D and D+1.
                while (date.before(end)) {
                    generateEvents(ctx, date.getTime());
                    date.add(Calendar.DATE, 1);
                }

                if (!wasActive) {
                    ProfileProvider.cleanActiveProfile();
                }

                // The habit-logging setting read before the loop is restored, whatever it was.
                gprefs.setHabitLogging(wasHabitLogging);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (prevInsightsNotif) {
                    gsp.setInsightsNotificationShown(true);
                }
            }
        };

        gendummy.execute();

    }

    /* fake data generation helpers */

    private static String getRandomAppPackage(Context ctx) {
        if (installedApps == null) {
            InstalledAppList ial = new InstalledAppList();
            installedApps = ial.getInstalledApps();
        }

        return TestHelperActivity.<App>random(installedApps).pkg;
    }

    /**
     * Returns null for a null or empty list, otherwise an element chosen uniformly at random.
     */
    private static <T> T random(List<T> list) {
        if (list == null || list.isEmpty()) return null;
        return list.get(random.nextInt(list.size()));
    }

    /**
     * Simulates one day as a series of sessions. Each session jumps ahead by a random share of the
     * time left and logs a device start. It then spends time on two to five app uses and logs a
     * device end. App uses only advance the clock and the counters; only the start and end events
     * go to HabitLogger.
     */
    private static void generateEvents(Context ctx, Date date) {
        Log.d(TAG, "generateEvents " + date);

        long time;

        int numCalls;
        int numApps;

        time = date.getTime();
        // 24*60*60*1000 = 86,400,000 fits in an int, and adding it to the long time gives the end
        // of the day.
        long dayEnd = time + 24 * 60 * 60 * 1000; //number of millis in a day

        int numEvents = 0;
        int usageEvents = 0;

        while (time < dayEnd) {
            // The jump is at most 80% of the time left, so this step alone never passes the day
            // end; for example, with 10 hours left and a draw of 0.5, it moves about 4 hours
            // ahead.
            time += random.nextFloat() * 0.8f * (dayEnd - time);

            Log.d(TAG, "when: " + new Date(time).toString());

            time += logIn(time);

            // numCalls falls in 2 to 4 and numApps in 2 to 5.
            numCalls = random.nextInt(3) + 2;
            numApps = random.nextInt(4) + 2;

            Log.d(TAG, "num calls: " + numCalls + ", num apps: " + numApps);

            while (time < dayEnd && numApps > 0 && numCalls > 0) {
                // A false coin flip changes nothing and the loop simply tries again; each true
                // flip uses up one app.
                if (random.nextBoolean()) {
                    time += useApp(getRandomAppPackage(ctx), time);
                    ++numEvents;
                    ++usageEvents;
                    --numApps;
                }
            }

            time += logOut(time);
            ++numEvents;

            Log.d(TAG, "end of event time: " + new Date(time).toString());
        }

        Log.d(TAG, "generateEvents end, total events: " + numEvents + ", usage events: " + usageEvents);
    }

    private static long logIn(long time) {
        Log.d(TAG, "emulating logIn " + new Date(time).toString());
        HabitLogger.log(UserEvent.newDevStartRecovery(time));
        return delayAfterEvent();
    }

    private static int delayAfterEvent() {
        // nextInt(10000) yields 0 to 9,999, so the delay is 5,000 to 14,999 ms.
        return 5000 + random.nextInt(10000); //between 5 and 15 seconds
    }

    private static long logOut(long time) {
        Log.d(TAG, "emulating logOut " + new Date(time).toString());
        HabitLogger.log(UserEvent.newDevEndRecovery(time));
        return delayAfterEvent();
    }

    private static long useApp(String packageName, long time) {
        // Ranges from 10,000 ms up to just under 130,000 ms; a draw of 0.25 gives 10,000 + 30,000
        // = 40,000 ms, and the delay after the event is added on top.
        long usageTime = 10*1000 + (long)(random.nextFloat() * 2 * 60 * 1000); // 10 s plus up to 2 min
        Log.d(TAG, "emulating app usage: " + packageName +" from " + new Date(time).toString()+ ", for "+ usageTime +" millis" );
        return delayAfterEvent() + usageTime;
    }

    /**
     * Open helper for the scratch database. onCreate creates no tables, and onUpgrade only pauses,
     * so the stress tests measure opening and upgrading rather than schema work.
     */
    private class TestHelper extends SQLiteOpenHelper {

        /**
         * True only between the start and end of onUpgrade; testSimDbOps reads it from another
         * thread.
         */
        public boolean upgrading = false;

        public TestHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            Log.d(TAG, "TestHelper version: " + version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrading = true;
            Log.d(TAG, "onUpgrade " + oldVersion + " -> " + newVersion + " start");
            try {
                // The 5 to 14 ms pause keeps the upgrade open long enough for the other thread's
                // opens to land during it.
                Thread.sleep(5 + random.nextInt(10));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "onUpgrade " + oldVersion + " -> " + newVersion + " end");
            upgrading = false;

        }
    }

}
