/*
 * Talks to a ranking server in two directions. It uploads per-day usage and off-time records read
 * from the local SQLite database, and it fetches ranking limit arrays that callers place a value
 * into with getPositionInRange. getStats refetches when shouldUpdate says so, saves the result and
 * timestamps to SharedPreferences, then calls sendUnsent. sendUnsent walks the days from
 * getUnsentDates through sendDateInfo and advances lastSubmitTimestamp past each day sent or
 * skipped. Fetched arrays are resampled to 11 points by redistribute. The singleton keeps stats,
 * averageUsage and both timestamps as shared mutable state, and loadData restores them in the
 * constructor.
 */
package co.oblatia.lifestyle.core.comparison;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.PLFunction;
import co.oblatia.lifestyle.core.util.RemoteClient;
import co.oblatia.lifestyle.core.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aura client, submits and retrieves data from servers. It gives
 * ranking values for different stats, in the form of a percentile
 * (from 0 to 100).
 */
public class Aura {

    private static final String TAG = "Aura";

    /**
     * Paths passed to RemoteClient.call: GET_DATA_PATH by queryServer and SET_DATA_PATH by
     * sendDateInfo.
     */
    private static final String GET_DATA_PATH = "/api/getRankingData";
    private static final String SET_DATA_PATH = "/api/setUserData";

    private static final String PREFS_NAME = "aura";

    private static final String LIVE_URL = "https://ranking.server.example";
    private static final String DEV_URL = "http://ranking.test-server.example";
    /**
     * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in int
     * arithmetic before widening to long.
     */
    private static final long STATS_EXPIRATION_PERIOD = 1000 * 60 * 60 * 24 * 7; // a week
    /**
     * Keys under which saveData and loadData persist lastQueryTimestamp and lastSubmitTimestamp;
     * sendUnsent also writes the submit key directly.
     */
    private static final String LAST_REQUEST_DATE_PREFS_KEY = "last-request-timestamp";
    private static final String LAST_SUBMIT_DATE_PREFS_KEY = "last-submit-timestamp";

    /** Dates earlier than this one will be discarded */
    private static final long MIN_TIMESTAMP = 1412121600000L;
    private static Aura instance;
    /**
     * Last fetched ranking limits. It is null until a query succeeds or loadData restores it, and
     * null makes shouldUpdate return true.
     */
    private PeriodStats stats;
    /**
     * Daily average usage in seconds from the server's usageAvg field; it stays zero until
     * queryServer parses an answer.
     */
    private long averageUsage;

    /** Time of the last ranking query to the server */
    private long lastQueryTimestamp = 0;

    /** All events for dates before this one submitted to server */
    private long lastSubmitTimestamp = 0;

    /**
     * Taken from GlobalContext when the singleton is built, so GlobalContext must be ready before
     * getInstance is first called.
     */
    private final Context ctx = GlobalContext.getCtx();
    private final SharedPreferences prefs;
    private final RemoteClient rc;

    /**
     * Restores saved timestamps and stats so a new process can reuse them until they expire. Dev
     * builds talk to DEV_URL; the system property "lifestyle.ranking.url" names another server.
     */
    private Aura() {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        rc = new RemoteClient(ctx, System.getProperty("lifestyle.ranking.url", GlobalContext.getFlags().IS_DEV_VERSION ? DEV_URL : LIVE_URL), R.raw.aura_server_store, R.string.aura_server_keystore_pass);

        loadData();
    }

    public static Aura getInstance() {
        if (instance == null) {
            instance = new Aura();
        }
        return instance;
    }

    /**
     * Writes both timestamps and, when stats is non-null, the three arrays as comma-joined
     * strings. commit writes synchronously. averageUsage is not included.
     */
    private void saveData() {
        Log.d(TAG, "saveData");
        SharedPreferences.Editor editor = prefs.edit()
                .putLong(LAST_REQUEST_DATE_PREFS_KEY, lastQueryTimestamp)
                .putLong(LAST_SUBMIT_DATE_PREFS_KEY, lastSubmitTimestamp);

        if (stats != null) {
            Log.d(TAG, "saveData -> saving also stats");
            editor.putString(USAGE_PREFS_KEY, buildString(stats.usage))
                    .putString(UNLOCKS_PREFS_KEY, buildString(stats.unlocks))
                    .putString(OFFTIMES_PREFS_KEY, buildString(stats.offtime));
        }

        editor.commit();
    }

