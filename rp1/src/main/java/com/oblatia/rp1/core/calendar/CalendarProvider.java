/*
 * Keeps each profile's calendar settings and its chosen calendar ids in two local tables, and
 * reads the device's calendars and event occurrences through the Android calendar provider.
 * getConfig is the entry point for settings: when a profile has no row, it inserts defaults and
 * reads them back, so callers never see a missing config. getCalendarEventDetails joins both
 * sources. It reads the listed ids and the settings, queries instances in a time range, filters
 * each row, sorts by start and cuts to a limit. Provider queries go through query, which turns a
 * failing call into null, and every caller treats null as no results.
 */
package com.oblatia.rp1.core.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.oblatia.rp1.core.db.BaseDataAccess;
import com.oblatia.rp1.core.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A profile's calendar settings (table calendar_config), its calendar list (table calendar_list)
 * and the events of those calendars that can start it, read from the device's calendar.
 */
public class CalendarProvider extends BaseDataAccess {
	public static final String TAG = "CalendarProvider";

	private static final String TBL_CONFIG = "calendar_config";
	private static final String TBL_LIST = "calendar_list";

	public CalendarProvider(Context ctx) {
		super(ctx);
	}

	/**
	 * Inserts a row built from a fresh CalendarConfig's default values and stores the returned row
	 * id on that object, which is then dropped; getConfig re-reads the row to get it.
	 */
	public void createNewConfig(long profileId) {
		CalendarConfig config = new CalendarConfig(profileId);
		config.setId(getDataBase().insert(TBL_CONFIG, null, toValues(config)));
	}

	/**
	 * Matches on the id, so the config must come from getConfig; profileId is rewritten from the
	 * object too.
	 */
	public void save(CalendarConfig config) {
		getDataBase().update(TBL_CONFIG, toValues(config), "id = ?", new String[] { Long.toString(config.getId()) });
	}

	/** The profile's settings; a profile without a row gets the defaults, saved now. */
	public CalendarConfig getConfig(long profileId) {
		Cursor cur = getDataBase().query(TBL_CONFIG, null, "profileId = ?", new String[] { Long.toString(profileId) },
				null, null, null);
		try {
			if (!cur.moveToFirst()) {
				createNewConfig(profileId);
				// Re-reads the row just inserted so that the returned config carries its database
				// id.
				return getConfig(profileId);
			}
			CalendarConfig config = new CalendarConfig(profileId);
			config.setId(cur.getLong(cur.getColumnIndexOrThrow("id")));
			// Flags come back as integers; any nonzero value counts as true, matching the Boolean
			// values that toValues writes.
			config.setAutoStart(cur.getInt(cur.getColumnIndexOrThrow("isAutoStart")) != 0);
			config.setConfirmation(cur.getInt(cur.getColumnIndexOrThrow("isConfirmation")) != 0);
			config.setBusyEvent(cur.getInt(cur.getColumnIndexOrThrow("isBusyEvent")) != 0);
			config.setKeyword(cur.getString(cur.getColumnIndexOrThrow("keyword")));
			config.setFromHour(cur.getInt(cur.getColumnIndexOrThrow("fromHour")));
			config.setFromMinute(cur.getInt(cur.getColumnIndexOrThrow("fromMinute")));
			config.setUntilHour(cur.getInt(cur.getColumnIndexOrThrow("untilHour")));
			config.setUntilMinute(cur.getInt(cur.getColumnIndexOrThrow("untilMinute")));
			config.setWeekday(cur.getInt(cur.getColumnIndexOrThrow("isWeekday")) != 0);
			config.setWeekend(cur.getInt(cur.getColumnIndexOrThrow("isWeekend")) != 0);
			return config;
		} finally {
			cur.close();
		}
	}

	/**
	 * The id is left out, so an update by id never changes it and an insert lets the database
	 * assign one.
	 */
	private ContentValues toValues(CalendarConfig config) {
		ContentValues values = new ContentValues();
		values.put("profileId", config.getProfileId());
		values.put("isAutoStart", config.isAutoStart());
		values.put("isConfirmation", config.isConfirmation());
		values.put("isBusyEvent", config.isBusyEvent());
		values.put("keyword", config.getKeyword());
		values.put("fromHour", config.getFromHour());
		values.put("fromMinute", config.getFromMinute());
		values.put("untilHour", config.getUntilHour());
		values.put("untilMinute", config.getUntilMinute());
		values.put("isWeekday", config.isWeekday());
		values.put("isWeekend", config.isWeekend());
		return values;
	}

	/**
	 * Nothing stops the same pair being inserted twice; getCalendarIds collapses such duplicates.
	 */
	public void addCalendarToList(long profileId, long calendarId) {
		ContentValues values = new ContentValues();
		values.put("profileId", profileId);
		values.put("calendarId", calendarId);
		getDataBase().insert(TBL_LIST, null, values);
	}

	public void removeFromCalendarList(long profileId, long calendarId) {
		getDataBase().delete(TBL_LIST, "profileId = ? AND calendarId = ?",
				new String[] { Long.toString(profileId), Long.toString(calendarId) });
	}

	/**
	 * Counts distinct calendar ids, so a duplicated row counts once.
	 */
	public Integer getCalendarListSize(long profileId) {
		return getCalendarIds(profileId).size();
	}

