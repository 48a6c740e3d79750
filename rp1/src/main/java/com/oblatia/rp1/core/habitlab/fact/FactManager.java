/*
 * Answers usage statistics questions from the event database: device time, unlocks, app and
 * contact rankings, score history and per-day counts. Most queries go through one of two helpers.
 * queryFact returns the first row or null and lets exceptions through. queryFacts returns every
 * row, logging errors and returning whatever was built. Both share one lazily opened database and
 * hand each cursor row to a FactBuilder that turns it into a value. Periodic facts fill SQL
 * templates with a TimeGrouping's bucket expression and bound them with dates formatted in that
 * grouping's own pattern. Callers use the single getInstance object, and the TopListFact and
 * PeriodicFact enums hand out that object's loader fields by enum value.
 */
package com.oblatia.rp1.core.habitlab.fact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler;
import com.oblatia.rp1.core.habitlab.fact.dao.impl.OfftimeScoreDAO;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;

import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no per-call state beyond the lazily opened database; the loader fields capture this
 * instance, so every loader handed out queries through the same object.
 */
public class FactManager {
	public static final String TAG = "FactManager";

	/**
	 * Implementations return ranked key and total pairs for events whose time, in epoch
	 * milliseconds, lies between the two bounds inclusive, since each one binds them to BETWEEN.
	 */
	public interface TopListFactLoader extends Serializable {
		public List<KeyValueFact<String, Long>> getFactData(long startDateMillis, long endDateMillis);
	}

	public interface DateFactLoader<T> {
		public T getFact(Date date);
	}