    /**
     * Missing timestamps default to 0, meaning never queried and never submitted. Stats are
     * rebuilt only when the preference check passes; otherwise stats stays null and shouldUpdate
     * forces a fetch.
     */
    private void loadData() {
        Log.d(TAG, "loadData");
        lastQueryTimestamp = prefs.getLong(LAST_REQUEST_DATE_PREFS_KEY, 0);
        lastSubmitTimestamp = prefs.getLong(LAST_SUBMIT_DATE_PREFS_KEY, 0);

        if (prefs.contains(OFFTIMES_PREFS_KEY) && prefs.contains(UNLOCKS_PREFS_KEY) && prefs.contains(OFFTIMES_PREFS_KEY)) {
            long[] usage = getLongArray(prefs.getString(USAGE_PREFS_KEY, null));
            long[] unlocks = getLongArray(prefs.getString(UNLOCKS_PREFS_KEY, null));
            long[] offtime = getLongArray(prefs.getString(OFFTIMES_PREFS_KEY, null));

            stats = new PeriodStats(usage, unlocks, offtime);
        }
    }

    /**
     * Joins values with commas and no trailing separator, e.g. {5, 12, 40} becomes "5,12,40"; an
     * empty array gives an empty string.
     */
    private static String buildString(long[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(Long.toString(values[i]));
        }
        return sb.toString();
    }

    /**
     * Inverse of buildString: "5,12,40" gives {5, 12, 40} and null gives an empty array. Each
     * comma-separated part must parse as a long, otherwise NumberFormatException reaches the
     * caller.
     */
    private static long[] getLongArray(String value) {
        long[] values;
        if (value == null) {
            values = new long[0];
        } else {
            String[] strValues = value.split(",");
            values = new long[strValues.length];
            for (int i = 0; i < values.length; ++i) {
                values[i] = Long.parseLong(strValues[i]);
            }
        }
        return values;
    }

    /**
     * Reads each element as a double and truncates toward zero, so both 12 and 12.9 in the JSON
     * give 12. JSONException propagates if an element is not numeric.
     */
    private static long[] getArrayLongs(JSONArray array) throws JSONException {
        long[] ret = new long[array.length()];
        for (int i = 0; i < array.length(); ++i) {
            ret[i] = (long) array.getDouble(i);
        }
        return ret;
    }

    /**
     * queryServer sets averageUsage as a side effect; its returned stats are not stored here. The
     * value is taken as seconds, so 5400 converts to 90 with TimeUnit.MINUTES. If the query fails,
     * the previous value, possibly 0, is returned.
     */
    public long getDailyAverage(TimeUnit tu) {

        // The average is not saved with the stats, so stats restored by a new process come
        // without it: it is then asked for again.
        if (shouldUpdate() || averageUsage == 0) {
            queryServer(null);
        }

        return tu.convert(averageUsage, TimeUnit.SECONDS);
    }

