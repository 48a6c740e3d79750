/*
 * Links the app's profiles to calendars on the device. A local database holds one settings row per
 * profile (calendar_config) and profile-to-calendar links (calendar_list), while events are read
 * from the platform calendar content provider; devices older than Ice Cream Sandwich get legacy
 * URIs and column names. getEvents is the central read path: getSearchKeywords joins links with
 * settings to yield calendar ids and keywords, instances in a time range are queried for those
 * calendars, and only those whose title, description or calendar name contains a keyword are kept.
 * getIncomingEvents and both firstDuring overloads build on getEvents, and the overloads consult
 * ProfileProvider to skip events already run or cancelled before wrapping the chosen one as a
 * ScheduledEvent. Read methods catch and log exceptions and return empty, false or null results,
 * while write methods let them propagate.
 */
package co.oblatia.lifestyle.core.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;

import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CalendarProvider {

    /** Details of a device calendar */
    public class CalendarDetails {
        /**
         * Row id of the calendar in the platform calendar provider; this is the value stored as
         * calendarId in the link table and matched in getAllCalendars.
         */
        public final long id;
        public final String name;
        /**
         * Account name column, or the legacy sync account column on older releases, as returned by
         * the calendar query.
         */
        public final String account;

        /**
         * Private, so instances come only from getAllCalendars; the class is not static, so each
         * one also needs an enclosing provider.
         */
        private CalendarDetails(long id, String name, String account) {
            this.id = id;
            this.name = name;
            this.account = account;
        }
    }

    /** A single calendar event instance linked to a profile */
    public class CalendarEvent {
        /**
         * Instance _id read from the instances query; firstDuring appends it to the events URI to
         * look up run history, and eventExists matches it against Instances._id.
         */
        public final long eventId;
        /**
         * Profile whose keywords selected this event, passed in by getEvents rather than read from
         * the calendar.
         */
        public final long linkedProfileId;
        public final long calendarId;
        public final String title;
        public final String calendarName;
        /**
         * Epoch milliseconds, as the calendar provider stores begin and end, on the same scale as
         * the query bounds they are compared with.
         */
        public final long startTime;
        public final long endTime;

        CalendarEvent(final long eventId, final long linkedProfileId, final long calendarId,
                      final String title, final String calendarName,
                      final long startTime, final long endTime) {
            this.eventId = eventId;
            this.linkedProfileId = linkedProfileId;
            this.calendarId = calendarId;
            this.title = title;
            this.calendarName = calendarName;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            // Dates are rendered with Date.toString, so in the device's default time zone; the
            // logging in firstDuring relies on this text.
            return calendarName + " '" + title + "' id:" + eventId + " @ " + new Date(startTime).toString() + " -> " + new Date(endTime).toString() + ", profile: " + linkedProfileId;
        }
    }

    /** Allows to store/retrieve config options for calendars */
    public static class CalendarConfig {
        /**
         * Holds the profile id passed to the default constructor, is later replaced with the
         * database row id by createNewConfig, and getContentValues writes it out as the profileId
         * column.
         */
        private long id;
        private boolean isAutoStart;
        private boolean isConfirmation;
        private boolean isBusyEvent;
        private boolean isWeekday;
        private boolean isWeekend;
        /**
         * Newline-separated search keywords; null or blank text means every event matches, see
         * splitKeywords.
         */
        private String keyword;
        private int fromHour;
        private int fromMinute;
        private int untilHour;
        private int untilMinute;

        // defaults
        private static final boolean DEFAULT_IS_AUTO_START = true;
        private static final boolean DEFAULT_IS_CONFIRMATION = false;
        private static final boolean DEFAULT_IS_BUSY_EVENT = false;
        private static final boolean DEFAULT_IS_WEEKEND = true;
        private static final boolean DEFAULT_IS_WEEKDAY = true;
        /**
         * With from 0:00 and until 23:59 a new config covers the entire day, and with both weekday
         * and weekend on it covers every day of the week.
         */
        private static final int DEFAULT_CONFIG_FROM_HOUR = 0;
        private static final int DEFAULT_CONFIG_FROM_MINUTE = 0;
        private static final int DEFAULT_CONFIG_UNTIL_HOUR = 23;
        private static final int DEFAULT_CONFIG_UNTIL_MINUTE = 59;

        /** Creates a new calendar with default configuration */
        private CalendarConfig(long profileId) {
            // A fresh config auto-starts, needs no confirmation, does not require busy events, has
            // no keyword, and covers all days and hours.
            this(profileId, DEFAULT_IS_AUTO_START, DEFAULT_IS_CONFIRMATION, DEFAULT_IS_BUSY_EVENT,
                    DEFAULT_CONFIG_FROM_HOUR, DEFAULT_CONFIG_FROM_MINUTE,
                    DEFAULT_CONFIG_UNTIL_HOUR, DEFAULT_CONFIG_UNTIL_MINUTE,
                    DEFAULT_IS_WEEKDAY, DEFAULT_IS_WEEKEND, null);
        }

        /**
         * The argument order puts the time fields before the weekday and weekend flags, unlike the
         * field declarations; getConfig passes them in this order.
         */
        private CalendarConfig(long id, boolean isAutoStart, boolean isConfirmation, boolean isBusyEvent, int fromHour, int fromMinute, int untilHour, int untilMinute, boolean isWeekday, boolean isWeekend, String keyword) {
            this.id = id;
            this.isAutoStart = isAutoStart;
            this.isConfirmation = isConfirmation;
            this.isBusyEvent = isBusyEvent;
            this.fromHour = fromHour;
            this.fromMinute = fromMinute;
            this.untilHour = untilHour;
            this.untilMinute = untilMinute;
            this.isWeekday = isWeekday;
            this.isWeekend = isWeekend;
            this.keyword = keyword;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public boolean isAutoStart() {
            return isAutoStart;
        }

        public boolean isConfirmation() {
            return isConfirmation;
        }

        /**
         * Setters return this so calls can be chained, as in
         * config.setAutoStart(true).setKeyword(k).
         */
        public CalendarConfig setKeyword(final String newKeyword) {
            this.keyword = newKeyword;
            return this;
        }

        public String getKeyword() {
            return keyword;
        }

        public boolean isBusyEvent() {
            return isBusyEvent;
        }

        public boolean isWeekday() {
            return isWeekday;
        }

        public boolean isWeekend() {
            return isWeekend;
        }

        public CalendarConfig setAutoStart(boolean isAutoStart) {
            this.isAutoStart = isAutoStart;
            return this;
        }

        public CalendarConfig setConfirmation(boolean isConfirmation) {
            this.isConfirmation = isConfirmation;
            return this;
        }

        public CalendarConfig setBusyEvent(boolean isBusyEvent) {
            this.isBusyEvent = isBusyEvent;
            return this;
        }

        public CalendarConfig setWeekday(boolean isWeekday) {
            this.isWeekday = isWeekday;
            return this;
        }

        public CalendarConfig setWeekend(boolean isWeekend) {
            this.isWeekend = isWeekend;
            return this;
        }

        public int getFromHour() {
            return fromHour;
        }

        public int getFromMinute() {
            return fromMinute;
        }

        public int getUntilHour() {
            return untilHour;
        }

        public int getUntilMinute() {
            return untilMinute;
        }

        public CalendarConfig setFromHour(int fromHour) {
            this.fromHour = fromHour;
            return this;
        }

        public CalendarConfig setFromMinute(int fromMinute) {
            this.fromMinute = fromMinute;
            return this;
        }

        public CalendarConfig setUntilHour(int untilHour) {
            this.untilHour = untilHour;
            return this;
        }

        public CalendarConfig setUntilMinute(int untilMinute) {
            this.untilMinute = untilMinute;
            return this;
        }
    }

    public static final String TAG = "CalendarProvider";

    // lookup window around a given moment (+/- 12 hours)
    private static final long LOOKUP_WINDOW = 12L * 3600L * 1000L;

    /**
     * Read once when the class loads; each branch compares it with Ice Cream Sandwich (API 14),
     * the release that added CalendarContract, to choose between legacy calendar URIs and column
     * names and the public constants.
     */
    private static final int OS_VERSION = android.os.Build.VERSION.SDK_INT;

    /**
     * Local table of profile-to-calendar links, one row per pair inserted by linkCalendar.
     */
    private static final String CALENDAR_LIST_TABLE = "calendar_list";
    /**
     * Local table of per-profile calendar settings, looked up by its profileId column in the
     * queries below.
     */
    private static final String CALENDAR_CONFIG_TABLE = "calendar_config";

    /**
     * Used only for its content resolver, to reach the platform calendar provider.
     */
    private Context ctx;

    public CalendarProvider(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Each call fetches the writable database from the shared schema builder; this provider keeps
     * no database reference of its own.
     */
    private SQLiteDatabase getDataBase() {
        return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
    }

    /**
     * Builds a default config, writes its id column as the profile id, then sets the in-memory id
     * to the row id returned by insert, which is -1 if the insert failed. The config object is not
     * returned, so callers read it back with getConfig.
     */
    public void createNewConfig(long profileId) {
        CalendarConfig config = new CalendarConfig(profileId);
        ContentValues initialValues = getContentValues(config);
        initialValues.put("id", config.getId());
        config.setId(getDataBase().insert(CALENDAR_CONFIG_TABLE, null, initialValues));
    }

    /**
     * Updates the row whose id column equals the config's id; a config loaded by getConfig carries
     * that row id. Nothing is written when no row matches.
     */
    public void save(CalendarConfig calendarConfig) {
        ContentValues values = getContentValues(calendarConfig);
        getDataBase().update(CALENDAR_CONFIG_TABLE, values,"id = ?", new String[] { Long.valueOf(calendarConfig.getId()).toString() });
    }

    /**
     * Booleans go in as Boolean values and keyword may be null. Both createNewConfig and save use
     * this map, so a column added here reaches both.
     */
    private ContentValues getContentValues(CalendarConfig calendar) {
        ContentValues values = new ContentValues();
        values.put("isAutoStart", calendar.isAutoStart());
        values.put("isConfirmation", calendar.isConfirmation());
        values.put("isBusyEvent", calendar.isBusyEvent());
        values.put("fromHour", calendar.getFromHour());
        values.put("fromMinute", calendar.getFromMinute());
        values.put("untilHour", calendar.getUntilHour());
        values.put("untilMinute", calendar.getUntilMinute());
        values.put("isWeekday", calendar.isWeekday());
        values.put("isWeekend", calendar.isWeekend());
        values.put("keyword", calendar.getKeyword());
        // The profileId column is filled from the config's id field, the only owner value the
        // config holds.
        values.put("profileId", calendar.getId());
        return values;
    }

    /**
     * Returns the raw, unsplit keyword text of the first config row for the profile, or null when
     * there is no row, the column is null, or the query fails.
     */
    public String getLinkedKeyword(long profileId) {
        Log.d(TAG, "getLinkedKeyword " + profileId);
        Cursor cur = null;
        try {
            cur = getDataBase().rawQuery("SELECT keyword FROM calendar_config WHERE profileId = ?", new String[]{Long.toString(profileId)});
            if (cur == null || !cur.moveToFirst())
                return null;
            Log.d(TAG, "getLinkedKeyword has result");
            return cur.getString(0);
        } catch (Exception e) {
            Log.e(TAG, "getLinkedKeyword", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Reads the first config row for the profile, or returns null if there is none or reading
     * fails; a missing column throws from getColumnIndexOrThrow and also ends in null.
     */
    public CalendarConfig getConfig(long profileId) {
        CalendarConfig config = null;
        Cursor cur = null;

        try {
            String selection = "profileId = ?";
            cur = getDataBase().query(CALENDAR_CONFIG_TABLE, null, selection, new String[]{Long.toString(profileId)}, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                // The row's id column becomes the config's id, which save later matches against.
                long id = cur.getLong(cur.getColumnIndexOrThrow("id"));
                boolean isAutoStart = Util.DB.getBoolean(cur,"isAutoStart");
                boolean isConfirmation = Util.DB.getBoolean(cur,"isConfirmation");
                boolean isBusyEvent = Util.DB.getBoolean(cur,"isBusyEvent");
                int fromHour = cur.getInt(cur.getColumnIndexOrThrow("fromHour"));
                int fromMinute = cur.getInt(cur.getColumnIndexOrThrow("fromMinute"));
                int untilHour = cur.getInt(cur.getColumnIndexOrThrow("untilHour"));
                int untilMinute = cur.getInt(cur.getColumnIndexOrThrow("untilMinute"));
                String keyword = cur.getString(cur.getColumnIndexOrThrow("keyword"));
                boolean isWeekday = Util.DB.getBoolean(cur,"isWeekday");
                boolean isWeekend = Util.DB.getBoolean(cur,"isWeekend");
                config = new CalendarConfig(id, isAutoStart, isConfirmation, isBusyEvent, fromHour, fromMinute, untilHour, untilMinute, isWeekday, isWeekend, keyword);
            }
        } catch (Exception e) {
            Log.w(TAG,"getConfig", e);
            config = null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return config;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public List<CalendarDetails> getAllCalendars(long... profileId) {
        String[] projection;
        // Legacy provider column names, in the same order as the constants below.
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            projection = new String[]{
                    "_id",
                    "displayName",
                    "_sync_account"
            };
        } else {
            projection = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    CalendarContract.Calendars.ACCOUNT_NAME
            };
        }

        Uri geoCalendars;
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            geoCalendars = Uri.parse("content://com.android.calendar/calendars");
        } else {
            geoCalendars = CalendarContract.Calendars.CONTENT_URI;
        }

        String selection;
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only calendars the user has chosen to show are listed: selected on the legacy
            // provider, VISIBLE otherwise.
            selection = "selected = 1";
        } else {
            selection = CalendarContract.Calendars.VISIBLE + " = 1";
        }

        // Link lookups run before the content query; a failed lookup adds nothing, so with profile
        // ids given its calendars are filtered out.
        List<Long> profileCalendarIds = new ArrayList<>();
        for (long id : profileId) {
            profileCalendarIds.addAll(getCalendarIds(id));
        }

        List<CalendarDetails> list = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = ctx.getContentResolver().query(geoCalendars, projection, selection, null,
                null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    // Columns are read by position, so the projection order id, name, account must
                    // be kept.
                    long id = cur.getLong(0);
                    String name = cur.getString(1);
                    String account = cur.getString(2);

                    if ((profileId.length == 0) || profileCalendarIds.contains(id)) {
                        CalendarDetails details = new CalendarDetails(id, name, account);
                        list.add(details);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Reading calendars", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    /**
     * Inserts a link row without checking for an existing one; getCalendarIds and
     * getAllLinkedCalendars collapse repeats with a set and DISTINCT.
     */
    public void linkCalendar(long profileId, long calendarId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("profileId", profileId);
        initialValues.put("calendarId", calendarId);
        getDataBase().insert(CALENDAR_LIST_TABLE, null, initialValues);
    }

    public void unlinkCalendar(long profileId, long calendarId) {
        // Removes every row for the pair; the warning fires for zero rows as well as for more than
        // one.
        int deleted = getDataBase().delete(CALENDAR_LIST_TABLE, "profileId = ? and calendarId = ?", new String[]{Long.toString(profileId), Long.toString(calendarId)});

        if (deleted != 1)
            Log.w(TAG, "Unlinked calendars != 1 for profile: " + profileId + " -> " + calendarId);
    }

    public boolean isAnyCalendarLinked() {
        boolean linked = false;
        Cursor cur = null;
        try {
            // LIMIT 1 means at most one row is read, enough to answer yes or no.
            cur = getDataBase().rawQuery("SELECT * FROM " + CALENDAR_LIST_TABLE + " LIMIT 1", null);
            if (cur != null && cur.moveToFirst())
                linked = true;
        } catch (Exception e) {
            Log.w(TAG, "isAnyCalendarLinked", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return linked;
    }

    @SuppressLint("UseSparseArrays")
    public Map<Long, List<String>> getSearchKeywords(long... profileId) {
        Map<Long, List<String>> ret = new HashMap<>();
        Cursor cur = null;

        try {
            // default: all
            String query = "select calendarId, keyword FROM " + CALENDAR_LIST_TABLE + ", " + CALENDAR_CONFIG_TABLE + " WHERE " + CALENDAR_LIST_TABLE + ".profileId = " + CALENDAR_CONFIG_TABLE + ".profileId";
            String[] selectionArgs = null;
            if (profileId.length > 0) {
                // One bound argument per profile id, filled in the same order as the placeholders.
                query += " AND " + CALENDAR_LIST_TABLE + ".profileId IN (" + Util.buildSQLPlaceholders(profileId.length) + ")";
                selectionArgs = new String[profileId.length];
                for (int i = 0; i < profileId.length; i++)
                    selectionArgs[i] = Long.toString(profileId[i]);
            }
            cur = getDataBase().rawQuery(query, selectionArgs);
            while (cur.moveToNext()) {
                ret.put(cur.getLong(0), splitKeywords(cur.getString(1)));
            }
        } catch (Exception e) {
            Log.w(TAG, "getSearchKeywords", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return ret;
    }

    /**
     * Distinct calendar ids across all profiles; errors are logged at debug level and return the
     * ids read so far.
     */
    public List<Long> getAllLinkedCalendars() {
        List<Long> ret = new ArrayList<>();
        Cursor cur = null;

        try {
            cur = getDataBase().rawQuery("SELECT DISTINCT calendarId FROM " + CALENDAR_LIST_TABLE, null);
            while (cur.moveToNext()) {
                long calendarId = cur.getLong(0);
                ret.add(calendarId);
            }
        } catch (Exception e) {
            Log.d(TAG, "getAllLinkedCalendars", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return ret;
    }



    /**
     * The set collapses duplicate links; no rows or an error give an empty set.
     */
    public Collection<Long> getCalendarIds(long profileId) {
        Set<Long> calendarIds = new HashSet<>();
        Cursor cur = null;

        try {
            cur = getDataBase().query(CALENDAR_LIST_TABLE, new String[]{"calendarId"}, "profileId = ?", new String[]{Long.toString(profileId)}, null, null, null);

            int idIdx = 0;

            while (cur.moveToNext()) {
                long calendarId = cur.getLong(idIdx);
                calendarIds.add(calendarId);
            }
        } catch (Exception e) {
            Log.w(TAG, "getCalendarIds", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return calendarIds;
    }

    @TargetApi(14)
    public boolean eventExists(long eventId, long startTime, long endTime) {
        boolean found = false;
        Uri.Builder uriBuilder;
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uriBuilder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        } else {
            uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        }
        // one minute margin on each side
        ContentUris.appendId(uriBuilder, startTime - DateUtils.MINUTE_IN_MILLIS);
        ContentUris.appendId(uriBuilder, endTime + DateUtils.MINUTE_IN_MILLIS);

        Cursor cur = null;
        try {
            cur = ctx.getContentResolver().query(uriBuilder.build(), new String[]{"_id"},
                    "Instances._id = ?", new String[]{Long.toString(eventId)}, null);

            // Any matching row counts; the row contents are not read.
            found = cur != null && cur.getCount() > 0;
        } catch (Exception e) {
            Log.w(TAG, "eventExists", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return found;

    }

    @SuppressLint("NewApi") // version checks ok
    public List<CalendarEvent> getEvents(long profileId, long startTime, long endTime, int maxEvents) {
        Log.d(TAG, "getScheduledEvents profile: " + profileId + " @ " + startTime + " / " + endTime);

        List<CalendarEvent> ret = new ArrayList<>();
        // Called with a single id, so the map's keys are only this profile's calendars and its
        // size sets the placeholder count below.
        Map<Long, List<String>> keywords = getSearchKeywords(profileId);

        if (keywords == null || keywords.isEmpty()) {
            Log.d(TAG, "No calendars to query");
            return ret;
        }

        String[] projection;
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            projection = new String[] {
                    "title",
                    "description",
                    "displayName",
                    "begin",
                    "end"
            };
        } else {
            projection = new String[] {
                    CalendarContract.Instances.TITLE,
                    CalendarContract.Instances.DESCRIPTION,
                    CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END
            };
        }

        Uri.Builder uriBuilder;
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uriBuilder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        } else {
            uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        }

        // The row limit is applied while reading, after keyword filtering, so that instances
        // which do not match never take up a slot.
        String orderBy = projection[3] + ", " + projection[4] + " ASC";

        // The URI range selects instances overlapping the period, and the selection below narrows
        // them to instances lying fully inside it.
        ContentUris.appendId(uriBuilder, startTime);
        ContentUris.appendId(uriBuilder, endTime);
        Uri uri = uriBuilder.build();

        // Argument order must match the selection: one calendar id per placeholder first, then the
        // start and end bounds.
        List<String> selectionArgs = new ArrayList<>();
        for (long id : keywords.keySet()) {
            selectionArgs.add(Long.toString(id));
        }

        selectionArgs.add(Long.toString(startTime));
        selectionArgs.add(Long.toString(endTime));

        StringBuilder s = new StringBuilder();
        if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        }
        String selection = s.append("calendar_id")
                .append(" in ")
                .append("(")
                .append(Util.buildSQLPlaceholders(keywords.size()))
                .append(") AND ")
                .append(projection[3])
                .append(" >= ? AND ")
                .append(projection[4])
                .append(" <= ?")
                .toString();

        Cursor cur = null;
        try {
            // A null projection returns all columns, which is why _id and calendar_id can be read
            // by name below although they are not in the projection array.
            cur = ctx.getContentResolver().query(uri, null, selection, selectionArgs.toArray(new String[0]), orderBy);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String tmpTitle, tmpDescription;
                    long tmpEventId, tmpStartSeconds, tmpEndSeconds;
                    tmpTitle = cur.getString(cur.getColumnIndex(projection[0]));
                    tmpDescription = cur.getString(cur.getColumnIndex(projection[1]));
                    tmpStartSeconds = cur.getLong(cur.getColumnIndex(projection[3]));
                    tmpEndSeconds = cur.getLong(cur.getColumnIndex(projection[4]));
                    tmpEventId = cur.getLong(cur.getColumnIndex("_id"));
                    long tmpCalendarId = cur.getLong(cur.getColumnIndex("calendar_id"));
                    String tmpCalendarName;
                    tmpCalendarName = cur.getString(cur.getColumnIndex(projection[2]));

                    // Keywords are looked up by the row's calendar id. With keywords {7: [gym]},
                    // an instance on calendar 7 titled 'Gym class' is kept because matching
                    // lowercases both sides, while 'Yoga' on calendar 7 is skipped.
                    if (tmpStartSeconds >= startTime && tmpStartSeconds <= endTime && containsKeywords(keywords.get(tmpCalendarId), tmpTitle, tmpDescription, tmpCalendarName)) {
                        Log.d(TAG, "including");
                        ret.add(new CalendarEvent(tmpEventId, profileId, tmpCalendarId, tmpTitle, tmpCalendarName, tmpStartSeconds, tmpEndSeconds));
                        // With maxEvents 3 the loop stops right after the third kept instance, and
                        // later rows are never read.
                        if (maxEvents > 0 && ret.size() >= maxEvents)
                            break;
                    } else {
                        Log.d(TAG, "NOT including");
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Getting calendar events", e);

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return ret;
    }

    /**
     * An event matches when no keywords are set, or when its title, description or calendar name
     * contains any keyword; empty texts are skipped.
     */
    private boolean containsKeywords(List<String> contains, String eventTitle, String eventDescription, String calendarName) {
        // no keywords means every event matches
        return contains == null || contains.isEmpty() ||
                (!TextUtils.isEmpty(eventTitle) && containsAny(eventTitle, contains) ||
                        (!TextUtils.isEmpty(eventDescription) && containsAny(eventDescription, contains)) ||
                        (!TextUtils.isEmpty(calendarName) && containsAny(calendarName, contains)));
    }

    /**
     * Case-insensitive substring test that lowercases with the default locale, so 'Team Meeting'
     * matches the keyword 'meeting'; list entries must not be null.
     */
    private boolean containsAny(String eventTitle, List<String> contains) {
        if (!TextUtils.isEmpty(eventTitle)) {
            Locale locale = Locale.getDefault();
            String lcTitle = eventTitle.toLowerCase(locale);
            for (String keyword : contains) {
                if (lcTitle.contains(keyword.toLowerCase(locale)))
                    return true;
            }
        }

        return false;
    }

    /**
     * For '  gym\n\nyoga ' trimming gives 'gym\n\nyoga' and splitting on runs of newlines gives
     * [gym, yoga]; '   ' trims to '', whose split is one empty string, replaced by an empty list.
     * Pieces keep inner and leading spaces, so 'gym\n yoga' yields ' yoga'. The list from
     * Arrays.asList is fixed-size.
     */
    private List<String> splitKeywords(String keyword) {
        List<String> ret;
        if (keyword == null)
            ret = new ArrayList<>();
        else {
            // trim, split at runs of newlines, treat a blank keyword as no keywords
            String[] split = keyword.trim().split("\n+");
            if (split.length == 1 && TextUtils.isEmpty(split[0]))
                split = new String[0];

            ret = Arrays.asList(split);
        }
        return ret;
    }

    /**
     * True only when exactly one config row was deleted; zero or several rows give false, though
     * any matched rows are gone.
     */
    public boolean deleteConfig(long profileId) {
        int deleted = getDataBase().delete(CALENDAR_CONFIG_TABLE, "profileId = ?", new String[]{Long.toString(profileId)});
        if (deleted != 1) {
            return false;
        }

        return true;
    }

    /**
     * Up to three matching events from now until the same moment one calendar week later.
     */
    public List<CalendarEvent> getIncomingEvents(long profileId) {
        Calendar c = Calendar.getInstance();
        long startTime = c.getTimeInMillis();
        c.add(Calendar.WEEK_OF_YEAR, 1);
        long endTime = c.getTimeInMillis();

        return getEvents(profileId, startTime, endTime, 3);
    }


    /**
     * Get the first event running at the given moment, among those inside the lookup window around it.
     * @param profilesToCheck ids of the profiles whose calendars are searched
     * @return the first such event whose profile has not been run from it, or null
     */
    @TargetApi(14)
    public ScheduledEvent firstDuring(long timestamp, Collection<Long> profilesToCheck) {
        Log.d(TAG, "getSoonestEventDuring");

        // first, look for events in the window
        long end = timestamp + LOOKUP_WINDOW;
        // For a 10:00 timestamp, getEvents searches instances starting at or after 22:00 the
        // previous day and ending by 22:00 that day.
        long start = timestamp - LOOKUP_WINDOW;
        // Sorted by start, then instance id, then profile id, so the loop below visits the
        // earliest first; one instance found through two profiles stays as two entries, and only
        // an exact repeat of all three keys is kept once.
        Set<CalendarEvent> events = new TreeSet<>(new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent a, CalendarEvent b) {
                if (a.startTime != b.startTime)
                    return a.startTime < b.startTime ? -1 : 1;
                if (a.eventId != b.eventId)
                    return a.eventId < b.eventId ? -1 : 1;
                if (a.linkedProfileId != b.linkedProfileId)
                    return a.linkedProfileId < b.linkedProfileId ? -1 : 1;
                return 0;
            }
        });
        for (long profileId : profilesToCheck) {
            // A maxEvents of 0 reads every match in the window.
            List<CalendarEvent> found = getEvents(profileId, start, end, 0);
            for (CalendarEvent event : found) {
                Log.d(TAG, "found : " + event);
                // An event is kept only when it begins at or before the given moment and ends
                // after it, so it crosses the present.
                if (event.startTime <= timestamp && event.endTime > timestamp) {
                    // An instance from 09:00 to 11:00 is kept for a 10:00 timestamp; one ending
                    // exactly at 10:00 is not.
                    Log.d(TAG, "crosses the present, including");
                    events.add(event);
                }
            }
        }


        if (events == null || events.isEmpty()) {
            Log.d(TAG, "getSoonestEventDuring: no events!");
            return null;
        }

        // take the first event whose profile has not been run from it yet
        for (CalendarEvent event : events) {

            Uri uri;
            if(OS_VERSION < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uri = Uri.parse("content://com.android.calendar/events");
            } else {
                uri = CalendarContract.Events.CONTENT_URI;
            }

            // Run history is looked up by the event URI with this instance id appended, over the
            // same window bounds.
            uri = ContentUris.withAppendedId(uri, event.eventId);
            // The first event in sorted order for which wasProfileRunFromSource returns false is
            // the one returned.
            if (!ProfileProvider.wasProfileRunFromSource(uri, start, end))
            {
                Log.d(TAG, "getSoonestEventDuring: a profile for event " + event + " has already been run");
                return ScheduledEvent.calendarStart(event);
            }

        }

        // every event's profile has already been run
        return null;
    }

    /** @return the soonest event starting within the given period for the given profiles, or null if none.
     * Skips events whose profile start has been cancelled.
     * */
    public ScheduledEvent firstDuring(long from, long until, Collection<Long> calendarsToCheck) {
        // For each id, getEvents is called with it as the profile id; from that start-ordered list
        // the first event starting at or after from and not cancelled is taken, and the earliest
        // of these across all ids becomes the result. Returns null when none qualifies.
        Log.v(TAG, "getSoonestEvent starting at " + new Date(from).toString());
        CalendarEvent soonest = null;
        for (long calenId : calendarsToCheck) {
            List<CalendarEvent> events = getEvents(calenId, from, until, 0);
            if (events == null || events.isEmpty()) {
                continue;
            }

            for (CalendarEvent event : events) {
            Log.v(TAG, "event starts at " + new Date(event.startTime).toString());

            if (event.startTime < from) {
                Log.w(TAG, "WTF, requested events before " + from + ", but got " + event.startTime);
                continue;
            }

            // Cancellation is checked for this id together with the source string built from the
            // event.
            if (ProfileProvider.wasProfileStartCancelled(calenId, ScheduledEvent.buildSource(event))) {
                Log.v(TAG, "skipping cancelled event");
                continue;
            }

            if (soonest == null || soonest.startTime > event.startTime) {
                soonest = event;
            }
            // Stops reading this id's list after its first usable event; later ones start no
            // earlier, since getEvents sorts by begin.
            break;
            }
        }

        ScheduledEvent result = null;
        if (soonest != null) {
            Log.v(TAG, "soonest starts at " + new Date(soonest.startTime).toString() + ": " + soonest);
            result = ScheduledEvent.calendarStart(soonest);
        }
        return result;
    }
}