	/**
	 * Implementations return one pair per time bucket of the handler's grouping, keyed by the
	 * bucket's start as parsed back from its SQL string.
	 */
	public interface PeriodicFactLoader extends Serializable {
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler timePeriod);
	}

	public interface UniversalFactLoader<T> extends Serializable {
		public T getFact();
	}

	public enum TopListFact implements Serializable {
		TopCommunicationsCount, TopCommunicationsTime, TopAppsCount, TopAppsTime;

		/**
		 * Resolves through getInstance, so the loader belongs to the singleton whatever Context is
		 * passed here; null comes back only for a constant without a case, and the four current
		 * constants all have one.
		 */
		public TopListFactLoader getLoader(Context ctx) {
			Log.d(TAG, "getLoader ctx: " + ctx);
			FactManager fm = FactManager.getInstance(ctx);
			Log.d(TAG, "getLoader fm: " + fm);
			TopListFactLoader loader = null;
			switch (this) {
			case TopCommunicationsCount:
				loader = fm.topCommunicationsCountLoader;
				break;
			case TopCommunicationsTime:
				loader = fm.topCommunicationsTimeLoader;
				break;
			case TopAppsCount:
				loader = fm.topAppsCountLoader;
				break;
			case TopAppsTime:
				loader = fm.topAppsTimeLoader;
				break;
			default:
				Log.w(TAG, "Fact not recognized!");
			}
			return loader;
		}
	}

	public enum PeriodicFact implements Serializable {
		AppUsage, DeviceUsage, DeviceUnlocks, Score, OfftimesTaken;

		/**
		 * Same lookup as TopListFact.getLoader, with one case for each of the five constants.
		 */
		public PeriodicFactLoader getLoader(Context ctx) {
			Log.d(TAG, "getLoader ctx: " + ctx);
			FactManager fm = FactManager.getInstance(ctx);
			Log.d(TAG, "getLoader fm: " + fm);
			PeriodicFactLoader loader = null;
			switch (this) {
			case DeviceUsage:
				loader = fm.deviceUsageLoader;
				break;
			case DeviceUnlocks:
				loader = fm.deviceUnlocksLoader;
				break;
			case Score:
				loader = fm.scoreLoader;
				break;
			case OfftimesTaken:
				loader = fm.offtimesTakenLoader;
				break;
			case AppUsage:
				loader = fm.appUsageLoader;
				break;
			default:
				Log.w(TAG, "Fact not recognized!");
			}
			return loader;
		}
	}

	public enum TimeGrouping {
		/**
		 * Each grouping pairs an SQL bucket expression with a Java pattern that prints the same
		 * string layout, so a formatted Date can bound a BETWEEN on the bucket and a bucket string
		 * parses back to a Date. For weekly, 'weekday 0' moves a local date forward to the next
		 * Sunday, or keeps a Sunday, and '-6 days' steps back to that week's Monday; a Wednesday
		 * goes to Sunday, then back to the Monday two days before it.
		 */
		Hourly("hour", "strftime('%Y%m%d%H', time/1000, 'unixepoch', 'localtime')", HSDF_DATE, 60 * 60), Daily(
				"day", "strftime('%Y-%m-%d', time/1000, 'unixepoch', 'localtime')", SDF_DATE,
				60 * 60 * 24), Weekly("week", "strftime('%Y-%m-%d', time/1000,  'unixepoch', 'localtime', 'weekday 0', '-6 days')", WSDF_DATE,
				60 * 60 * 24 * 7), Monthly("month", "strftime('%Y-%m', time/1000,  'unixepoch', 'localtime')",
				MSDF_DATE, 60 * 60 * 24 * 30);

		/**
		 * fieldName becomes the column alias %1$s in the templates and selectString the %2$s
		 * expression; selectString is passed to String.format as an argument, so its own % signs
		 * are not read as format specifiers.
		 */
		public final String fieldName, selectString;
		public final SimpleDateFormat sdf;
		/**
		 * Upper bound of a bucket's length in seconds: 3600 for an hour, 86400 for a day, 604800
		 * for a week and 2592000, thirty days, for a month, which 31-day months exceed.
		 */
		public final long maxSecondsInUnit;

		private TimeGrouping(String fieldName, String selectString, SimpleDateFormat sdf, long maxSecondsInUnit) {
			this.fieldName = fieldName;
			this.selectString = selectString;
			this.sdf = sdf;
			this.maxSecondsInUnit = maxSecondsInUnit;
		}
	}

	////////////////////// TEMPLATE SQL
	////////////////////// //////////////////////////////////////////////////////////////////////

	private static final String TOP_ACCESSED_APPS_QUERY[] = new String[] {
			"select packgName, count(packgName) as acc from nevent natural join nappstart s, nappend e where packgName NOT IN (",
			") AND s.id=e.appStartId AND (nevent.time BETWEEN ? AND ?) group by packgName order by acc desc limit %d" },
			TOP_USED_QUERY[] = new String[] {
					"select packgName, sum(period) as usage from nevent natural join nappstart s, nappend e where packgName NOT IN (",
					") AND s.id=e.appStartId AND (nevent.time BETWEEN ? AND ?) group by packgName order by usage desc limit %d" },
					APP_ACCESSES_FOR_DATE[] = new String[] {
							"SELECT count(*) FROM nappstart NATURAL JOIN nevent WHERE packgName NOT IN (",
							") AND date(nevent.time/1000, 'unixepoch', 'localtime') = ?" };

	/**
	 * Groups by the stored number column, whose text EncryptedFactBuilder decrypts. The left outer
	 * join keeps starts with no end row, which count(*) still counts. The %d is filled with the
	 * limit by String.format.
	 */
	private static final String TOP_CONTACTS_QUERY = "select number as who, count (*) as count from nevent natural join nComStart s left outer join nComEnd e on s.id=e.comStartid where (time BETWEEN ? AND ?) group by who order by count desc limit %d;";

	/**
	 * abs(period) makes any negative stored period add to the total rather than reduce it; a start
	 * without an end row has a null period, which sum leaves out.
	 */
	private static final String TOP_CONTACTS_TIME_QUERY = "select number as who, sum(abs(period)) as timespent from nevent natural join nComStart s left outer join nComEnd e on s.id=e.comStartid where (time BETWEEN ? AND ?) group by who order by timespent desc limit %d;";

	/**
	 * These four are run without String.format, so the literal %s inside strftime reaches SQLite
	 * unchanged; passing any of them through String.format would read it as a specifier.
	 */
	private static final String CALLS_FOR_DATE_QUERY = "SELECT count(*) FROM ncomstart NATURAL JOIN nevent WHERE date(nevent.time/1000, 'unixepoch', 'localtime') = ? AND comType = 1",
			SMS_FOR_DATE_QUERY = "SELECT count(*) FROM ncomstart NATURAL JOIN nevent WHERE date(nevent.time/1000, 'unixepoch', 'localtime') = ? AND comType = 2",
			APP_USAGE_FOR_DATE_QUERY = "SELECT sum(period) FROM nappend NATURAL JOIN nevent WHERE date(nevent.time/1000, 'unixepoch', 'localtime') = ?",
			DEVICE_UNLOCKS = "SELECT count(*) FROM ndevStart INNER JOIN nevent ON ndevStart.id = nevent.id WHERE (time > (strftime('%s','now')-43200)*1000)";

	/**
	 * ifnull falls back to the number when no name is stored, and whichever value wins is then
	 * decrypted.
	 */
	private static final String TOP_COMMUNICATION_QUERY = "select ifnull(comName, number) as who, count (*) as no from nComStart group by who order by no desc limit 1;";

	private static final String TOP_COMMUNICATION_PERSON_QUERY = "select ifnull(comName, number) as who, count (*) as no from nComStart where outgoing=1 group by who order by no desc limit 1";

	private static final String MAX_PHONE_OFFTIME_QUERY = "select period from ndevStart order by period desc limit 1";

	private static final String MIN_PHONE_OFFTIME_QUERY = "select period from ndevStart order by period asc limit 1";

	/**
	 * Counts incoming events of this type over the last 604800 seconds, seven days, and divides by
	 * 7 as a real.
	 */
	private static final String AVG_CALLS_PER_DAY_QUERY = "select count(*)*1.0/7 from ncomstart natural join nevent where time > (strftime('%s','now')-604800)*1000 and comtype=1 and outgoing=0";

	private static final String AVG_SMS_PER_DAY_QUERY = "select count(*)*1.0/7 from ncomstart natural join nevent where time > (strftime('%s','now')-604800)*1000 and comtype=2 and outgoing=0";

	private static final String MOST_ACCESSED_APP_QUERY = "select packgName, sum(period) as su from nevent ev, nappend e, nappstart s where ev.id=s.id and s.id=e.appstartid and date('now' , 'localtime')=date(ev.time/1000, 'unixepoch', 'localtime') group by packgName order by su desc limit 1;";

	private static final String MOST_USED_APP_QUERY = "select packgName, count(packgName) from nappstart group by packgName order by count (packgName) desc limit 1";

	/**
	 * day is compared as a yyyy-MM-dd string, so the bounds must be formatted with SDF_DATE.
	 */
	private static final String DAILY_DEVICE_USAGE_QUERY = "select date(time/1000, 'unixepoch', 'localtime') as day, sum(period) as usage from nDevEnd natural join nevent where day BETWEEN ? AND ? group by day order by day ASC";

	private static final String TODAY_DEVICE_TIME_QUERY = "select sum(period) from nDevEnd natural join nevent where date('now' , 'localtime')=date(time/1000, 'unixepoch', 'localtime')";

	/**
	 * The inner UNION adds one row for the still-open session: %3$s is the current epoch seconds,
	 * so that row's time is now in milliseconds and its period is the seconds since the most
	 * recent start event. A last start 600 seconds ago adds 600 to the current bucket. UNION also
	 * merges rows whose time and period are both identical.
	 */
	private static final String GENERIC_DEVICE_USAGE_QUERY = "SELECT %2$s as %1$s, sum(period) as usage FROM (SELECT time, period from ndevend natural join nevent "
			+ "UNION "
			+ "SELECT %3$s*1000 as time, (%3$s - (last/1000)) as period from (SELECT nevent.time as last FROM ndevstart natural join nevent ORDER BY time DESC LIMIT 1)) "
			+ "WHERE (%1$s BETWEEN ? AND ?) " + "GROUP BY %1$s ORDER BY %1$s ASC";
	/**
	 * Counts start rows per bucket; no end rows or open session are involved.
	 */
	private static final String GENERIC_DEVICE_UNLOCKS_QUERY = "SELECT %2$s as %1$s, count(*) as unlocks FROM ndevStart INNER JOIN nevent ON ndevStart.id = nevent.id "
			+ "WHERE (%1$s BETWEEN ? AND ?) " + "GROUP BY %1$s ORDER BY %1$s ASC";
	/**
	 * Not grouped, so a bucket holding several score rows yields several pairs with the same key.
	 */
	private static final String GENERIC_SCORE_QUERY = "SELECT %2$s as %1$s, score FROM scores "
			+ "WHERE (%1$s BETWEEN ? AND ?) " + "ORDER BY %1$s ASC";
	/**
	 * Same shape as the device usage template but over app start and end rows, so the time since
	 * the last app start is added to the current bucket.
	 */
	private static final String GENERIC_APP_USAGE_QUERY = "SELECT %2$s as %1$s, sum(period) as usage FROM (SELECT time, period from nappend natural join nevent "
			+ "UNION "
			+ "SELECT %3$s*1000 as time, (%3$s - (last/1000)) as period from (SELECT nevent.time as last FROM nappstart natural join nevent ORDER BY time DESC LIMIT 1)) "
			+ "WHERE (%1$s BETWEEN ? AND ?) " + "GROUP BY %1$s ORDER BY %1$s ASC";
	/**
	 * The count column is unnamed; DateLongFactBuilder reads columns by position, so only the
	 * order of the two selected columns matters.
	 */
	private static final String OFFTIMES_TAKEN_QUERY = "SELECT %2$s as %1$s, count(*) FROM nprofilestart INNER JOIN nevent ON nprofilestart.id = nevent.id "
			+ "WHERE (%1$s BETWEEN ? AND ?) " + "GROUP BY %1$s ORDER BY %1$s ASC";

	/**
	 * Daily keys, matching SQLite's date() output and the '%Y-%m-%d' bucket.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat HSDF_DATE = new SimpleDateFormat("yyyyMMddHH");

	/**
	 * Only format is changed; parsing a weekly key reads the Monday date as written.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat WSDF_DATE = new SimpleDateFormat("yyyy-MM-dd") {
		private static final long serialVersionUID = 1L;

		// Weeks are keyed by their Monday, matching the weekly bucket in SQL.
		@Override
		public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			// Steps back on a copy so the format's own calendar field is not moved; the loop runs
			// at most six times, three from a Thursday.
			Calendar c = (Calendar) calendar.clone();
			c.setTime(date);
			while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
			return super.format(c.getTime(), toAppendTo, pos);
		}
	};

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat MSDF_DATE = new SimpleDateFormat("yyyy-MM");

	/**
	 * The tables deleteFactData clears; the scores table read by GENERIC_SCORE_QUERY is not in the
	 * list.
	 */
	private static final String[] ALL_TABLES = new String[] { "NAPPEND", "NAPPSTART", "NCOMEND", "NCOMSTART", "NDEVEND",
			"NDEVSTART", "NPROFILEEND", "NPROFILESTART", "NEVENT" };

	static {
		// The SQL buckets use 'localtime', so Java formatting and parsing use the default zone
		// too; otherwise bounds and keys would be shifted by the zone offset.
		SDF_DATE.setTimeZone(TimeZone.getDefault());
		HSDF_DATE.setTimeZone(TimeZone.getDefault());
		WSDF_DATE.setTimeZone(TimeZone.getDefault());
		MSDF_DATE.setTimeZone(TimeZone.getDefault());
	}

	private static FactManager instance;

	/**
	 * Created on the first call with that call's Context and reused afterwards; Contexts passed on
	 * later calls are ignored.
	 */
	public static FactManager getInstance(Context ctx) {
		if (instance == null) {
			Log.i(TAG, "getInstance");
			instance = new FactManager(ctx);
		}
		return instance;
	}

	private SQLiteDatabase database;
	/**
	 * Builders read the cursor's current row by column index; these two return only column 0.
	 */
	private FactBuilder<Long> longFactBuilder = new FactBuilder<Long>() {

		@Override
		public Long build(String type, Cursor cursor) {
			return cursor.getLong(0);
		}
	};
	private FactBuilder<Integer> intFactBuilder = new FactBuilder<Integer>() {
		
		@Override
		public Integer build(String type, Cursor cursor) {
			return cursor.getInt(0);
		}
	};
	/**
	 * Key from column 0, value from column 1, as the top app queries select a package name then a
	 * total.
	 */
	private FactBuilder<KeyValueFact<String, Long>> stringLongFactBuilder = new FactBuilder<KeyValueFact<String, Long>>() {

		@Override
		public KeyValueFact<String, Long> build(String type, Cursor cursor) {
			KeyValueFact<String, Long> fact = new KeyValueFact<String, Long>();
			fact.type = type;
			fact.key = cursor.getString(0);
			fact.value = cursor.getLong(1);
			return fact;
		}
	};
	/**
	 * Delegates to getOfftimeScore, which builds a new DAO on each call.
	 */
	public final UniversalFactLoader<ScoresFact> offtimeScoreLoader = new UniversalFactLoader<ScoresFact>() {

		private static final long serialVersionUID = 1L;

		@Override
		public ScoresFact getFact() {
			return FactManager.this.getOfftimeScore();
		}

	};
	/**
	 * Each top-list loader fixes the limit at 50 rows.
	 */
	public final TopListFactLoader topCommunicationsTimeLoader = new TopListFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(long startDateMillis, long endDateMillis) {
			return FactManager.this.getTopContactsTime(startDateMillis, endDateMillis, 50);
		}
	};

	public final TopListFactLoader topCommunicationsCountLoader = new TopListFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(long startDateMillis, long endDateMillis) {
			return FactManager.this.getTopContactsCount(startDateMillis, endDateMillis, 50);
		}

	};
	public final TopListFactLoader topAppsTimeLoader = new TopListFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(long startDateMillis, long endDateMillis) {
			// Package names from AppGroup.getHomeApps become the exclusion list, keeping those
			// packages out of the ranking.
			return FactManager.this.getTopAppsTime(AppGroup.getHomeApps(FactManager.this.ctx).getPackageNames(),
					startDateMillis, endDateMillis, 50);
		}
	};
	public final TopListFactLoader topAppsCountLoader = new TopListFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(long startDateMillis, long endDateMillis) {
			return FactManager.this.getTopAppsCount(AppGroup.getHomeApps(FactManager.this.ctx).getPackageNames(),
					startDateMillis, endDateMillis, 50);
		}

	};
	/**
	 * Each periodic loader only forwards the handler to the matching get method on this instance.
	 */
	public final PeriodicFactLoader deviceUsageLoader = new PeriodicFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler timePeriod) {
			return FactManager.this.getDeviceUsage(timePeriod);
		}

	};

	public final PeriodicFactLoader appUsageLoader = new PeriodicFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler period) {
			return FactManager.this.getAppUsage(period);
		}
	};
	public final PeriodicFactLoader deviceUnlocksLoader = new PeriodicFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler timePeriod) {
			return FactManager.this.getDeviceUnlocks(timePeriod);
		}
	};
	public final PeriodicFactLoader scoreLoader = new PeriodicFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler timePeriod) {
			return FactManager.this.getScore(timePeriod);
		}
	};
	public final PeriodicFactLoader offtimesTakenLoader = new PeriodicFactLoader() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(QueryPeriodHandler timePeriod) {
			return FactManager.this.getOfftimesTaken(timePeriod);
		}
	};
	/**
	 * Kept for the database, preferences, DAO and home app lookups.
	 */
	private Context ctx;
	private AppPrefs prefs;
	private EncryptedFactBuilder encFactBuilder;
	private AppFactBuilder appFactBuilder;

	/**
	 * Private, so instances come only from getInstance; builders needing the Context's encryption
	 * or package manager are made here rather than as field initialisers.
	 */
	private FactManager(Context ctx) {
		this.ctx = ctx;
		this.prefs = new AppPrefs(ctx);
		this.encFactBuilder = new EncryptedFactBuilder(EncryptionFactory.getEncryption(ctx));
		this.appFactBuilder = new AppFactBuilder(ctx.getPackageManager(), ctx.getString(R.string.fact_no_app_name));
	}

	/**
	 * count(*) always yields one row, so queryFact does not return null for this query.
	 */
	public int getUnlocksInLast24h() {
		Log.d(TAG, "getDeviceUnlocks");
		return queryFact("device-unlocks", DEVICE_UNLOCKS, intFactBuilder).intValue();
	}
	
	public KeyValueFact<String, Long> getMostContacted() {
		return queryFact("most-contacted", TOP_COMMUNICATION_QUERY, encFactBuilder);
	}

	/**
	 * Sums today's device end periods, with today and each event's day both taken in local time.
	 */
	public long getTodayTimeWithDeviceInSeconds() {
		return queryFact("today-device-time", TODAY_DEVICE_TIME_QUERY, longFactBuilder).longValue();
	}

	/**
	 * Both bounds are formatted with SDF_DATE to match the day strings compared in SQL.
	 */
	public List<KeyValueFact<Date, Long>> getDailyDeviceUsage(Date from, Date to) {
		Log.d(TAG, "getDeviceUsage " + from + " - " + to);
		return queryFacts("device-usage", DAILY_DEVICE_USAGE_QUERY, new DateLongFactBuilder(SDF_DATE),
				formatDates(SDF_DATE, from, to));
	}

	/**
	 * Passes the current epoch seconds expression as %3$s for the open-session row.
	 */
	public List<KeyValueFact<Date, Long>> getDeviceUsage(QueryPeriodHandler period) {
		return periodQuery("device-usage", GENERIC_DEVICE_USAGE_QUERY, period, "strftime('%s', 'now')");
	}

	public List<KeyValueFact<Date, Long>> getAppUsage(QueryPeriodHandler period) {
		return periodQuery("app-usage", GENERIC_APP_USAGE_QUERY, period, "strftime('%s', 'now')");
	}

	/**
	 * No extra replacement: this template uses only %1$s and %2$s.
	 */
	public List<KeyValueFact<Date, Long>> getDeviceUnlocks(QueryPeriodHandler period) {
		return periodQuery("device-unlocks", GENERIC_DEVICE_UNLOCKS_QUERY, period);
	}

	public List<KeyValueFact<Date, Long>> getScore(QueryPeriodHandler period) {
		return periodQuery("offtime-score", GENERIC_SCORE_QUERY, period);
	}

	public List<KeyValueFact<Date, Long>> getOfftimesTaken(QueryPeriodHandler period) {
		return periodQuery("offtimes-taken", OFFTIMES_TAKEN_QUERY, period);
	}

	/**
	 * Builds the format arguments in the templates' positional order: %1$s the grouping alias,
	 * %2$s its bucket expression, then each replace value as %3$s onward. For Daily device usage
	 * that is day, the '%Y-%m-%d' strftime expression and strftime('%s', 'now').
	 */
	private List<KeyValueFact<Date, Long>> periodQuery(String type, String baseQuery, QueryPeriodHandler period,
			String... replace) {
		Log.d(TAG, "periodQuery " + type);
		TimeGrouping tg = period.getTimeGrouping();
		Date from = period.getStartDate();
		Date to = period.getEndDate();

		List<String> params = new ArrayList<String>();
		params.add(tg.fieldName); // %1$s
		params.add(tg.selectString); // %2$s

		for (String rep : replace) {
			params.add(rep);
		}
		String query = String.format(baseQuery, params.toArray());

		// The bounds are formatted with the grouping's own pattern, so BETWEEN compares strings of
		// the same layout as the strftime bucket. Every pattern starts with the year and has
		// fixed-width zero-padded digits, so string order equals time order.
		return queryFacts(type, query, new DateLongFactBuilder(tg.sdf), formatDates(tg.sdf, from, to));
	}

	/**
	 * Served by OfftimeScoreDAO rather than the SQL helpers in this class.
	 */
	public ScoresFact getOfftimeScore() {
		Log.d(TAG, "getOfftimeScore");
		return new OfftimeScoreDAO(ctx).getFact();
	}

	/**
	 * Placeholders are counted from exclude before the bounds are appended to that same list, so
	 * its first entries bind to NOT IN and the last two to BETWEEN; the list passed in still holds
	 * the two bounds afterwards. The limit is formatted in after the ? marks are inserted, since
	 * they contain no % sign.
	 */
	public List<KeyValueFact<String, Long>> getTopAppsCount(List<String> exclude, long startTime, long endTime, int limit) {
		String query = buildQueryWithParams(TOP_ACCESSED_APPS_QUERY, exclude);
		query = String.format(query, limit);
		exclude.add(Long.toString(startTime));
		exclude.add(Long.toString(endTime));
		return queryFacts("top-accessed-apps", query, stringLongFactBuilder, exclude.toArray(new String[0]));
	}

	/**
	 * Same binding order as getTopAppsCount, but ranks by summed period instead of start count.
	 */
	public List<KeyValueFact<String, Long>> getTopAppsTime(List<String> exclude, long startTime, long endTime, int limit) {
		String query = buildQueryWithParams(TOP_USED_QUERY, exclude);
		query = String.format(query, limit);
		exclude.add(Long.toString(startTime));
		exclude.add(Long.toString(endTime));
		return queryFacts("top-used-apps", query, stringLongFactBuilder, exclude.toArray(new String[0]));
	}

	/**
	 * Keys are decrypted, and rows that fail decryption are dropped, so fewer than limit entries
	 * can come back.
	 */
	public List<KeyValueFact<String, Long>> getTopContactsCount(long startDateMillis, long endDateMillis, int limit) {
		return queryFacts("top-contacts", String.format(TOP_CONTACTS_QUERY, limit), encFactBuilder,
				Long.toString(startDateMillis), Long.toString(endDateMillis));
	}

	public List<KeyValueFact<String, Long>> getTopContactsTime(long startDateMillis, long endDateMillis, int limit) {
		return queryFacts("top-time-spent", String.format(TOP_CONTACTS_TIME_QUERY, limit), encFactBuilder,
				Long.toString(startDateMillis), Long.toString(endDateMillis));
	}

	public KeyValueFact<String, Long> getMostContactedPerson() {
		return queryFact("most-contacted-person", TOP_COMMUNICATION_PERSON_QUERY, encFactBuilder);
	}

	public long getAvgCallsPerDay() {
		return queryFact("avg-calls-per-day", AVG_CALLS_PER_DAY_QUERY, longFactBuilder).longValue();
	}

	public long getAvgSmsPerDay() {
		return queryFact("avg-sms-per-day", AVG_SMS_PER_DAY_QUERY, longFactBuilder).longValue();
	}

	public long getMaxPhoneOffTime() {
		return queryFact("max-phone-off-time", MAX_PHONE_OFFTIME_QUERY, longFactBuilder).longValue();
	}

	public long getMinPhoneOffTime() {
		return queryFact("min-phone-off-time", MIN_PHONE_OFFTIME_QUERY, longFactBuilder).longValue();
	}

	public KeyValueFact<String, Long> getMostAccessedApp() {
		return queryFact("most-accessed-app", MOST_ACCESSED_APP_QUERY, stringLongFactBuilder);
	}

	public KeyValueFact<String, Long> getMostUsedApp() {
		return queryFact("most-used-app", MOST_USED_APP_QUERY, stringLongFactBuilder);
	}

	/**
	 * The date is reduced to its local yyyy-MM-dd string and matched against each event's local
	 * day.
	 */
	public int getCalls(Date date) {
		return queryFact("calls-in-date", CALLS_FOR_DATE_QUERY, intFactBuilder, formatDates(SDF_DATE, date)).intValue();
	}

	public int getSMSs(Date date) {
		return queryFact("sms-in-date", SMS_FOR_DATE_QUERY, intFactBuilder, formatDates(SDF_DATE, date)).intValue();
	}

	public long getAppsUse(Date date) {
		return queryFact("app-usage-in-date", APP_USAGE_FOR_DATE_QUERY, longFactBuilder, formatDates(SDF_DATE, date)).longValue();
	}

	/**
	 * Copies exclude before adding the date, so the caller's list is unchanged; the date binds
	 * last, matching its place after the NOT IN list in the query.
	 */
	public int numberAppAccesses(Date date, List<String> exclude) {	
		String query = buildQueryWithParams(APP_ACCESSES_FOR_DATE, exclude);
		List<String> params = new ArrayList<String>(exclude);
		params.add(SDF_DATE.format(date));
		return queryFact("app-accesses-in-date", query, intFactBuilder, params.toArray(new String[0])).intValue();
	}
	
	/**
	 * Each query array holds the SQL before and after a NOT IN list; the middle gets one
	 * placeholder per params entry, so bound values must follow in that same order.
	 */
	private String buildQueryWithParams(String[] queryParts, List<String> params) {
		return queryParts[0] + Util.buildSQLPlaceholders(params.size()) + queryParts[1];
	}

	/**
	 * Reads only the first row and returns null when there is none. Exceptions from the query or
	 * builder are not caught; they reach the caller after the cursor is closed.
	 */
	private <T> T queryFact(String type, String query, FactBuilder<T> builder, String... params) {
		Log.d(TAG, "queryFact " + type + ": " + query); 

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDB();
			cursor = db.rawQuery(query, params);

			if (cursor.moveToFirst()) {
				Log.d(TAG, "Results found");
				return builder.build(type, cursor);
			} else {
				Log.d(TAG, "No Results found");
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Opened on first use and kept for the singleton's life; every query and deleteFactData share
	 * it.
	 */
	private SQLiteDatabase getDB() {
		if (database == null) {
			database = SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
		}
		return database;
	}

	/**
	 * Unlike queryFact, any exception is logged and swallowed, so the caller gets the facts built
	 * before the failure or an empty list, never null. Rows for which the builder returns null are
	 * skipped.
	 */
	private <T> List<T> queryFacts(String type, String query, FactBuilder<T> builder, String... params) {
		Log.v(TAG, "queryFacts " + type + ", sql: " + query);
		for (String param : params) {
			Log.v(TAG, "param: " + param);
		}

		List<T> facts = new ArrayList<T>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDB();
			cursor = db.rawQuery(query, params);

			Log.v(TAG, "#results: " + cursor.getCount());
			while (cursor.moveToNext()) {
				T fact = builder.build(type, cursor);
				if (fact == null) {
					Log.w(TAG, "Could not build fact");
				} else {
					facts.add(fact);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Error executing query " + query + ": " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return facts;
	}

	/**
	 * Returns one string per date in argument order, ready to bind to the ? marks in that order.
	 */
	private static String[] formatDates(SimpleDateFormat sdf, Date... dates) {
		String[] ret = new String[dates.length];
		for (int i = 0; i < ret.length; ++i) {
			ret[i] = sdf.format(dates[i]);
		}
		return ret;
	}

	/**
	 * Epoch milliseconds of the oldest event row.
	 */
	public long getFirstLoggedEventDate() {
		String query = "SELECT time FROM nevent ORDER BY time ASC limit 1";
		return queryFact("first-logged-event-time", query, longFactBuilder).longValue();
	}

	public boolean hasSufficientData() {
		// one hour of data of a freshly reset db
		return System.currentTimeMillis() - prefs.getDbResetTime() > 3600000;
	}

	/**
	 * Every delete runs in one transaction: endTransaction commits only if
	 * setTransactionSuccessful was reached, so an error on any table rolls back all deletes and
	 * false is returned. The return inside try still runs the finally block first.
	 */
	public boolean deleteFactData() {
		Log.i(TAG, "Deleting Fact Data");
		SQLiteDatabase db = getDB();
		try {
			db.beginTransaction();
			for (String table : ALL_TABLES) {
				Log.i(TAG, "Deleting table " + table);
				db.delete(table, null, null);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.w(TAG, "Error deleting Fact Data: " + e.getMessage());
		} finally {
			db.endTransaction();
		}
		return false;
	}

	private interface FactBuilder<T> {
		public T build(String type, Cursor cursor);
	}

	/**
	 * Parses column 0 with the grouping's pattern; a key that fails to parse is replaced by the
	 * current time, so the row is kept rather than dropped.
	 */
	private class DateLongFactBuilder implements FactBuilder<KeyValueFact<Date, Long>> {
		private SimpleDateFormat sdf;

		public DateLongFactBuilder(SimpleDateFormat sdf) {
			this.sdf = sdf;
		}

		@Override
		public KeyValueFact<Date, Long> build(String type, Cursor cursor) {
			KeyValueFact<Date, Long> fact = new KeyValueFact<Date, Long>();
			fact.type = type;
			String dateStr = cursor.getString(0);
			try {
				fact.key = sdf.parse(dateStr);
			} catch (Exception e) {
				Log.w(TAG, "invalid date " + dateStr);
				fact.key = new Date();
			}
			fact.value = cursor.getLong(1);
			return fact;
		}

	}

	/**
	 * Resolves the package name in column 0 to its label; a package the PackageManager cannot find
	 * gets the fallback name instead of failing.
	 */
	private static final class AppFactBuilder implements FactBuilder<App> {

		private PackageManager pkgManager;
		private String noAppName;

		public AppFactBuilder(PackageManager pkgManager, String noAppName) {
			this.pkgManager = pkgManager;
			this.noAppName = noAppName;
		}

		@Override
		public App build(String type, Cursor cursor) {
			String pkg = cursor.getString(0);
			String appName;
			try {
				ApplicationInfo appinfo = pkgManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
				appName = pkgManager.getApplicationLabel(appinfo).toString();
			} catch (PackageManager.NameNotFoundException e) {
				appName = noAppName;
				e.printStackTrace();
			}
			return new App(pkg, appName);
		}
	}

	/**
	 * Fact builder for decryptable strings
	 */
	private static final class EncryptedFactBuilder implements FactBuilder<KeyValueFact<String, Long>> {

		private Encryption encryption;

		public EncryptedFactBuilder(Encryption encryption) {
			this.encryption = encryption;
		}

		@Override
		public KeyValueFact<String, Long> build(String type, Cursor cursor) {
			// A null result or a thrown error both yield a null fact, which queryFacts drops and
			// queryFact returns to its caller; the value comes from column 1.
			String encValue = cursor.getString(0);
			String decrypted = null;

			try {
				decrypted = encryption.decrypt(encValue);
				if (decrypted == null) {
					Log.e(TAG, "Could not decrypt string: " + encValue);
				}
			} catch (Throwable e) {
				Log.e(TAG, "Exception decoding string: " + encValue);
			}

			KeyValueFact<String, Long> fact = null;
			if (decrypted != null) {
				fact = new KeyValueFact<String, Long>();
				fact.type = type;
				fact.key = decrypted;
				fact.value = cursor.getLong(1);
			}
			return fact;
		}
	}

}