	private Set<Long> getCalendarIds(long profileId) {
		Set<Long> ids = new HashSet<Long>();
		Cursor cur = getDataBase().query(TBL_LIST, new String[] { "calendarId" }, "profileId = ?",
				new String[] { Long.toString(profileId) }, null, null, null);
		while (cur.moveToNext()) {
			ids.add(cur.getLong(0));
		}
		cur.close();
		return ids;
	}

	/** The device's visible calendars, marked when the profile's list holds them. */
	public List<CalendarDetails> getCalendarDetails(long profileId) {
		List<CalendarDetails> calendars = new ArrayList<CalendarDetails>();
		Set<Long> listed = getCalendarIds(profileId);
		// Only calendars flagged visible are listed; a failed query gives an empty list.
		Cursor cur = query(CalendarContract.Calendars.CONTENT_URI, new String[] { CalendarContract.Calendars._ID,
				CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.ACCOUNT_NAME },
				CalendarContract.Calendars.VISIBLE + " = 1");
		if (cur != null) {
			while (cur.moveToNext()) {
				long id = cur.getLong(0);
				calendars.add(new CalendarDetails(id, cur.getString(1), cur.getString(2), listed.contains(id)));
			}
			cur.close();
		}
		return calendars;
	}

	/**
	 * Up to maxEvents event occurrences between begin and end, in order, from the profile's listed
	 * calendars that its settings let start it: the title holds the keyword (when one is set), the
	 * event is busy (when asked), it starts on an allowed day and inside the daily time window.
	 */
	public List<CalendarEventDetails> getCalendarEventDetails(long profileId, long begin, long end, int maxEvents) {
		List<CalendarEventDetails> events = new ArrayList<CalendarEventDetails>();
		Set<Long> listed = getCalendarIds(profileId);
		// With no listed calendars, neither the settings nor the provider are touched.
		if (listed.isEmpty()) {
			return events;
		}
		CalendarConfig config = getConfig(profileId);
		// Instances are addressed by appending begin and end, in epoch milliseconds, as path
		// segments of the content URI.
		Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(uri, begin);
		ContentUris.appendId(uri, end);
		Cursor cur = query(uri.build(), new String[] { CalendarContract.Instances.CALENDAR_ID,
				CalendarContract.Instances.CALENDAR_DISPLAY_NAME, CalendarContract.Instances.TITLE,
				CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
				CalendarContract.Instances.AVAILABILITY }, null);
		if (cur == null) {
			return events;
		}
		List<CalendarEventDetails> found = new ArrayList<CalendarEventDetails>();
		while (cur.moveToNext()) {
			String title = cur.getString(2);
			long start = cur.getLong(3);
			// A row must pass all four checks. The busy check applies only when isBusyEvent is
			// set.
			if (listed.contains(cur.getLong(0)) && matchesKeyword(config.getKeyword(), title)
					&& (!config.isBusyEvent() || cur.getInt(5) == CalendarContract.Events.AVAILABILITY_BUSY)
					&& isInWindow(config, start)) {
				found.add(new CalendarEventDetails(cur.getString(1), title, start, cur.getLong(4)));
			}
		}
		cur.close();
		// Orders the kept occurrences by getFromTime, ascending.
		java.util.Collections.sort(found, new java.util.Comparator<CalendarEventDetails>() {
			@Override
			public int compare(CalendarEventDetails a, CalendarEventDetails b) {
				return Long.compare(a.getFromTime(), b.getFromTime());
			}
		});
		// For example, 5 matches with maxEvents 3 keep the first 3. A negative maxEvents makes
		// subList throw.
		events.addAll(found.subList(0, Math.min(maxEvents, found.size())));
		return events;
	}

	/**
	 * A null or blank keyword matches every title, even a null one. Otherwise both sides are
	 * trimmed of the keyword only and lower-cased, so keyword " Work " matches "Team WORK sync".
	 */
	private static boolean matchesKeyword(String keyword, String title) {
		return keyword == null || keyword.trim().length() == 0
				|| (title != null && title.toLowerCase(Locale.getDefault()).contains(keyword.trim().toLowerCase(Locale.getDefault())));
	}

	/**
	 * Uses the device's default time zone. Saturday and Sunday are weekend; all other days are
	 * weekday.
	 */
	private static boolean isInWindow(CalendarConfig config, long start) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		if (weekend ? !config.isWeekend() : !config.isWeekday()) {
			return false;
		}
		// Both ends are inclusive. From 9:00 until 17:30 gives 540 to 1050, so a 17:30 start
		// passes. A window whose start is after its end, such as 22:00 to 6:00, matches no minute.
		int minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		return minuteOfDay >= config.getFromHour() * 60 + config.getFromMinute()
				&& minuteOfDay <= config.getUntilHour() * 60 + config.getUntilMinute();
	}

	/**
	 * Any RuntimeException from the resolver is logged and becomes null, which every caller checks
	 * before reading.
	 */
	private Cursor query(Uri uri, String[] projection, String selection) {
		try {
			return ctx.getContentResolver().query(uri, projection, selection, null, null);
		} catch (RuntimeException e) {
			// no calendar provider or no permission: no calendars
			Log.w(TAG, "calendar query failed: " + e);
			return null;
		}
	}
}
