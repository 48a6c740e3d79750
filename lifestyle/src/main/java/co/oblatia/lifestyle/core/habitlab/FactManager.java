/*
 * Answers statistics queries over the logged event tables in the app's SQLite database and
 * packages the rows as key/value facts for charts and highlight summaries. Most query methods
 * build SQL and bind period bounds and package exclusions as parameters. They then pass the text
 * to queryFact for a single value or to queryFacts for a list, and a FactBuilder turns each cursor
 * row into a result and supplies the fallback when there is no row. The PeriodicFact fields bind
 * those queries to a FactPeriod. periodQuery groups rows into hour, day, week or month buckets
 * through TimeGrouping, and getInstance creates the one shared instance.
 */
package co.oblatia.lifestyle.core.habitlab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import co.oblatia.lifestyle.core.app.AppGroup;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;
import co.oblatia.lifestyle.core.habitlab.fact.OfftimeScoreCalculator;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.core.habitlab.fact.Query;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FactManager {
	
	public static final String TAG = "FactManager";

	/**
	 * Tables emptied together by deleteFactData, including the stored scores.
	 */
	private final static String[] ALL_TABLES = {
			"NAPPEND",
			"NAPPSTART",
			"NCOMEND",
			"NCOMSTART",
			"NDEVEND",
			"NDEVSTART",
			"NPROFILEEND",
			"NPROFILESTART",
			"NEVENT",
			"scores",
	};

    private static FactManager instance;

    /**
     * Placeholder replaced by the filtered or unfiltered app-usage view name, chosen from
     * filterApps when each query is built.
     */
    private final static String APP_TABLE_KEY = "[%app-table%]";
    
    private final static String VALID_APPS_VIEW = "validAppUsage";
    private final static String FILTERED_APPS_VIEW = "validFilteredAppUsage";
    
	public static final String HL_MOST_CONTACTED = "most-contacted-person";
	public static final String HL_SMS_SENT = "sms-sent";
	public static final String HL_CALLS_MADE = "calls-made";
	public static final String HL_TOP_APP_COUNT = "top-accessed-apps";
	public static final String HL_TOP_APP_TIME = "top-used-apps";
	public static final String HL_MAX_OFFTIME = "max-offtime";
	public static final String HL_PHONE_USAGE = "phone-usage";
	public static final String HL_TOTAL_OFFTIME = "total-offtime";

    /**
     * Lazily creates the shared instance with the application context, so the long-lived singleton
     * holds no short-lived context. filterApps is read from settings only on this first call; a
     * later settings change has to set the static field directly.
     */
    public static FactManager getInstance(Context context) {
        if (instance == null) {
			Log.i(TAG, "Initialize Fact Manager");
			instance = new FactManager(context.getApplicationContext());
			filterApps = GlobalSettingsPrefs.getInstance().areAppsFiltered();
        }
        return instance;
    }

    /**
     * Ties each bucket size to the SQLite strftime expression that labels a row's bucket and to a
     * Java date format that parses that label back. periodQuery groups and orders by the label,
     * and DateLongFactBuilder parses it with sdf.
     */
    public static enum TimeGrouping {
    	Hourly("hour", "%Y%m%d%H", HSDF_DATE, 3600),
    	Daily("day", "%Y-%m-%d", SDF_DATE, 86400),
    	Weekly("week", "%W", WSDF_DATE, 7*86400),
    	/**
    	 * A month is approximated as 30 days, which is 2,592,000 seconds.
    	 */
    	Monthly("month", "%m", MSDF_DATE, 30l*24*3600);
    	
    	public final String fieldName;
    	public final String selectString;
    	public final SimpleDateFormat sdf;
    	public final long maxSecondsInUnit;
    	
    	private TimeGrouping(String fieldName, String pattern, SimpleDateFormat fmt, long seconds) {
    		this.fieldName = fieldName;
    		// time holds epoch milliseconds, so it is divided by 1000 before the unixepoch
    		// modifier, and localtime makes buckets follow the device clock. For Hourly the label
    		// is the digits of year, month, day and hour, which matches the yyyyMMddHH format.
    		this.selectString = "strftime('" + pattern + "', time/1000,  'unixepoch', 'localtime')";
    		this.sdf = fmt;
    		this.maxSecondsInUnit = seconds;
    	}
    }
    
    /**
     * Caches hasLoggingStateChanges results, keyed by the period object.
     */
    private Map<FactPeriod, Boolean> partialPeriods = new HashMap<FactPeriod, Boolean>();

	/**
	 * Formats period bounds down to the minute for the strftime conversion in periodQuery.
	 */
	private final static SimpleDateFormat TSDF_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	private final static SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private final static SimpleDateFormat HSDF_DATE = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
	private final static SimpleDateFormat WSDF_DATE = new SimpleDateFormat("w", Locale.ENGLISH);
	private final static SimpleDateFormat MSDF_DATE = new SimpleDateFormat("M", Locale.ENGLISH);
	
	/**
	 * Selects the view that replaces APP_TABLE_KEY. It is read on every query, so changing it
	 * affects later results.
	 */
	public static boolean filterApps = true;
	/**
	 * When true, device-usage totals and series are computed from app usage instead of the
	 * validDeviceUsage view.
	 */
	public static boolean useAppsForDeviceUse = false;
	
	public final PeriodicFact<KeyValueFact<Date, Long>> AppUsage = new PeriodicFact<KeyValueFact<Date, Long>>() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(FactPeriod period) {
			return getAppUsage(period);
		}
	};

	/**
	 * Usage series for charts, built from app usage with home-screen and system packages left out,
	 * and marked as a time measure.
	 */
	public final PeriodicFact<KeyValueFact<Date, Long>> DeviceUsage = new PeriodicFact<KeyValueFact<Date, Long>>() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(FactPeriod period) {
			return getAppUsage2(period);
		}

		@Override
		public boolean isTime() {
			return true;
		}
	};
	
	
	public final PeriodicFact<KeyValueFact<Date, Long>> DeviceUnlocks = new PeriodicFact<KeyValueFact<Date, Long>>() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(FactPeriod period) {
			return getNumDeviceUnlocks(period);
		}
	};
	
	/**
	 * Stored scores per bucket, plus today's live score that getScore appends.
	 */
	public final PeriodicFact<KeyValueFact<Date, Long>> Score = new PeriodicFact<KeyValueFact<Date, Long>>() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<Date, Long>> getFactData(FactPeriod period) {
			return getScore(period);
		}
		
		public boolean isScore() {
			return true;
		}
	};
	
	/**
	 * Up to 50 contacts ranked by call count, keyed by the decrypted number.
	 */
	public final PeriodicFact<KeyValueFact<String, Long>> TopCommunicationsCount = new PeriodicFact<KeyValueFact<String,Long>>() {

		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(FactPeriod period) {
			return getTopContactsCount(period, 50);
		}
		
	};

	public final PeriodicFact<KeyValueFact<String, Long>> TopCommunicationsTime = new PeriodicFact<KeyValueFact<String,Long>>() {

		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(FactPeriod period) {
			return getTopContactsTime(period, 50);
		}
		
		public boolean isTime() {
			return true;
		}

	};
	
	public final PeriodicFact<KeyValueFact<String, Long>> TopAppsCount = new PeriodicFact<KeyValueFact<String,Long>>() {

		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(FactPeriod period) {
			return getTopAppsCount(period, getExcludedPackages(), 50);
		}
		
	};
	
	public final PeriodicFact<KeyValueFact<String, Long>> TopAppsTime = new PeriodicFact<KeyValueFact<String,Long>>() {

		private static final long serialVersionUID = 1L;

		// Sorts by usage, highest first
		private final Comparator<KeyValueFact<String, Long>> usageComparator = new Comparator<KeyValueFact<String, Long>>() {

			@Override
			public int compare(KeyValueFact<String, Long> lhs,
					KeyValueFact<String, Long> rhs) {
				// The equality branch compares longValue results because == on two Long objects
				// would compare references, not values.
				return lhs.value < rhs.value ? 1 : lhs.value.longValue() == rhs.value.longValue() ? 0 : -1;
			}
			
		};
		
		@Override
		public List<KeyValueFact<String, Long>> getFactData(FactPeriod period) {
			// The list is capped at 50 apps, and the device time not spent in apps is added as an
			// idle entry. For example, 5000 of device use and 3200 of app use give idle 1800. The
			// list is then re-sorted so idle sits by its size.
			List<KeyValueFact<String, Long>> facts = getTopAppsTime(period, getExcludedPackages(), 50);
			long deviceTime = getTotalDeviceUse(period);
			if (deviceTime != 0) {
				long totalAppsTime = getTotalAppsUse(period);
				long idleTime = deviceTime - totalAppsTime;
				if (idleTime > 0) {
					facts.add(new KeyValueFact<String, Long>("idle", idleTime));
					Collections.sort(facts, usageComparator);
				}
			}
			return facts;
		}
		
		// Sums only real app entries and skips the synthetic idle entry. Each call re-runs all the
		// queries behind getFactData.
		@Override
		public long getTotal(FactPeriod period) {
			List<KeyValueFact<String, Long>> data = this.getFactData(period);
			long sum = 0;
			for (KeyValueFact<String, Long> fact:data) {
				boolean isIdle = "idle".equals(fact.key);
				if (!isIdle) {
					sum += fact.value;
				}
			}
			return sum;
		}
		
		public boolean isTime() {
			return true;
		}
		
	};
	
	/**
	 * Builds the summary in a fixed order: SMS sent, calls made, most contacted person, total
	 * phone usage, top app by time, top app by launches, longest offtime, total offtime. The two
	 * top-app entries and the longest offtime are added only when present.
	 */
	public final PeriodicFact<KeyValueFact<String, Long>> HighLights = new PeriodicFact<KeyValueFact<String, Long>>() {
		private static final long serialVersionUID = 1L;

		@Override
		public List<KeyValueFact<String, Long>> getFactData(FactPeriod period) {
			Log.d(TAG, "getFactData");
			List<KeyValueFact<String, Long>> ret = new ArrayList<KeyValueFact<String,Long>>();
			
			// comType 2 counts SMS and comType 1 counts calls, as in getNumSMSs and getNumCalls.
			// true restricts the count to outgoing ones.
			ret.add(new KeyValueFact<String, Long>(HL_SMS_SENT, null, getNumCommunications(period, 2, true)));
			ret.add(new KeyValueFact<String, Long>(HL_CALLS_MADE, null, getNumCommunications(period, 1, true)));
			
			// This entry is null when the period has no outgoing communication or the name cannot
			// be decrypted.
			ret.add(FactManager.this.getMostContactedPerson(period));
			
			ret.add(new KeyValueFact<String, Long>(HL_PHONE_USAGE, null, getTotalAppsUse(period)));

			List<KeyValueFact<String, Long>> topAppsTime = FactManager.this.getTopAppsTime(period, getExcludedPackages(), 1);
			if (topAppsTime != null && !topAppsTime.isEmpty()) {
				ret.add(topAppsTime.get(0));
			}
			
			List<KeyValueFact<String, Long>> topAppsCount = FactManager.this.getTopAppsCount(period, getExcludedPackages(), 1);
			if (topAppsCount != null && !topAppsCount.isEmpty()) {
				ret.add(topAppsCount.get(0));
			}

			KeyValueFact<String, Long> mo = getMaxOfftime(period);
			if (mo != null) {
				ret.add(mo);
			}

			long totalOfftime = getTotalOfftimeTaken(period);
			ret.add(new KeyValueFact<String, Long>(HL_TOTAL_OFFTIME, null, totalOfftime));
			
			return ret;
		}
	};
	
	/**
	 * Turns a row whose first column is encrypted text into a fact keyed by the decrypted text,
	 * with the count or time taken from the second column. A failed decryption is logged and gives
	 * null; queryFacts drops such rows, while queryFact hands the null to its caller.
	 */
	private final static class EncryptedFactBuilder implements FactBuilder<KeyValueFact<String, Long>> {
		private Encryption encryption;
		
		public EncryptedFactBuilder(Encryption encryption) {
			this.encryption = encryption;
		}
		
		public KeyValueFact<String, Long> build(String type, Cursor cursor) {
			String encValue = cursor.getString(0);
			
			String decrypted = null;			
			try {
				decrypted = encryption.decrypt(encValue);	
				if(decrypted==null){
					Log.e(TAG, "Could not decrypt string: "+encValue);
				}
			} catch (Throwable t) {
				Log.e(TAG, "Exception decoding string: "+encValue);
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

		@Override
		public KeyValueFact<String, Long> noResult() {
			return null;
		}
	}
	
	/**
	 * Parses the bucket label in column 0 with the grouping's format. An unparsable label is
	 * logged and keyed with the current time, so one bad row does not fail the whole series.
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

		@Override
		public KeyValueFact<Date, Long> noResult() {
			return null;
		}
	}
	
	private final Context ctx;
	private final EncryptedFactBuilder encFactBuilder;
	
	private FactManager(Context context) {
		this.ctx = context;
		this.encFactBuilder = new EncryptedFactBuilder(Encryption.getInstance());
	}
	
	/**
	 * Only a cached true skips the query; a cached false is queried again. A period can therefore
	 * become partial once a state change is logged, but never reverts while the instance lives.
	 */
	public boolean hasLoggingStateChanges(FactPeriod period) {
		boolean isPartial;
		if (partialPeriods.containsKey(period) && partialPeriods.get(period)) {
			isPartial = true;
		} else {
			isPartial = queryFact("partial-period", Query.Period.HAS_LOG_STATE_CHANGE, hasAnyFactBuilder, buildPeriodParams(period));
			partialPeriods.put(period, isPartial);
		}
		return isPartial;
	}
	
	/**
	 * Counts device-start events whose joined event time falls within the period's millisecond
	 * bounds.
	 */
	public int getUnlocksInPeriod(FactPeriod period) {
		return this.queryFact(
                "device-unlocks",
                "SELECT count(*) FROM ndevStart" +
                        " NATURAL JOIN nevent" +
                        " WHERE (time BETWEEN ? AND ?)",
                intFactBuilder,
                buildPeriodParams(period));
	}
	
	/**
	 * Returns either the app-usage series or the summed periods of validDeviceUsage per bucket,
	 * depending on useAppsForDeviceUse.
	 */
	public List<KeyValueFact<Date, Long>> getDeviceUsage(FactPeriod period) {
        return useAppsForDeviceUse ? getAppUsage(period) :
		    this.periodQuery("device-usage", " sum (period) as usage FROM validDeviceUsage ", period);
	}

	/**
	 * min over an empty table yields one NULL row, which dateFactBuilder turns into the current
	 * time.
	 */
	public Date getOldestFactDate() {
		return queryFact("oldest-fact", "SELECT min(time) FROM nevent;", dateFactBuilder);
	}
	
	/**
	 * Same series as getAppUsage, but with home-screen and system packages excluded. The exclusion
	 * placeholders come first in the SQL, so the package names are passed before periodQuery
	 * appends the two date bounds.
	 */
	public List<KeyValueFact<Date, Long>> getAppUsage2(FactPeriod period) {
		String query = " sum (period) as usage FROM " + APP_TABLE_KEY + " ";
		query = query.replace(APP_TABLE_KEY, filterApps?FILTERED_APPS_VIEW : VALID_APPS_VIEW);
		List<String> exclude = getExcludedPackages();
		String query2 = buildQueryWithParams(new String[] {query + " WHERE packgName NOT IN (", ")"}, exclude).toString();
		return this.periodQuery("app-usage", query2, period, exclude.toArray(new String[]{}));
	}
	
	public List<KeyValueFact<Date, Long>> getAppUsage(FactPeriod period) {
		String query = " sum (period) as usage FROM " + APP_TABLE_KEY + " ";
		query = query.replace(APP_TABLE_KEY, filterApps?FILTERED_APPS_VIEW : VALID_APPS_VIEW);
		return this.periodQuery("app-usage", query, period);
	}
	
	// Number of device unlocks per period
	public List<KeyValueFact<Date, Long>> getNumDeviceUnlocks(FactPeriod period) {
		// ndevStart rows are matched to nevent by id to get each unlock's time for bucketing.
		return this.periodQuery("device-unlocks", " count(*) as unlocks FROM ndevStart INNER JOIN nevent ON ndevStart.id = nevent.id ", period);
	}

	/**
	 * Stored scores are grouped by the period's time grouping. When the period contains the
	 * current moment, today's score is calculated live and appended at the end, keyed by now.
	 */
	public List<KeyValueFact<Date, Long>> getScore(FactPeriod period) {
		List<KeyValueFact<Date, Long>> scores = this.periodQuery("offtime-score", " score FROM scores ", period);
		// Add today's live score
		Date today = new Date();
		if (period.includes(today)) {
			scores.add(new KeyValueFact<Date, Long>(today, (long) OfftimeScoreCalculator.todayScore()));
		}
		return scores;
	}
	
	/**
	 * Today's score is calculated live. Other days are matched by comparing the row's local
	 * calendar date with the date formatted as yyyy-MM-dd, and no matching row gives 0.
	 */
	public int getScore(Date date) {
		if (Util.isToday(date.getTime()))
			return OfftimeScoreCalculator.todayScore();
		
		return queryFact(
                "score-for-date",
                "SELECT score FROM scores WHERE date(time/1000, 'unixepoch', 'localtime') = ?",
                intFactBuilder,
                SDF_DATE.format(date));
	}

	/**
	 * Averages stored scores whose time lies within the period's millisecond bounds and reads the
	 * result as an int.
	 */
	public int getScoreAverage(FactPeriod period) {
		return queryFact(
                "score-average",
                "SELECT avg(score) FROM scores WHERE time BETWEEN ? AND ?;",
                intFactBuilder,
                buildPeriodParams(period));
	}
	
	/**
	 * Start and end times as strings, in the order of the two BETWEEN placeholders the queries
	 * use.
	 */
	private final static String[] buildPeriodParams(FactPeriod period) {
		return new String[] {
			Long.toString(period.getStartTime()),
			Long.toString(period.getEndTime())
		};
	}
	
	public int getOfftimesTaken() {
		return queryFact("offtimes-taken", "SELECT count(*) FROM nprofilestart INNER JOIN nevent ON nprofilestart.id = nevent.id ", intFactBuilder);
	}
	
	/**
	 * Covers every recorded offtime end, with no period filter.
	 */
	public int getTotalOfftimeTaken() {
		return queryFact("total-offtime-taken", "SELECT sum(period) FROM nprofileend", intFactBuilder);
	}
	
	public long getTotalOfftimeTaken(FactPeriod period) {
		return queryFact("offtime-taken", "SELECT sum(period) FROM nprofileend NATURAL JOIN nevent WHERE time BETWEEN ? AND ?;", longFactBuilder, buildPeriodParams(period));
	}
	
	/**
	 * Appends the time filter and grouping clause to baseQuery, fills in the grouping label
	 * expression and name, and runs the query with DateLongFactBuilder. Bound values are params
	 * first, then the formatted start and end, so any placeholders in baseQuery must come before
	 * the time filter. For a Daily period the query reads SELECT strftime(...) as day, sum
	 * (period) as usage FROM validAppUsage WHERE (time BETWEEN ...) GROUP BY day ORDER BY day ASC.
	 * An exception is logged and gives null, and the elapsed time is logged either way.
	 */
	private List<KeyValueFact<Date, Long>> periodQuery(String type, String baseQuery, FactPeriod period, String... params) {
		TimeGrouping tg = period.getTimeGrouping();
		Date from = period.getStartDate();
		Date to = period.getEndDate();
		
		List<String> paramList = new LinkedList<String>();
		paramList.addAll(Arrays.asList(params));
		
		// strftime('%s', ?, 'utc') treats the minute-precision text as local time and converts it
		// to epoch seconds. Multiplying by 1000 matches the milliseconds stored in time.
		String post =  " WHERE (time BETWEEN strftime('%s',?,'utc')*1000 AND strftime('%s',?,'utc')*1000) GROUP BY [%grouping-name%] ORDER BY [%grouping-name%] ASC";
		// When baseQuery already filters, the time condition is joined with AND so the query keeps
		// a single WHERE.
		if (baseQuery.contains("WHERE")) {
			post = post.replace("WHERE", "AND");
		}
		String query = "SELECT [%grouping-select%] as [%grouping-name%], " + baseQuery + post;
		query = query.replace("[%grouping-select%]", tg.selectString);
		query = query.replace("[%grouping-name%]", tg.fieldName);
		
		long startTime = System.nanoTime();
		try {
			paramList.addAll(Arrays.asList(formatDates(TSDF_DATE, from, to)));
			return queryFacts(type, query, new DateLongFactBuilder(tg.sdf), paramList.toArray(new String[]{}));
		} catch (Exception ex) {
			Log.d(TAG, "periodQuery ex: " + ex);
			return null;
		} finally {
			long endTime = System.nanoTime();
			Log.d(TAG, "periodQuery " + query + " time: " + (endTime - startTime) + " ns");
		}
	}
	
	/**
	 * The exclusion placeholders come first, and the limit is appended as literal text. The period
	 * bounds are appended to the caller's exclude list itself, so that list must not be reused for
	 * another query afterwards.
	 */
	public List<KeyValueFact<String, Long>> getTopAppsCount(FactPeriod period, List<String> exclude, int limit) {
		String query = buildQueryWithParams(Query.Period.TOP_APPS_COUNT, exclude).append(Integer.toString(limit)).toString();
		query = query.replace(APP_TABLE_KEY, filterApps?FILTERED_APPS_VIEW : VALID_APPS_VIEW);
		exclude.addAll(Arrays.asList(buildPeriodParams(period)));
		return queryFacts("top-accessed-apps", query, stringLongFactBuilder, exclude.toArray(new String[]{}));
	}
	
	public List<KeyValueFact<String, Long>> getTopAppsTime(FactPeriod period, List<String> exclude, int limit) {
		String query = buildQueryWithParams(Query.Period.TOP_APPS_TIME, exclude).append(Integer.toString(limit)).toString();
		query = query.replace(APP_TABLE_KEY, filterApps?FILTERED_APPS_VIEW : VALID_APPS_VIEW);
		exclude.addAll(Arrays.asList(buildPeriodParams(period)));
		return queryFacts("top-used-apps", query, stringLongFactBuilder, exclude.toArray(new String[]{}));
	}
	
	/**
	 * Counts only comType 1 rows. The left join keeps start rows that have no matching end row.
	 */
	public List<KeyValueFact<String, Long>> getTopContactsCount(FactPeriod period, int limit) {
		return queryFacts(
                "top-contacts",
                "SELECT number as who, count (*) as count FROM nevent natural join nComStart s left outer join nComEnd e on s.id=e.comStartid WHERE (s.comType= 1) AND (time BETWEEN ? AND ?) GROUP BY who ORDER BY count DESC LIMIT " + limit,
				encFactBuilder,
                buildPeriodParams(period));
	}

	/**
	 * Sums abs(period) over all communication types, so negative periods count as positive time.
	 * Starts without an end contribute NULL, which sum skips.
	 */
	public List<KeyValueFact<String, Long>> getTopContactsTime(FactPeriod period, int limit) {
		return queryFacts(
                "top-time-spent",
                "SELECT number as who, sum(abs(period)) as timespent FROM nevent natural join nComStart s left outer join nComEnd e on s.id=e.comStartid WHERE (time BETWEEN ? AND ?) GROUP BY who ORDER BY timespent DESC LIMIT " + limit,
                encFactBuilder,
                buildPeriodParams(period));
	}
	
	/**
	 * Groups outgoing communications by stored name, falling back to the number when the name is
	 * NULL, and keeps the most frequent one. encFactBuilder decrypts the chosen value.
	 */
	public KeyValueFact<String, Long> getMostContactedPerson(FactPeriod period){
		return queryFact(
                "most-contacted-person",
                "SELECT ifnull(comName, number) as who, count (*) as no FROM nComStart NATURAL JOIN nevent WHERE outgoing=1 AND (time BETWEEN ? AND ?) GROUP BY who ORDER BY no DESC LIMIT 1",
                encFactBuilder,
				buildPeriodParams(period));
	}
	
	/**
	 * Picks the device-start event with the longest period in the range. period is in seconds and
	 * time in milliseconds, so an event at time T with period 3600 gives a range from T to T +
	 * 3,600,000 ms, shown as date and time in parentheses. A zero period gives an empty range
	 * string, and no row gives null.
	 */
	private KeyValueFact<String, Long> getMaxOfftime(FactPeriod period) {
		KeyValueFact<Long, Long> kvf =
				queryFact(
						"max-offtime",
						"SELECT time, period FROM nDevStart NATURAL JOIN nevent WHERE (time BETWEEN ? AND ?) ORDER BY period DESC LIMIT 1",
						longLongFactBuilder,
						buildPeriodParams(period));
		KeyValueFact<String, Long> fact;
		if (kvf == null)
			fact = null;
		else if (kvf.value == 0)
			fact = new KeyValueFact<String, Long>(HL_MAX_OFFTIME, "", kvf.value);
		else {
			long maxOfftime = kvf.value;
			long started = kvf.key;
			long ended = started + 1000 * maxOfftime;
            String timeRangeString = String.format(" (%s)",
                    DateUtils.formatDateRange(this.ctx, started,
                    ended, DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_TIME));
			fact = new KeyValueFact<String, Long>(
					HL_MAX_OFFTIME, timeRangeString, maxOfftime);
		}

		return fact;
	}
	
	/**
	 * Counts events of one communication type and direction. Parameters are bound in SQL order:
	 * start, end, type, then 1 or 0 for outgoing.
	 */
	private long getNumCommunications(FactPeriod period, int comType, boolean outgoing) {
		List<String> params = new ArrayList<String>();
		params.addAll(Arrays.asList(buildPeriodParams(period)));
		params.add(Integer.toString(comType));
		params.add(outgoing ? "1" : "0");
		
		return queryFact(
                "total-coms-per-day",
                "SELECT count(*) as total FROM ncomstart NATURAL JOIN nevent WHERE (time BETWEEN ? AND ?) AND comtype = ? AND outgoing = ?", longFactBuilder,
                params.toArray(new String[]{}));
	}
	
	public int getNumCalls(FactPeriod period) {
		return queryFact("calls-in-date", "SELECT count(*) FROM ncomstart NATURAL JOIN nevent WHERE (time BETWEEN ? AND ?) AND comType = 1", intFactBuilder, buildPeriodParams(period));	
	}
	
	public int getNumSMSs(FactPeriod period) {
		return queryFact("sms-in-date", "SELECT count(*) FROM ncomstart NATURAL JOIN nevent WHERE (time BETWEEN ? AND ?) AND comType = 2", intFactBuilder, buildPeriodParams(period));
	}
	
	/**
	 * Reads the unfiltered validAppUsage view whatever filterApps says, and excludes no packages.
	 */
	public long getTotalAppsUse(FactPeriod period) {
		return queryFact("app-usage-in-date", "SELECT sum(period) FROM validAppUsage WHERE (time BETWEEN ? AND ?)", longFactBuilder, buildPeriodParams(period));		
	}
	
	public long getTotalDeviceUse(FactPeriod period) {
        return useAppsForDeviceUse ? getTotalAppsUse(period) :
            queryFact("total-device-usage-in-date", "SELECT sum(period) FROM validDeviceUsage WHERE (time BETWEEN ? AND ?)", longFactBuilder, buildPeriodParams(period));
	}
	
	/**
	 * Seconds since the latest device-start event. For example, a latest time of 400,000 ms and a
	 * clock of 1000 s give 1000 - 400 = 600.
	 */
	public long getCurrentDeviceUsage() {
        return useAppsForDeviceUse ? getCurrentAppUsage() :
		    queryFact("current-device-usage", "SELECT strftime('%s', 'now') - (max(time)/1000) as period FROM ndevstart NATURAL JOIN nevent ORDER BY time DESC LIMIT 1", longFactBuilder);
	}

	public long getCurrentAppUsage() {
		return queryFact("current-app-usage", "SELECT strftime('%s', 'now') - (max(time)/1000) as period FROM nappstart NATURAL JOIN nevent ORDER BY time DESC LIMIT 1", longFactBuilder);
	}
	
	/**
	 * Unlike the top-apps methods, this one adds the period bounds to a copy, so the caller's
	 * exclude list stays unchanged.
	 */
	public int numberAppAccesses(FactPeriod period, List<String> exclude){
		StringBuilder query = buildQueryWithParams(Query.Period.APP_USAGE_COUNT, exclude);
		String q = query.toString();
		q = q.replace(APP_TABLE_KEY, filterApps?FILTERED_APPS_VIEW : VALID_APPS_VIEW);
		List<String> params = new ArrayList<String>(exclude);
		params.addAll(Arrays.asList(buildPeriodParams(period)));
		return queryFact("app-accesses-in-date", q, intFactBuilder, params.toArray(new String[]{}));
	}
	
	/**
	 * Puts a placeholder list sized to params between the two query halves, so q needs at least
	 * two elements. The values themselves are bound later as query arguments.
	 */
	private StringBuilder buildQueryWithParams(String[] q, List<String> params) {
		return new StringBuilder().append(q[0])
				.append(Util.buildSQLPlaceholders(params.size()))
				.append(q[1]);
				
	}
	
	/**
	 * build reads the cursor's current row. noResult is the value queryFact returns when there is
	 * no row or the query throws.
	 */
	private interface FactBuilder<T> {
		T build(String type, Cursor c);
		T noResult();
	}
	
	/**
	 * An empty or failed query reads as 0.
	 */
	private final FactBuilder<Long> longFactBuilder = new FactBuilder<Long>() {
		@Override
		public Long build(String type, Cursor cursor) {
			return cursor.getLong(0);
		}

		@Override
		public Long noResult() {
			return 0l;
		}
	};
	
	private final FactBuilder<Integer> intFactBuilder = new FactBuilder<Integer>() {
		@Override
		public Integer build(String type, Cursor cursor) {
			return cursor.getInt(0);
		}
		
		@Override
		public Integer noResult() {
			return 0;
		}
	};
	
	/**
	 * Reports only whether the query returned a row, regardless of what the row contains.
	 */
	private final FactBuilder<Boolean> hasAnyFactBuilder = new FactBuilder<Boolean>() {
		@Override
		public Boolean build(String type, Cursor c) {
			return true;
		}

		@Override
		public Boolean noResult() {
			return false;
		}
	};

	/**
	 * Runs the query and builds a result from the first row only. With no rows, or on any
	 * exception (which is logged and reported to analytics), it returns the builder's noResult
	 * value. The cursor is closed in every case.
	 */
	private <T> T queryFact(String type, CharSequence query, FactBuilder<T> builder, String... params) {
		Cursor cursor = null;
		
		String strQuery = query.toString();
		try {
			cursor = getDataBase().rawQuery(strQuery, params);			
			if (cursor.moveToFirst()) {
				return builder.build(type, cursor);
			}
		} catch (Exception ex) {
			Log.w(TAG, "Error executing query " + query + ": " + ex.getMessage());
			AnalyticsFactory.getAnalytics().exception("queryFact", strQuery, ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return builder.noResult();
	}
	
	private SQLiteDatabase getDataBase() {
		return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
	}
	
	/**
	 * Builds one fact per row and drops rows the builder turns into null. On an exception it
	 * returns the facts collected so far, so the result may be partial or empty, but it is never
	 * null.
	 */
	private <T> List<T> queryFacts(String type, String query, FactBuilder<T> builder, String... params) {
		List<T> facts = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getDataBase().rawQuery(query, params);
			while (cursor.moveToNext()) {
				T fact = builder.build(type, cursor);
				if (fact != null) {
					facts.add(fact);
				} else {
					Log.w(TAG, "Could not build fact");
				}
			}
		} catch (Exception ex) {
			Log.w(TAG, "Error executing query " + query + ": " + ex.getMessage());
			AnalyticsFactory.getAnalytics().exception("queryFacts", query, ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return facts;
	}

	/**
	 * Epoch milliseconds of the earliest event, or 0 when there is no event.
	 */
	public long getFirstLoggedEventDate() {
		return queryFact("first-logged-event-time", "SELECT time FROM nevent ORDER BY time ASC LIMIT 1", longFactBuilder);
	}
	
	private final FactBuilder<Date> dateFactBuilder = new FactBuilder<Date>() {
		@Override
		public Date build(String type, Cursor cursor) {
			if (cursor.isNull(0))
				return noResult();
			return new Date(cursor.getLong(0));
		}

		// With no events, or on a query error, the oldest-fact date falls back to the current time.
		@Override
		public Date noResult() {
			return new Date();
		}
	};
	
	/**
	 * Column 0 becomes the key and column 1 the value, with no decryption; the top-app queries use
	 * this builder.
	 */
	private final FactBuilder<KeyValueFact<String, Long>> stringLongFactBuilder = new FactBuilder<KeyValueFact<String, Long>>() {
		
		@Override
		public KeyValueFact<String, Long> build(String type, Cursor cursor) {
			KeyValueFact<String, Long> fact = new KeyValueFact<String, Long>();
			fact.type = type;
			fact.key = cursor.getString(0);
			fact.value = cursor.getLong(1);
			return fact;
		}

		@Override
		public KeyValueFact<String, Long> noResult() {
			return null;
		}
	};
	
	/**
	 * Column 0 is read as a timestamp key and column 1 as the value, and the type label is kept.
	 */
	private final FactBuilder<KeyValueFact<Long, Long>> longLongFactBuilder = new FactBuilder<KeyValueFact<Long, Long>>() {

		@Override
		public KeyValueFact<Long, Long> build(String type, Cursor cursor) {
			long ts = cursor.getLong(0);
			long value = cursor.getLong(1);
			return new KeyValueFact<Long,Long>(type, ts, value);
		}

		@Override
		public KeyValueFact<Long, Long> noResult() {
			return null;
		}
	};

	/**
	 * Deletes every row of each listed table in one transaction. If any delete throws,
	 * endTransaction runs without the success mark, so every deletion rolls back and the method
	 * returns false.
	 */
	public boolean deleteFactData() {
		Log.i(TAG, "Deleting Fact Data");
		SQLiteDatabase db = getDataBase();
		try {
			db.beginTransaction();
			for (String table:ALL_TABLES) {
				Log.i(TAG, "Deleting table " + table);
				db.delete(table, null, null);
			}
			db.setTransactionSuccessful();
			
			return true;
		} catch (Exception ex) {
			Log.w(TAG, "Error deleting Fact Data: " + ex.getMessage());
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns one formatted string per date, in argument order.
	 */
	private static String[] formatDates(SimpleDateFormat sdf, Date... dates) {
		String[] ret = new String[dates.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = sdf.format(dates[i]);
		return ret;
	}

	/**
	 * Merges facts with equal keys by summing their values. For example, (a,2), (b,1), (a,3) give
	 * a=5 and b=1. Output order follows HashMap iteration, not input order.
	 */
	public static <T>List<KeyValueFact<T, Long>> consolidate(List<KeyValueFact<T, Long>> values) {
		Map<T, Long> unique = new HashMap<>();
		for (KeyValueFact<T, Long> value : values) {
			Long total = value.value;
			if (unique.containsKey(value.key))
				total += unique.get(value.key);
			unique.put(value.key, total);
		}

		List<KeyValueFact<T, Long>> ret = new ArrayList<>();
		for (T key : unique.keySet()) {
			ret.add(new KeyValueFact<T, Long>(key, unique.get(key)));
		}
		return ret;
	}
	
	/**
	 * Appends the system package names to the list returned for home apps, so one list holds both.
	 * Callers then append query parameters to it.
	 */
	private List<String> getExcludedPackages() {
		List<String> excludePackages = AppGroup.getHomeApps(ctx).getPackageNames();
		excludePackages.addAll(AppGroup.getSystemApps(ctx).getPackageNames());
		return excludePackages;
	}
}