    /**
     * Runs a raw query on the readable database and turns each row into a JSONArray of its first
     * numColumns columns read as longs, e.g. [[100, 160], [300, 420]]. Any exception is logged and
     * the rows collected so far are returned, so callers get a possibly partial or empty array
     * instead of an error. The cursor is closed in every case.
     */
    private static JSONArray queryValuesArray(String query, final int numColumns) {
        Log.v(TAG, "queryValuesArray " + query);
        JSONArray ret = new JSONArray();
        SQLiteDatabase db = SQLiteSchemaBuilder.getBuilder().getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            Log.v(TAG, "cursor count: " + cursor.getCount());
            if (cursor != null) {
                for (int index = 0; cursor.moveToNext(); ++index) {
                    JSONArray data = new JSONArray();
                    for (int column = 0; column < numColumns; ++column) {
                        long val = cursor.getLong(column);
                        data.put(val);
                    }
                    ret.put(index, data);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryValuesArray", e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return ret;
    }

    /**
     * Pairs each device-end event with the event its lastDevOn points at, giving rows of [start,
     * end] in seconds. Rows are kept when the end event falls on the same UTC calendar day as
     * date, since SQLite's date(..., 'unixepoch') works in UTC.
     */
    private static JSONArray buildUsagesInfo(final Date date) {
        return queryValuesArray(
                "select (starttime / 1000) as starttime, (nevent.time / 1000) as endtime from ndevend join " +
                        "nevent on ndevend.id = nevent.id join " +
                        "(select nevent.time as starttime, ndevstart.id as startid from ndevstart " +
                        "natural join nevent) on startid = nevent.lastDevOn " +
                        "WHERE date((nevent.time / 1000), 'unixepoch') = date(" + date.getTime() + "/1000, 'unixepoch');",
                2);
    }

    private static final String USAGE_AVG_SERVER_KEY = "usageAvg";

    private static final String USAGE_PREFS_KEY = "usage";
    private static final String UNLOCKS_PREFS_KEY = "unlocks";
    private static final String OFFTIMES_PREFS_KEY = "offtimes";

    /**
     * Field names in the server's data object read by queryServer. The server key offtime and the
     * prefs key offtimes differ, so the two sets of constants are not interchangeable.
     */
    private static final String USAGE_SERVER_KEY = "usage";
    private static final String UNLOCKS_SERVER_KEY = "unlocks";
    private static final String OFFTIMES_SERVER_KEY = "offtime";

    private static final String PLATFORM_SERVER_KEY = "platform";

    private static final String PLATFORM_ANDROID = "android";
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Pairs each profile start with its matching end through profileStartId, giving rows of [start
     * seconds, end seconds, period]; the day filter uses the start event's UTC day.
     */
    private static JSONArray buildOfftimesInfo(final Date date) {
        return queryValuesArray(
                "select (time / 1000) as starttime, (eventEndTime/1000) as endTime, period " +
                        "from nprofilestart join nevent on nprofilestart.id = nevent.id join (select profileStartId " +
                        "as startid, period, time as eventEndTime from nprofileend natural join nevent) on startid = nprofileStart.id " +
                        "WHERE date((nevent.time / 1000), 'unixepoch') = date(" + date.getTime() + "/1000, 'unixepoch');",
                3);
    }

    // ==================================
    //     SEND DATE USAGE INFOMATION TO AURA SERVER
    //===================================

    public boolean sendDateInfo(final Date date) {
        // A score of exactly 100 reports success without contacting the server, so sendUnsent
        // treats that day as submitted. Otherwise success means only that RemoteClient returned a
        // non-null object; any exception while building or sending gives false.
        int score = FactManager.getInstance(ctx).getScore(date);
        boolean result;

        if (score == 100) {
            Log.d(TAG, "Score == 100, skipping");
            result = true;
        } else {
            Log.d(TAG, "sendDateInfo " + date);

            try {
                // Everything goes under a single data parameter. timezone is that day's UTC offset
                // in hours, daylight saving included, to two decimals: 19,800,000 ms gives 5.50
                // and -3,600,000 ms gives -1.00.
                Map<String, Object> params = new HashMap<>();
                // Create data object
                JSONObject data = new JSONObject()
                        .put(PLATFORM_SERVER_KEY, PLATFORM_ANDROID)
                        .put("platform_version", Build.VERSION.RELEASE)
                        .put("app_version", GlobalContext.getFlags().APP_VERSION)
                        .put("udid", Util.getHashedDevId())
                        .put("date", SDF.format(date))
                        .put("country", Util.getCountryIso())
                        .put("timezone", String.format(Locale.US, "%.2f", TimeZone.getDefault().getOffset(date.getTime()) / (60f * 60 * 1000)))
                        .put("score", score)
                        .put("usages", buildUsagesInfo(date))
                        .put("offtimes", buildOfftimesInfo(date));

                params.put("data", data);
                JSONObject ret = rc.call(SET_DATA_PATH, params);
                result = (ret != null);
            } catch (Exception e) {
                Log.e(TAG, "sendDateInfo", e);
                result = false;
            }
        }

        return result;
    }

    // ==================================
    //     GET RANKING DATA FROM SERVER
    //===================================

    private PeriodStats queryServer(Date date) {
        // Returns null when the server answers null or any step throws. A missing data key or a
        // non-numeric entry raises JSONException, which is logged and reported to analytics. A
        // null date leaves the date field out of the request.
        PeriodStats stats = null;

        Log.d(TAG, "queryServer");
        try {
            JSONObject params = new JSONObject();
            params.put("platform", "android");
            if (date != null) params.put("date", SDF.format(date));
            JSONObject json = rc.call(GET_DATA_PATH, params);

            if (json == null) {
                Log.w(TAG, "queryServer -> null answer");
            } else {
                JSONObject data = json.getJSONObject("data");

                long[] usage = getArrayLongs(data.getJSONArray(USAGE_SERVER_KEY));
                long[] unlocks = getArrayLongs(data.getJSONArray(UNLOCKS_SERVER_KEY));
                long[] offtime = getArrayLongs(data.getJSONArray(OFFTIMES_SERVER_KEY));

                averageUsage = data.getInt(USAGE_AVG_SERVER_KEY);

                // Make number of points consistent
                final int numSegments = 10;
                final int size = numSegments + 1;
                usage = Aura.redistribute(usage, size);
                unlocks = Aura.redistribute(unlocks, size);
                offtime = Aura.redistribute(offtime, size);

                // This sets the query time only after a successful parse; getStats sets it again
                // whatever the result.
                lastQueryTimestamp = System.currentTimeMillis();
                stats = new PeriodStats(usage, unlocks, offtime);
            }

        } catch (Exception e) {
            Log.w(TAG, "queryServer", e);
            AnalyticsFactory.getAnalytics().exception("comparison", "query", e);
        }

        return stats;
    }

    // ==================================
    //     GET NORMALIZED RANKING DATA
    //===================================

    public PeriodStats getStats(Date date) {
        Log.d(TAG, "getStats " + date);

        // The date argument is only logged; the fetch always calls queryServer(null). On failure
        // stats becomes null, yet lastQueryTimestamp is still set and saved, and shouldUpdate
        // keeps returning true because stats is null. sendUnsent runs on every refresh, after the
        // save.
        if (shouldUpdate()) {
            Log.d(TAG, "No stats or old stats: fetch new");
            stats = queryServer(null);
            lastQueryTimestamp = System.currentTimeMillis();
            saveData();
            Log.d(TAG, "=======================");
            Log.d(TAG, "forced send unsent");
            sendUnsent();
            Log.d(TAG, "forced send unsent end");
            Log.d(TAG, "=======================");
        }

        return stats;
    }

    private boolean shouldUpdate() {
        // True on dev builds, when nothing is cached, or when the last query is more than a week
        // old: a query from 8 days ago is stale, one from 6 days ago is not.
        return GlobalContext.getFlags().IS_DEV_VERSION || stats == null || lastQueryTimestamp < System.currentTimeMillis() - STATS_EXPIRATION_PERIOD;
    }

    /** Resamples the limits to newSize evenly spaced points */
    public static long[] redistribute(long[] limits, final int newSize) {
        // Evaluates y of the PLFunction built from limits at x = i / (newSize - 1) and truncates
        // each result to long; with newSize 11 the x values are 0, 0.1, ..., 1.0. An array that
        // already has newSize elements is returned as is.
        Log.d(TAG, "redistribute " + Arrays.toString(limits) + " to " + newSize );
        if (limits.length != newSize) {
            PLFunction plf = new PLFunction(limits);
            long[] ret = new long[newSize];
            float segmentW = 1f / (newSize - 1);

            for (int i = 0; i < newSize; ++i) {
                ret[i] = (long)plf.y(i * segmentW);
            }

            limits = ret;
        }

        return limits;
    }

    public static long getPositionInRange(long value, long[] limits) {
        // Values at or below the first limit give 0, and values at or above the last give 100.
        // Between them, the loop starts at 5 and adds 10 for each later limit the value reaches.
        // With limits 0, 10, ..., 100 and value 35, it passes 10, 20 and 30 and stops at 40,
        // giving 35. limits must be non-empty, or indexing throws.
        Log.d(TAG, "getPositionInRange " + value + ", " + Arrays.toString(limits));
        long result;

        if (value <= limits[0]) {
            result = 0;
        } else if (value >= limits[limits.length - 1]) {
            result = 100;
        } else {

            // find such that limits[i - 1] <= userValue < limits[i]
            int position = 5;
            for (int i = 0; i < limits.length - 1 && value >= limits[i + 1]; ++i) {
                position += 10;
            }

            result = position;
        }

        return result;
    }

    public void sendUnsent() {
        Log.d(TAG, "sendUnsent");
        // Dates are handled oldest first. A day with logging state changes is skipped but still
        // counted as submitted. The first failed send stops the loop, so that day and later ones
        // are retried on the next call. The reached timestamp is persisted even when nothing was
        // sent.
        List<Date> unsentDates = getUnsentDates();

        FactManager fm = FactManager.getInstance(ctx);
        for (Date date : unsentDates) {
            if (fm.hasLoggingStateChanges(FactPeriod.Day(date))) {
                Log.v(TAG, "Skipping date with incomplete data: " + date.toString());
                lastSubmitTimestamp = date.getTime();
            } else {
                if (sendDateInfo(date)) {
                    Log.v(TAG, "sent data for date " + date.toString());
                    lastSubmitTimestamp = date.getTime();
                } else {
                    break;
                }
            }
        }

        prefs.edit().putLong(LAST_SUBMIT_DATE_PREFS_KEY, lastSubmitTimestamp).commit();
    }

    public List<Date> getUnsentDates() {
        // Returns one Date per day from the start day up to, but not including, today's local
        // midnight. The start is the day after lastSubmitTimestamp, or the first logged event when
        // nothing was submitted, each raised to MIN_TIMESTAMP, and it keeps that timestamp's time
        // of day. A last submit on a Monday at 10:00 with today a Thursday gives Tuesday 10:00 and
        // Wednesday 10:00.
        List<Date> ret = new ArrayList<>();

        Calendar today = Calendar.getInstance();
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        Calendar lastDateUnsent = Calendar.getInstance();

        if (lastSubmitTimestamp != 0) {
            lastDateUnsent.setTimeInMillis(Math.max(lastSubmitTimestamp, MIN_TIMESTAMP));
            lastDateUnsent.add(Calendar.DAY_OF_MONTH, 1); // set lastDateUnsent as the date after the last submitted
        } else {
            long firstLoggedEvent = FactManager.getInstance(ctx).getFirstLoggedEventDate();
            lastDateUnsent.setTimeInMillis(Math.max(firstLoggedEvent, MIN_TIMESTAMP));
        }

        Log.d(TAG, "getUnsentDates from (inclusive): " + lastDateUnsent);
        Log.d(TAG, "getUnsentDates to (exclusive): " + today);

        while (lastDateUnsent.before(today)) {
            ret.add(lastDateUnsent.getTime());
            lastDateUnsent.add(Calendar.DAY_OF_MONTH, 1);
        }

        Log.d(TAG, "getUnsentDates dates returned: " + ret.size());
        return ret;
    }

    /**
     * Three ranking limit arrays, one per metric, as fetched and resampled by queryServer or
     * restored by loadData. The no-arg constructor gives 11 zeros each, the size queryServer
     * produces. The other constructor keeps references to the given arrays, and final stops
     * reassignment but not changes to elements.
     */
    public static class PeriodStats {
        public final long[] usage;
        public final long[] unlocks;
        public final long[] offtime;

        protected PeriodStats() {
            this.usage = new long[11];
            this.unlocks = new long[11];
            this.offtime = new long[11];
        }

        public PeriodStats(long[] usage, long[] unlocks, long[] offtime) {
            this.usage = usage;
            this.unlocks = unlocks;
            this.offtime = offtime;
        }
    }
}
