/*
 * Stores usage-time goals of three kinds in the SQLite goals table, measures current usage for
 * each kind with its own SQL query, and raises notifications when a goal is exceeded. Goals are
 * not deleted from the table; removal sets high flag bits that the goal lookups filter out. verify
 * runs on a background executor. It compares freshly measured daily and session values with the
 * last value kept in the goalState table, stores the new value and queues a Notifier that hands
 * the state to the static listener. The notifications switch and per-type ignore flags live in a
 * lazily opened shared-preferences file that the static methods share, and limits are held in
 * seconds and converted to the caller's TimeUnit on the way out.
 */
package co.oblatia.lifestyle.core.goals;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.notification.NotificationProcessingService;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds an immutable id plus a mutable type, limit and flags. Instances are ordered by type
 * priority, so a sorted set lists daily before session before app.
 */
public class Goal implements Comparable<Goal> {

  private static final String TAG = "Goals";

  /**
   * Option bits kept in the low bits of flags; none of them overlaps OPT_DELETED, so setting them
   * never hides a goal.
   */
  public static final long OPT_NOTIFY_ON_DAILY_FAILED = 0x01L;
  public static final long OPT_NOTIFY_ON_SESSION_FAILED = 0x02L;
  public static final long OPT_NOTIFY_ON_APP_FAILED = 0x04L;

  /**
   * Mask covering bit 31 and every bit above it. A row counts as deleted when its flags share any
   * bit with this mask, which is what the WHERE clauses test with flags & ? = 0.
   */
  public static final long OPT_DELETED = 0xFFFFFFFF80000000L;

  /**
   * Single static receiver for goal notifications. Notifier reads it when it runs, so a listener
   * set or cleared later still applies to notifications already queued.
   */
  private static GoalListener listener;
  /**
   * Cached by getPrefs on first use.
   */
  private static SharedPreferences prefs;


  public static void setGoalListener(GoalListener l) {
    listener = l;
  }

  /**
   * Ordering weights read through Type.priority by compareTo; the larger value sorts first.
   */
  private static final int PRIORITY_DAILY = 30000;
  private static final int PRIORITY_SESSION = 20000;
  private static final int PRIORITY_APP = 10000;

  // warn if > 80% goal
  private static final float WARNING_THRESHOLD = .8f;

  /**
   * Per-type bounds and step handed to Type. The defaults are in minutes, since createNew(Type)
   * multiplies them by 60 before storing seconds.
   */
  private static final int DAILY_MIN = 10;
  private static final int DAILY_MAX = 240;
  private static final int DAILY_STEP = 10;

  private static final int DAILY_DEFAULT = 180;

  private static final int SESSION_MIN = 5;
  private static final int SESSION_MAX = 60;
  private static final int SESSION_STEP = 5;

  private static final int SESSION_DEFAULT = 10;
  private static final int APP_MIN = 2;
  private static final int APP_MAX = 60;
  private static final int APP_STEP = 2;

  private static final int APP_DEFAULT = 10;

  /**
   * sum of today's usage periods, in seconds
   */
  private static final String DAILY_QUERY =
    "SELECT sum(period) FROM (" +
      "SELECT period FROM validAppUsage " +
      "WHERE date(time/1000, 'unixepoch', 'localtime') = date('now', 'localtime') " +
      "UNION ALL " +
      "SELECT period FROM currentAppUsage);";

  /**
   * Seconds since the most recent nevent row that joins ndevstart, taking nevent.time as
   * milliseconds.
   */
  private static final String SESSION_QUERY =
    "SELECT strftime('%s', 'now') - (time / 1000) as period " +
      "from ndevstart natural join nevent " +
      "order by nevent.time desc limit 1;";

  /**
   * Two columns: the current time in milliseconds and the seconds since the latest app-start
   * event.
   */
  private static final String APP_QUERY =
    "SELECT strftime('%s', 'now')*1000 as time, strftime('%s', 'now') - (time/1000) as period " +
      "FROM nappstart NATURAL JOIN nevent ORDER BY nevent.time DESC LIMIT 1;";


  private static final String GOALS_TABLE = "goals";
  private static final String GOAL_STATE_TABLE = "goalState";

  private static final String DAY_SELECT = "day = ?";
  private static final String[] QUERY_VALUE = {"value"};

