/*
 * Computes daily scores from the start events logged in nevent and stores them in the scores
 * table. Each local hour that has qualifying events costs up to 4 points off a starting 100.
 * updateScores calls updateScoresFast, which picks a first day from the stored reset time and the
 * latest saved score, walks hourly totals from QUERY_MISSING_FAST, and builds one DayScore per
 * day, which saveScores then updates or inserts by timestamp. todayPoints and todayScore work out
 * today's values directly from devStart events and never write. The static timeZoneDiffinMillis is
 * set by updateScoresFast and read by buildDayScore and doUpdateScores, so it must run before
 * either of them.
 */
package co.oblatia.lifestyle.core.habitlab.fact;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class OfftimeScoreCalculator {

    public static final int SCORE_MAX = 100;
    public static final int SCORE_MIN = 0;
    /**
     * Used when the today cursor is null, for days after the first gap-filled day, and for the
     * single row saved when no other score is produced.
     */
    public static final int SCORE_DEFAULT = 53;

    public static final String TABLE = "scores";

    public static final String TAG = "OfftimeScoreCalculator";

    /**
     * Raw offset of the default time zone in milliseconds, which excludes daylight saving; it is
     * reassigned on every updateScoresFast call.
     */
    protected static int timeZoneDiffinMillis;

    /**
     * One row per local hour counted since the epoch, so h / 24 is the local day index. The upper
     * bound turns today's local midnight into a UTC instant in milliseconds: local midnight read
     * as UTC seconds, minus local now, plus UTC now. Today's events are therefore excluded. The
     * rows are handed to updateScoresFast in the order the cursor returns them.
     */
    private static final String QUERY_MISSING_FAST =
            "select cast(" +
                    // hours since epoch in local time
                    "strftime('%s',time/1000,'unixepoch','localtime')*1.0/60/60 as int) as h, " +
                    // min(4,*) caps each hour at 4 points of score
                    "min(4,count(*))" +
                    " as points" +
                    " from nevent" +
                    " where time >= ?" +
                    " and time < ((strftime('%s',strftime('%Y-%m-%d','now','localtime')) - strftime('%s','now','localtime') + strftime('%s','now')) * 1000)" +
                    " and type in ('appStart', 'comStart', 'devStart')" +
                    " group by h;";

    /**
     * Aggregate query, so it yields one row even on an empty table, where max(time) is NULL.
     */
    private static final String QUERY_LAST_TIMESTAMP = "select max(time)"
            + " from scores";

    private static SQLiteDatabase getDataBase() {
        return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
    }

    /**
     * Keys are local hours of the day, 0 to 23, and hours with no devStart event today are absent
     * from the map.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, Integer> todayPoints() {
        String sql = "select" +
                // localtime, since this populates an hour axis
                " strftime('%H', time/1000, 'unixepoch', 'localtime') as h," +
                // min(4,*) caps each hour at 4 points of score
                " min(4,count(*))" +
                " as points" +
                " from nevent" +
                " where date(time/1000, 'unixepoch', 'localtime') = date('now', 'localtime')" +
                " and type in ('devStart')" +
                " group by h;";
        Map<Integer, Integer> res = new HashMap<Integer, Integer>();

        Cursor cur = getDataBase().rawQuery(sql, null);
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    int h = cur.getInt(0);
                    int p = cur.getInt(1);
                    res.put(h, p);
                }
            } finally {
                cur.close();
            }
        }
        return res;
    }

    public static int todayScore() {
        // Scales the points so far to a full day and subtracts them from 100. For example, at
        // local hour 10 with 15 points, 15 / 10 * 24 = 36 gives a score of 64. The max(1, ...)
        // keeps the divisor at 1 during hour 0.
        String sql = "select 100 - cast ((cast ( sum(points) as Float ) / max(1, cast (strftime('%H', 'now', 'localtime') as Integer) ) * 24) as Integer) as score from (" +
                "select" +
                // localtime, since this works on an hour axis
                " strftime('%H', time/1000, 'unixepoch', 'localtime') as h," +
                // min(4,*) caps each hour at 4 points of score
                " min(4,count(*))" +
                " as points" +
                " from nevent" +
                " where date(time/1000, 'unixepoch', 'localtime') = date('now', 'localtime')" +
                " and type in ('devStart')" +
                " group by h" +
                ");";
        Cursor cur = getDataBase().rawQuery(sql, null);
        int todayScore;
        if(cur == null){
            todayScore = SCORE_DEFAULT;
        }else try {
            // Summing over no rows still returns one row with NULL, so a day with no devStart
            // events scores SCORE_MAX.
            if (!cur.moveToFirst() || cur.isNull(0)) {
                todayScore = SCORE_MAX;
            }else {
                todayScore = cur.getInt(0);
            }
        } finally {
            cur.close();
        }

        return todayScore;
    }

    /**
     * Holds a score with its timestamp in milliseconds, which saveScores stores as the time
     * column.
     */
    private static class DayScore {
        public final long time;
        public final int score;

        public DayScore(long time, int score) {
            this.time = time;
            this.score = score;
        }
    }

    /**
     * Keys of the form yyyy-MM-dd sort chronologically as strings and parse to local midnight in
     * the default time zone.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
            Locale.ENGLISH);

    /**
     * Synchronizing on the class keeps two updates from building and saving scores at once;
     * passing false lets the latest stored score move the start day later.
     */
    public static synchronized void updateScores() {
        updateScoresFast(false);
    }


    /**
     * Deletes every score row, but leaves the DBResetTime preference that updateScoresFast reads
     * untouched.
     */
    public static void resetScores(){
            getDataBase().delete(TABLE, null, null);
    }


    /**
     * Reads timeZoneDiffinMillis, so it relies on updateScoresFast having set it. Days from the
     * day after getLastScoreTime up to, but not including, today that the query did not return are
     * filled with SCORE_MAX before saving.
     */
    private static void doUpdateScores() {        // this is very not fast
        Log.d(TAG, "doUpdateScores");
        final String Q = "select day, 100 - sum(points) as score from ("
                + "   select"
                + "     date(time/1000, 'unixepoch', 'localtime') as day,"
                + "     strftime('%H', time/1000, 'unixepoch', 'localtime') as h,"
                + "     min(4,count(*)) as points"
                + "   from"
                + "     nevent"
                + "   where"
                + "    time >= (select max(time) from " + TABLE + ") and"
                + "     day < date('now', 'localtime') and"
                + "     type in ('appStart', 'comStart', 'devStart')"
                + "   group by h"
                + ") group by day;";
        Cursor c = getDataBase().rawQuery(Q, null);
        Log.d(TAG, "doUpdateScores cursor: " + c);
        if (c != null) {
            // A TreeMap keeps the date keys in date order, so the scores are saved
            // chronologically.
            Map<String, Integer> dayScores = new TreeMap<>();
            try {
                while (c.moveToNext()) {
                    String day = c.getString(0);
                    int score = c.getInt(1);
                    Log.d(TAG, "doUpdateScores " + day + ": " + score);
                    dayScores.put(day, score);
                }
            } catch (Exception ex) {
                Log.d(TAG, "Error updating scores", ex);
            } finally {
                c.close();
            }
            long lastTime = getLastScoreTime();
            Log.d(TAG, "lastTime: " + lastTime);
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(timeZoneDiffinMillis + lastTime);
            cl.add(Calendar.DAY_OF_MONTH, 1);
            // stop before today
            Date today = Util.getDayStart(new Date());
            Log.d(TAG, "today: " + today + " - " + today.toString());
            while (cl.getTime().before(today)) {
                String key = sdf.format(cl.getTime());
                Log.d(TAG, "date key: " + key);
                if (!dayScores.containsKey(key)) {
                    Log.d(TAG, "date key not previously calculated, score = max: " + SCORE_MAX);
                    // missing day, complete to max score
                    dayScores.put(key, SCORE_MAX);
                }
                cl.add(Calendar.DAY_OF_MONTH, 1);
            }
            List<DayScore> scores = getDayScores(sdf, dayScores);
            saveScores(scores);
        }
    }

    /**
     * Turns each date key into a DayScore stamped at local midnight; a key that fails to parse is
     * logged and dropped, so the list can be shorter than the map.
     */
    private static List<DayScore> getDayScores(SimpleDateFormat sdf, Map<String, Integer> dayScores) {
        List<DayScore> scores = new ArrayList<DayScore>();
        for (String key : dayScores.keySet()) {
            try {
                Date d = sdf.parse(key);
                scores.add(new DayScore(d.getTime(), dayScores.get(key)));
            } catch (Exception ex) {
                Log.w(TAG, "could not parse date " + key, ex);
            }
        }
        return scores;
    }

    /**
     * Returns the latest score time cut down to a UTC day boundary (a multiple of 86,400,000 ms),
     * or the instant one week ago if there is no score or it is older. The week, 604,800,000 ms,
     * still fits in an int.
     */
    public static long getLastScoreTime() {
        Log.d(TAG, "getLastScoreDate");
        long weekAgo = System.currentTimeMillis() - (60 * 60 * 24 * 7 * 1000);
        Cursor cur = getDataBase().rawQuery(QUERY_LAST_TIMESTAMP, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    long time = cur.getLong(0);
                    Log.d(TAG, "getLastScoreDate time (database): " + time);
                    // remove time of day, keep day
                    long dayTime = time / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000);
                    Log.d(TAG, "getLastScoreDate time (adjusted): " + dayTime);
                    // limit what we calculate to one week
                    if (dayTime > weekAgo) {
                        return dayTime;
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "getLastScoreTime", ex);
            } finally {
                cur.close();
            }
        }
        return weekAgo;
    }

    /**
     * With forcedUpdateSinceReset false, the work starts no earlier than seven days before the
     * latest stored score. Because saveScores matches rows by exact timestamp, recomputed days
     * overwrite their earlier rows rather than adding duplicates.
     */
    private static void updateScoresFast(boolean forcedUpdateSinceReset) {
        Log.d(TAG, "updateScoresFast, forcedUpdateSinceReset: " + forcedUpdateSinceReset);

        List<DayScore> scores = new ArrayList<DayScore>();

        AppPrefs prefs = new AppPrefs();
        // time zone
        TimeZone tz = TimeZone.getDefault();
        timeZoneDiffinMillis =  tz.getRawOffset();

        // days since 1970-01-01, local time
        int todayDay = (int) ((System.currentTimeMillis() + timeZoneDiffinMillis) / (60 * 60 * 24 * 1000L));
        Log.d(TAG, "todayDay: " + todayDay);

        int curDay;

        long resetTime = prefs.get(AppPrefs.Values.DBResetTime);
        Log.d(TAG, "resetTime: " + resetTime);
        // Zero means no reset time was ever stored; the week-ago value is written back, so later
        // calls start from that same instant.
        if (resetTime == 0){
            Log.w(TAG, "Db was never reset, using a reset time of a week ago");
            resetTime = System.currentTimeMillis() - (60 * 60 * 24 * 7 * 1000);
            prefs.set(AppPrefs.Values.DBResetTime, resetTime);
        }

        // start the score calculation the day after the reset
        curDay = (int) ((timeZoneDiffinMillis + resetTime) / (60 * 60 * 24 * 1000L)) + 1;
        Log.d(TAG, "curDay from resetTime: " + curDay);

        if (!forcedUpdateSinceReset) {
            Log.d(TAG, "updateScoresFast, !forcedUpdateSinceReset");

            // start no earlier than a week before the latest score
            Cursor c = null;
            try {
                c = getDataBase().rawQuery(QUERY_LAST_TIMESTAMP, null);
                // If max(time) is NULL and reads as 0, latestscoreDay minus 7 is negative and
                // max() keeps the reset-based day.
                if (c != null && c.moveToNext()) {
                    int latestscoreDay = (int) ((c.getLong(0) + timeZoneDiffinMillis)/ (60 * 60 * 24 * 1000L));
                    curDay = Math.max(curDay, latestscoreDay - 7);
                    Log.d(TAG, "last latestscoreDay: " + latestscoreDay);
                }
            } catch (Exception ex) {
                Log.w(TAG, "updateScoresFast", ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        Log.d(TAG, "curDay: " + curDay);

        int prevScore = SCORE_MAX;
        boolean savedAScore = false;
        // The bound is UTC midnight of curDay. With a negative offset this reaches into the
        // previous local day, and those rows are skipped below.
        Cursor c = getDataBase().rawQuery(QUERY_MISSING_FAST, new String[]{Long.toString(curDay * (60 * 60 * 24 * 1000L))});
        while (c.moveToNext()) {
            // for each hour from the first one onward
            int h = c.getInt(0);
            int newday = h / 24;
            Log.d(TAG, "datarowDay: " + newday);
            // skip rows before the current day
            if (newday < curDay) {
                Log.d(TAG, "datarowDay < curDay");
                continue;
            }

            if (newday > curDay) {
                // step over the days without rows
                while (newday > curDay + 1) {
                    if (!savedAScore) {
                        Log.d(TAG, "!savedAScore");
                        // skipped day gets the max score
                        DayScore prevDayScore = buildDayScore(curDay, SCORE_MAX);
                        scores.add(prevDayScore);
                    }
                    curDay++;
                    Log.d(TAG, "curDay++: " + curDay);
                }
                // first finish the day curDay
                DayScore curDayScore = buildDayScore(curDay, prevScore);
                savedAScore = true;
                scores.add(curDayScore);
                prevScore = SCORE_MAX;
                // then move on to the next
                curDay = newday;
            }
            // Each hour removes at most 4 points. For example, hours with 4, 2 and 1 points leave
            // 93, and a full day of 24 capped hours leaves 4.
            prevScore -= c.getInt(1);
        }

        Log.d(TAG, "todayDay: " + todayDay);
        // now fill in holes
        while (curDay < todayDay) {
            Log.d(TAG, "curDay < todayDay");
            // generate a score for curday , with a value of prevScore (percolating up of last score), even if it's SCORE_MAX
            DayScore prevDayScore = buildDayScore(curDay, prevScore);
            scores.add(prevDayScore);
            // set it back to neutral
            prevScore = SCORE_DEFAULT;
            curDay++;
        }
        c.close();

        // Guarantees at least one row, stamped for yesterday by buildDayScore with SCORE_DEFAULT.
        if(scores.size() == 0){
            Log.i(TAG, "no information found, setting yesterday score to " + SCORE_DEFAULT);
            scores.add(buildDayScore(todayDay - 1, SCORE_DEFAULT));
        }

        saveScores(scores);
    }

    /**
     * Stamps local 01:00 of the following day. For example, with an offset of 7,200,000 ms and
     * curDay 100: 101 * 86,400,000 - 7,200,000 + 3,600,000 = 8,722,800,000. A given day always
     * gets the same timestamp, which lets saveScores match it. Negative scores are raised to
     * SCORE_MIN.
     */
    private static DayScore buildDayScore(int curDay, int score) {
        // one hour after the end of the local day
        long ts = (curDay + 1) * (60 * 60 * 24 * 1000L) - timeZoneDiffinMillis + (1000L * 60 * 60);
        return new DayScore(ts, Math.max(score, SCORE_MIN));
    }

    /**
     * Each score is written on its own, with no enclosing transaction; a failed row is logged and
     * the loop continues, so only part of a list may be stored.
     */
    private static void saveScores(Collection<DayScore> scores) {
        Log.d(TAG, "saveScores");
        long start = System.currentTimeMillis();
            SQLiteDatabase db = getDataBase();
            for (DayScore score : scores) {
                Log.d(TAG, "saveScore " + score.time + " -> "+score.score);
                try {
                    // update if there is an entry for the day already
                    ContentValues values = new ContentValues();
                    values.put("time", score.time);
                    values.put("score", score.score);
                    // Matches on the exact timestamp built by buildDayScore, inserting only when
                    // no row was updated.
                    int count = db.update("scores", values, "time = " + score.time, null);

                    if(count > 0){
                        Log.i(TAG, "Score updated.");
                        // updated, no need to insert
                        continue;
                    }

                    // SQLiteDatabase.insert returns -1 when the row could not be inserted.
                    long res = db.insert(TABLE, null, values);
                    if(res != -1){
                        Log.i(TAG, "Score saved: "+score.time + " = "+score.score);
                    }else{
                        Log.w(TAG, "Score could not be saved!");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Error saving score " + ex.getMessage());
                }
            }
        Log.v(TAG, "saveScores end, time: " + (System.currentTimeMillis() - start));

    }

}