  private static final String TYPE_FIELD = "type";
  private static final String VALUE_FIELD = "value";
  private static final String FLAGS_FIELD = "flags";
  private static final String[] GOALS_COLUMNS = {"id", TYPE_FIELD, VALUE_FIELD, FLAGS_FIELD};
  /**
   * Both not-deleted WHERE strings take the OPT_DELETED mask as a bound string argument, so the
   * bitwise test keeps only rows with none of the deleted bits set.
   */
  private static final String WHERE_GOAL_TYPE = TYPE_FIELD + " = ? AND " + FLAGS_FIELD + " & ? = 0";

  private static final String WHERE_NOT_DELETED = FLAGS_FIELD + " & ? = 0";
  private static final String WHERE_GOAL_ID = "id = ?";

  /**
   * Averages the value column of the daily history table, the same table that query reads for
   * Type.Daily.
   */
  private static final String DAILY_AVG_QUERY =
    "SELECT avg(" + VALUE_FIELD + ") " +
      "FROM " + Type.Daily.table;

  /**
   * Every data access opens the database through the shared schema builder, and the writable
   * handle is used even for reads.
   */
  private static SQLiteDatabase getDataBase() {
    SQLiteSchemaBuilder sh = SQLiteSchemaBuilder.getBuilder();
    return sh.getWritableDatabase();
  }


  /**
   * Returns 0 when the query fails or yields no row. Otherwise getInt truncates the average to
   * whole seconds before conversion, e.g. an average of 5400.6 becomes 5400, which is 90 in
   * MINUTES.
   */
  public static long getDailyAverage(TimeUnit tu) {
    Cursor c = null;
    try {
      SQLiteDatabase db = getDataBase();
      c = db.rawQuery(DAILY_AVG_QUERY, null);
      if (c != null && c.moveToFirst()) {
        int avg = c.getInt(0);
        return tu.convert(avg, TimeUnit.SECONDS);
      }
    } catch (Exception e) {
      return 0;
    } finally {
      if (c != null) c.close();
    }
    return 0;
  }

  /**
   * Bound argument for WHERE_NOT_DELETED: the deleted mask as a signed decimal string.
   */
  private static final String[] OPT_DELETED_ARGS = new String[]{Long.toString(OPT_DELETED)};


  /**
   * True when at least one non-deleted row of this type exists; a database error is swallowed and
   * reported as false.
   */
  public static boolean hasGoal(Goal.Type type) {
    Cursor cursor = null;
    try {
      SQLiteDatabase db = getDataBase();
      cursor = db.query(GOALS_TABLE, new String[]{"id"}, WHERE_GOAL_TYPE, new String[]{type.name, Long.toString(OPT_DELETED)}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return true;
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return false;
  }

  /**
   * Like hasGoal but across all types; setEnabled uses it to decide whether default goals are
   * needed.
   */
  public static boolean hasGoals() {
    Cursor cursor = null;
    try {
      SQLiteDatabase db = getDataBase();
      // will only return not-deleted
      cursor = db.query(GOALS_TABLE, GOALS_COLUMNS, WHERE_NOT_DELETED, OPT_DELETED_ARGS, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return true;
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return false;
  }


  /**
   * Returns the first non-deleted goal of the type, or null when none exists or the query throws.
   * Since no order is given, SQLite decides which of several matching rows comes first.
   */
  public static Goal get(Type type) {
    Cursor cursor = null;
    try {
      Goal goal;
      SQLiteDatabase db = getDataBase();

      cursor = db.query(GOALS_TABLE, GOALS_COLUMNS, WHERE_GOAL_TYPE, new String[]{type.name, Long.toString(OPT_DELETED)}, null, null, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          // Id and value are read with getInt, so they pass through int before widening to long.
          long id = cursor.getInt(0);
          long maxValue = cursor.getInt(2);
          int opts = cursor.getInt(3);
          goal = new Goal(id, type, maxValue, opts);
          return goal;
        }
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return null;
  }

  /**
   * Builds the sorted set of non-deleted goals. Because compareTo looks only at type priority, a
   * second row of the same type counts as equal and TreeSet keeps the first one added. An error
   * ends the loop and returns whatever was read so far.
   */
  public static Collection<Goal> getCurrent() {
    SortedSet<Goal> goals = new TreeSet<>();
    Cursor cursor = null;
    try {
      SQLiteDatabase db = getDataBase();
      // does only return not-deleted
      cursor = db.query(GOALS_TABLE, GOALS_COLUMNS, WHERE_NOT_DELETED, OPT_DELETED_ARGS, null, null, null);
      Goal goal;
      if (cursor != null) {
        while (cursor.moveToNext()) {
          goal = new Goal(
            cursor.getInt(0),
            Type.fromString(cursor.getString(1)),
            cursor.getInt(2),
            cursor.getInt(3));
          goals.add(goal);
        }
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return goals;
  }

  /**
   * Reads the stored seconds for one day from the type's history table, matching the day column
   * against the date formatted as yyyy-MM-dd. Returns 0 when no row exists or on error.
   */
  public static long query(Type t, Date date, TimeUnit tu) {
    Cursor c = null;
    try {
      SQLiteDatabase db = getDataBase();
      c = db.query(t.table, QUERY_VALUE, DAY_SELECT, new String[]{sdf.format(date)}, null, null, null);
      if (c != null && c.moveToFirst()) {
        long v = tu.convert(c.getInt(0), TimeUnit.SECONDS);
        return v;
      }
    } catch (Exception ignored) {
    } finally {
      if (c != null) c.close();
    }
    return 0;
  }

  /**
   * Runs the type's live-usage query and treats its first column as seconds; returns 0 when the
   * query yields no row or fails.
   */
  public static long getCurrentValue(Type type, TimeUnit tu) {
    Cursor c = null;
    try {
      SQLiteDatabase db = getDataBase();
      c = db.rawQuery(type.queryCurrent, null);

      if (c != null && c.moveToFirst()) {
        int value = c.getInt(0);
        long v = tu.convert(value, TimeUnit.SECONDS);
        return v;
      }
    } catch (Exception ignored) {
    } finally {
      if (c != null) c.close();
    }
    return 0;
  }

  public long getCurrentValue(TimeUnit tu) {
    return getCurrentValue(this.type, tu);
  }


  /**
   * Only two outcomes exist, so any state that is not Ok is Failed.
   */
  public enum GoalState {
    Ok(0),
    Failed(2);

    public final int level;

    public boolean accomplished() {
      return this == Ok;
    }

    public boolean failed() {
      return this == Failed;
    }

    GoalState(int what) {
      this.level = what;
    }
  }


  public Goal(long id, Type type, long max, int options) {
    this.id = id;
    this.type = type;
    this.max = max;
    this.flags = options;
  }

  private final long id;
  public Type type;
  private long max;
  private long flags;

  /**
   * Fails as soon as usage reaches the limit, not only when it exceeds it. With max 600, actual
   * 599 gives ratio 0.998 and Ok, while actual 600 gives 1.0 and Failed.
   */
  private GoalState evaluate(long actual) {
    // are we disappointed?
    float ratio = (float) actual / max;
    if (ratio < 1) {
      return GoalState.Ok;
    } else {
      return GoalState.Failed;
    }
  }

  /**
   * Converts with truncation, e.g. a 90-second limit reads as 1 in MINUTES.
   */
  public long max(TimeUnit tu) {
    return tu.convert(max, TimeUnit.SECONDS);
  }

  /**
   * Changes only the in-memory limit in seconds, e.g. 30 MINUTES becomes 1800; update must be
   * called to persist it.
   */
  public void setMax(int newValue, TimeUnit tu) {
    max = TimeUnit.SECONDS.convert(newValue, tu);
  }

  /**
   * A day with no history row reads as 0 usage, so it counts as accomplished when max is positive.
   */
  public boolean accomplishedOn(Date date) {
    return evaluate(query(type, date, TimeUnit.SECONDS)).accomplished();
  }

  public GoalState check(Date date) {
    return evaluate(query(type, date, TimeUnit.SECONDS));
  }

  /**
   * Writes the type, limit and flags of this instance back to its row by id. Failures are logged,
   * not thrown, and this is returned for chaining.
   */
  public Goal update() {
    try {
      SQLiteDatabase db = getDataBase();
      ContentValues gv = buildContentValues(type, max, flags);
      int num = db.update(GOALS_TABLE, gv, WHERE_GOAL_ID, new String[]{Long.toString(id)});
      if (num != 1) {
        Log.w(TAG, "updated wrong number of rows: " + num);
      }
    } catch (Exception e) {
      Log.e(TAG, "update failed ", e);
    }
    return this;
  }

  /**
   * Soft delete: ORs the deleted mask into the stored flags so the lookups stop returning the row,
   * while this object's own flags field stays unchanged.
   */
  public void remove() {
    try {
      SQLiteDatabase db = getDataBase();
      ContentValues gv = new ContentValues();

      // mark as deleted but don't delete
      gv.put(FLAGS_FIELD, flags | OPT_DELETED);
      int num = db.update(GOALS_TABLE, gv, WHERE_GOAL_ID, new String[]{Long.toString(id)});
      if (num != 1) {
        Log.w(TAG, "Could not remove/update goal " + this.toString());
      }
    } catch (Exception e) {
      Log.e(TAG, "save failed ", e);
    }
  }

  /**
   * max is in seconds. Returns null when insert reports -1 or throws, otherwise a Goal carrying
   * the new row id.
   */
  public static Goal createNew(Type type, int max, int options) {
    try {
      ContentValues cv = buildContentValues(type, max, options);
      SQLiteDatabase db = getDataBase();
      long id = db.insert(GOALS_TABLE, null, cv);
      if (id != -1) {
        return new Goal(id, type, max, options);
      }
    } catch (Exception e) {
      Log.e(TAG, "save failed ", e);
    }
    return null;
  }

  /**
   * Creates a goal with no options and the type's default converted from minutes to seconds, e.g.
   * Daily 180 becomes 10800.
   */
  public static Goal createNew(Type t) {
    return createNew(t, t.defaultValue * 60, 0);
  }

  private static ContentValues buildContentValues(Type type, long max, long options) {
    ContentValues cv = new ContentValues();
    cv.put(TYPE_FIELD, type.name);
    cv.put(VALUE_FIELD, max);
    cv.put(FLAGS_FIELD, options);
    return cv;
  }


  /**
   * Formats dates into the yyyy-MM-dd keys of the history tables' day column.
   */
  private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  /**
   * Task queued on the executor to deliver one state change; minutes is the measured value in
   * whole minutes.
   */
  private static class Notifier implements Runnable {
    private final Type type;
    private final GoalState state;
    private final int minutes;

    Notifier(Type type, GoalState state, int minutes) {
      this.type = type;
      this.state = state;
      this.minutes = minutes;
    }

    @Override
    public void run() {
      if (listener != null) {
        listener.showGoalState(type, state, minutes);
      }
    }
  }


  /**
   * Does nothing unless goal notifications and habit logging are both on. Otherwise queues one
   * background task that checks the daily goal and then the session goal.
   */
  public static void verify() {
    final GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();


    if (!Goal.notificationsEnabled() || !gPrefs.isHabitLogging()) {
      return;
    }

    // background thread
    final ExecutorService executor = Util.getExecutorService();

    executor.execute(new Runnable() {
      private long clamp(long val, long min, long max) {
        if (val < min) {
          return min;
        } else if (val > max) {
          return max;
        }
        return val;
      }

      // Rounds down to a multiple of steps, e.g. round(1250, 600) gives 1200.
      private long round(long val, long steps) {
        return val / steps * steps;
      }

      // Notifies only on the transition into Failed. With max 10800, a last value of 10750 (Ok)
      // and a current value of 10810 (Failed) post one notification with 180 minutes. A later
      // 10900 compared with 10810 is Failed both times and posts nothing.
      private void checkDailyGoal() {
        if (Goal.isIgnored(Type.Daily)) {
          return;
        }
        Goal daily = get(Type.Daily);
        if (daily == null) {
          return;
        }

        // clamp value to max value of a day and min value of zero
        long currentValue = clamp(daily.getCurrentValue(TimeUnit.SECONDS), 0, 86400);
        // Returns 0 when no state row exists yet, so any non-zero first measurement counts as new.
        long lastValue = daily.getLastValue();

        Log.v(TAG, "checkDailyGoal lastValue: " + lastValue + ", currentValue: " + currentValue);

        // new value?
        if (currentValue != lastValue) {
          // always remember new value
          daily.storeNewValue(currentValue);

          // Without a listener the value is still stored, so a transition that happens meanwhile
          // is not reported later.
          if (listener != null) {
            // check if it lead to change in state
            GoalState currentState = daily.evaluate(currentValue);
            if (currentState != GoalState.Ok) {
              GoalState lastState = daily.evaluate(lastValue);
              if (currentState != lastState) {
                executor.execute(new Notifier(Type.Daily, currentState, (int) (currentValue / 60)));
              }
            }
          }
        }
      }

      // The stored value is the session length at which the current notification interval began,
      // and a notification fires each time the session has grown by max beyond it. With max 600
      // and a stored 0, a current value of 650 notifies with 10 minutes and stores 600, so the
      // next notification comes at 1200 or more.
      private void checkSessionGoal() {
        if (Goal.isIgnored(Type.Session)) {
          return;
        }
        Goal sessionGoal = get(Type.Session);
        if (sessionGoal == null) {
          return;
        }
        // clamp value to max value of time since start w/ min value of zero
        long currentValue = clamp(sessionGoal.getCurrentValue(TimeUnit.SECONDS), 0, SystemClock.uptimeMillis() / 1000);
        long lastValue = sessionGoal.getLastValue();

        // did session goal fail?
        if (currentValue >= lastValue + sessionGoal.max) {
          // Posted regardless of listener, because Notifier itself skips delivery when none is
          // set.
          executor.execute(new Notifier(Type.Session, GoalState.Failed, (int) (currentValue / 60)));
          // store start of *next* interval
          sessionGoal.storeNewValue(round(currentValue, sessionGoal.max));
        }
      }

      @Override
      public void run() {
        checkDailyGoal();
        checkSessionGoal();
      }
    });
  }


  /**
   * Row for goalState keyed by the goal id.
   */
  private static ContentValues buildStateContentValues(Goal g, long value) {
    ContentValues cv = new ContentValues();
    cv.put("id", g.id);
    cv.put(VALUE_FIELD, value);
    return cv;
  }


  /**
   * Upsert: updates the goal's goalState row and inserts one only when no row was changed; an
   * insert returning -1 is logged.
   */
  private void storeNewValue(long value) {
    Log.v(TAG, "storeNewValue " + this + ": " + value);
    SQLiteDatabase db = getDataBase();
    try {
      ContentValues cv = buildStateContentValues(this, value);
      int u = db.update(GOAL_STATE_TABLE, cv, WHERE_GOAL_ID, new String[]{Long.toString(id)});
      if (u == 0) {
        long i = db.insert(GOAL_STATE_TABLE, null, cv);
        if (i == -1) {
          Log.w(TAG, "could not store new goal value for goal " + id);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "store new goal value failed ", e);
    }
  }

  /**
   * Reads this goal's stored state value, returning 0 when no row exists or the read fails.
   */
  private long getLastValue() {
    Cursor cursor = null;
    try {
      SQLiteDatabase db = getDataBase();
      cursor = db.query(GOAL_STATE_TABLE, QUERY_VALUE, WHERE_GOAL_ID, new String[]{Long.toString(id)}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getLong(0);
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return 0;
  }

  @Override
  public String toString() {
    return type.name + " (" + id + "/ " + flags + ") ";
  }

  /**
   * Acts only when the stored flag actually changes. Enabling also turns on notifications and
   * habit logging and, when no non-deleted goal exists, creates default daily and session goals;
   * disabling only clears the flag.
   */
  public static void setEnabled(boolean value) {
    AppPrefs p = new AppPrefs();
    if (p.get(AppPrefs.Flag.GoalsEnabled) != value) {
      p.set(AppPrefs.Flag.GoalsEnabled, value);
      Log.i(TAG, "Goals enabled: " + value);
      if (value) {
        // by default, enable notifications, too
        Goal.notificationsEnabled(true);
        GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();
        if (!gPrefs.isHabitLogging()) {
          gPrefs.setHabitLogging(true);
        }
        // by default, create daily- and session goal
        if (!Goal.hasGoals()) {
          Goal.createNew(Type.Daily);
          Goal.createNew(Type.Session);
        }
      }
    }
  }

  @Override
  public int compareTo(Goal another) {
    return Integer.valueOf(another.type.priority).compareTo(type.priority);
  }

  /**
   * Red at or above the limit, yellow from 80 percent, else green; with max 600, 480 is yellow and
   * 479 green.
   */
  public static int getGoalColorRes(long actual, long max) {
    if (actual >= max) {
      return R.color.red;
    } else if (actual >= max * WARNING_THRESHOLD) {
      return R.color.ci_yellow;
    } else {
      return R.color.green;
    }
  }


  /**
   * Opens the private goals preferences through the global context on the first call and reuses
   * them afterwards.
   */
  private static SharedPreferences getPrefs() {
    if (prefs == null) {
      prefs = GlobalContext.getCtx().getSharedPreferences("goals", Context.MODE_PRIVATE);
    }
    return prefs;
  }

  /**
   * Defaults to off when the key was never written.
   */
  public static boolean notificationsEnabled() {
    return getPrefs().getBoolean("notifications", false);
  }

  public static void notificationsEnabled(boolean value) {
    Log.d(TAG, "notificationsEnabled " + value);
    // apply updates the in-memory value at once and writes to disk in the background.
    getPrefs().edit().putBoolean("notifications", value).apply();
  }

  /**
   * For each type, resets the stored state value to 0, so the session interval count restarts at
   * zero and the next daily value counts as new. It also clears the type's ignore flag and cancels
   * any pending reminder for it.
   */
  public static void clearGoal(Goal.Type... types) {
    for (Goal.Type type : types) {
      Log.d(TAG, "clearGoal " + type);
      Goal goal = Goal.get(type);
      if (goal != null) {
        goal.storeNewValue(0);
      }
      Goal.ignore(type, false);
      NotificationProcessingService.cancelPendingGoalReminder(GlobalContext.getCtx(), type);
    }
  }

  /**
   * Per-type switch stored under prefsKey, defaulting to false; verify skips an ignored type.
   */
  public static boolean isIgnored(Goal.Type type) {
    return getPrefs().getBoolean(type.prefsKey(), false);
  }

  public static void ignore(Goal.Type type, boolean value) {
    Log.d(TAG, "ignore " + type + ": " + value);
    getPrefs().edit().putBoolean(type.prefsKey(), value).apply();
  }


  /**
   * Each constant bundles its stored name, history table, limit bounds, default in minutes, sort
   * priority and live-usage query.
   */
  public enum Type {
    Daily("daily", "dailyGoal", DAILY_MIN, DAILY_MAX, DAILY_STEP, DAILY_DEFAULT, PRIORITY_DAILY, DAILY_QUERY),
    Session("session", "sessionGoal", SESSION_MIN, SESSION_MAX, SESSION_STEP, SESSION_DEFAULT, PRIORITY_SESSION, SESSION_QUERY),
    App("app", "appGoal", APP_MIN, APP_MAX, APP_STEP, APP_DEFAULT, PRIORITY_APP, APP_QUERY);

    public final int min;
    public final int max;
    public final int steps;
    public final String name;
    /**
     * Per-day history table read by query and, for Daily, by getDailyAverage.
     */
    private final String table;
    public final int priority;
    final String queryCurrent;

    private final int defaultValue;

    Type(String name, String table, int min, int max, int step, int defaultValue, int
      priority, String queryCurrent) {
      this.name = name;
      this.table = table;
      this.min = min;
      this.max = max;
      this.steps = step;
      this.priority = priority;
      this.defaultValue = defaultValue;
      this.queryCurrent = queryCurrent;
    }

    /**
     * Falls back to Daily for any name with no match, including null.
     */
    public static Goal.Type fromString(String name) {
      for (Goal.Type type : values()) {
        if(type.name.equals(name)) {
          return type;
        }
      }
      return Daily;
    }

    public String prefsKey() {
      return "ignore-"+name;
    }
  }

  /**
   * Receives the states queued by verify; calls arrive from the Notifier task on the executor, not
   * on the caller's thread.
   */
  public interface GoalListener {
    /**
     * @param type goal type
     * @param state success/ failure
     * @param minutes current value (minutes)
     */
    void showGoalState(Goal.Type type, GoalState state, int minutes);

  }

}
