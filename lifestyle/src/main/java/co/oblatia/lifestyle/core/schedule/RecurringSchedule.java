/*
 * Keeps weekly recurring time windows, each tied to a profile id, as rows in the
 * recurring_schedules SQLite table, and caches them in a static list that load() fills once and
 * that buildNew() and delete() keep in step. A schedule holds a start and an end as milliseconds
 * after midnight, plus a bit mask of weekdays; an end earlier than the start means the window runs
 * past midnight into the next day. conflicts() and conflictsAny() lay windows out on a
 * Monday-based week timeline to test overlap, and shouldRunAt(), startTimeDuring() and nextStart()
 * map windows onto real dates through java.util.Calendar in the default time zone. firstDuring()
 * and firstFrom() scan the cache, consult ProfileProvider about runs and cancellations for each
 * schedule's source, and wrap the earliest match in a ScheduledEvent. Setters only change the
 * object in memory, so update() must be called to persist them.
 */
package co.oblatia.lifestyle.core.schedule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecurringSchedule {
    private static final String TAG = "RecurringSchedule";

    /**
     * Bits 0 to 6 are Monday to Sunday; weekdays are Monday to Friday (0x1f), weekends Saturday
     * and Sunday (0x60), and all seven make 0x7f.
     */
    private static final int ALL_DAYS_MASK = 0x7f;
    private static final int RUN_ON_MONDAY = 0x1;
    private static final int RUN_ON_TUESDAY = 0x2;
    private static final int RUN_ON_WEDNESDAY = 0x4;
    private static final int RUN_ON_THURSDAY = 0x8;
    private static final int RUN_ON_FRIDAY = 0x10;
    private static final int RUN_ON_SATURDAY = 0x20;
    private static final int RUN_ON_SUNDAY = 0x40;
    private static final int RUN_ON_WEEKDAYS = 0x1f;
    private static final int RUN_ON_WEEKENDS = 0x60;

    /**
     * Declared Monday first, so ordinal() doubles as the day index on the week timeline and in
     * getTextDescription(); calendarDay follows java.util.Calendar DAY_OF_WEEK, where Sunday is 1
     * and Saturday is 7.
     */
    public enum Day {
        Monday(RUN_ON_MONDAY, 2),
        Tuesday(RUN_ON_TUESDAY, 3),
        Wednesday(RUN_ON_WEDNESDAY, 4),
        Thursday(RUN_ON_THURSDAY, 5),
        Friday(RUN_ON_FRIDAY, 6),
        Saturday(RUN_ON_SATURDAY, 7),
        Sunday(RUN_ON_SUNDAY, 1);

        public final int flag;
        public final int calendarDay;

        Day(int flag, int calendarDay) {
            this.flag = flag;
            this.calendarDay = calendarDay;
        }

        /**
         * Returns null for any value outside 1 to 7.
         */
        public static Day getFromCalendar(int calendarDay) {
            for (Day d : values()) {
                if (d.calendarDay == calendarDay) {
                    return d;
                }
            }
            return null;
        }

        public Day prev() {
            Day[] all = values();
            // Wraps around, so Monday.prev() is Sunday and Sunday.next() is Monday.
            return values()[(ordinal() - 1 + all.length) % all.length];
        }

        public Day next() {
            Day[] all = values();
            return values()[(ordinal() + 1) % all.length];
        }
    };

    /**
     * Public and mutable; a change reaches the table only through update().
     */
    public long profileId;
    public final long id;
    /**
     * Milliseconds after midnight, for example 27000000 for 7:30.
     */
    private long startTime;
    private long endTime;
    /**
     * Only the low seven bits are read as days; setDays() leaves any higher bits untouched.
     */
    private int flags;
    private static boolean loaded = false;
    /**
     * Shared by every caller; load() returns this same list rather than a copy.
     */
    private static List<RecurringSchedule> schedules = new ArrayList<>();

    private static final String SCHEDULES_TABLE = "recurring_schedules";

    private static final String WHERE_ID = "id = ?";

    private RecurringSchedule(long id, long profileId, long start, long end, int flags) {
        this.id = id;
        this.profileId = profileId;
        this.startTime = start;
        this.endTime = end;
        this.flags = flags;
    }

    private static SQLiteDatabase getDataBase() {
        return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStartHour() {
        // For example, 27000000 / 3600000 gives hour 7, and (27000000 % 3600000) / 60000 gives
        // minute 30.
        return (int)(startTime / 3600000);
    }

    public int getStartMinute() {
        return (int)((startTime % 3600000) / 60000);
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEndHour() {
        return (int)(endTime / 3600000);
    }

    public int getEndMinute() {
        return (int)((endTime % 3600000) / 60000);
    }

    /**
     * Returns this so calls can be chained; nothing is written until update().
     */
    public RecurringSchedule setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RecurringSchedule setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public CharSequence getStartTimeText(boolean use24Hours) {
        return getTimeText(startTime, use24Hours);
    }

    public CharSequence getEndTimeText(boolean use24Hours) {
        return getTimeText(endTime, use24Hours);
    }

    private CharSequence getTimeText(long time, boolean use24Hours) {
        int h = (int)(time / 3600000);
        int m = (int)((time % 3600000) / 60000);
        if (use24Hours) {
            // For example, 27000000 gives " 7:30", with a space padding the single-digit hour.
            return String.format(Locale.US, "%2d:%02d", h, m);
        }
        boolean pm = h >= 12;
        // For example, 13:05 (47100000) becomes " 1:05 pm", and noon and midnight show as 12.
        // %2d pads single-digit hours with a space.
        h = h % 12;
        if (h == 0) {
            h = 12;
        }
        return String.format(Locale.US, "%2d:%02d%s", h, m, pm ? " pm" : " am");
    }

    private static int getDaysFlags(Day... days) {
        int flags = 0;
        for (Day day : days) {
            flags |= day.flag;
        }
        return flags;
    }

    public RecurringSchedule setDays(Day... days) {
        // Clears the previous day bits first, so the new days replace the old ones rather than
        // adding to them; passing no days leaves none set.
        flags &= ~ALL_DAYS_MASK;
        flags |= getDaysFlags(days);
        return this;
    }

    public boolean runsOn(Day d) {
        return (flags & d.flag) != 0;
    }

    /**
     * The list follows enum order, Monday to Sunday, whatever order setDays() received.
     */
    public List<Day> getDays() {
        List<Day> ret = new ArrayList<>();
        for (Day d : Day.values()) {
            if ((d.flag & flags) != 0) {
                ret.add(d);
            }
        }
        return ret;
    }

    /**
     * Returns list of ranges when this profile is running during a given week.
     */
    private List<Long[]> weekRunningWindows(long startTime, long endTime, List<Day> days) {
        Log.d(TAG, "weekRunningWindows " + startTime + ", " + endTime);
        // Splits an overnight window in two: start to midnight on the given days, then midnight to
        // end on each following day. For example, Friday 22:00 to 02:00 yields [4 days + 79200000,
        // 5 days] and [5 days, 5 days + 7200000]. Sunday's spill wraps to Monday at offset 0.
        if (endTime < startTime) {
            Log.d(TAG, "endTime < startTime");
            List<Long[]> ret = weekRunningWindows(startTime, 86400000L, days);
            List<Day> nextDays = new ArrayList<>();
            for (Day day: days) {
                nextDays.add(day.next());
            }
            ret.addAll(weekRunningWindows(0, endTime, nextDays));
            return ret;
        }
        List<Long[]> ret = new ArrayList<>();
        long time = 0;
        // Each day's offset is its ordinal times 86400000, so Monday starts at 0 and Sunday at
        // 518400000.
        for (Day day: Day.values()) {
           if (days.contains(day)) {
               ret.add(new Long[] { time + startTime, time + endTime });
           }
           time += 86400000L;
        }
        return ret;
    }

    private List<Long[]> weekRunningWindows() {
        Log.d(TAG, "weekRunningWindows (self)");
        return weekRunningWindows(startTime, endTime, getDays());
    }

    /**
     * Compares this schedule's own windows with those built from the given start, end and days.
     */
    public boolean conflicts(long startTime, long endTime, List<Day> days) {
        Log.d(TAG, "conflicts");
        List<Long[]> windows = weekRunningWindows();
        List<Long[]> otherWindows = weekRunningWindows(startTime, endTime, days);
        Log.d(TAG, "windows: " + windows);
        Log.d(TAG, "otherWindows: " + otherWindows);
        for (Long[] window: windows) {
            for (Long[] oWindow: otherWindows) {
                Log.d(TAG, "compare windows: [" + window[0] + " -> " + window[1] + "] vs [" + oWindow[0]
                        + " -> " + oWindow[1] + "]");
                // Closed intervals are tested, so touching counts: a window ending at 10:00
                // conflicts with one starting at 10:00.
                if (window[0] <= oWindow[1] && window[1] >= oWindow[0]) {
                    Log.d(TAG, "window conflict");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first cached schedule that conflicts, or null; ors is skipped by identity so an
     * edited schedule is not compared with itself, and passing null checks every schedule.
     */
    public static RecurringSchedule conflictsAny(RecurringSchedule ors, long startTime, long endTime, List<Day> days) {
        Log.d(TAG, "conflictsAny");
        for (RecurringSchedule schedule: load()) {
            if (ors == schedule) {
                continue;
            }
            if (schedule.conflicts(startTime, endTime, days)) {
                Log.d(TAG, "conflicts with " + schedule);
                return schedule;
            }
        }
        return null;
    }

    public boolean shouldRunAt(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Seconds and milliseconds are dropped, so 08:59:59 is compared as 08:59.
        long timeOfDay = cal.get(Calendar.HOUR_OF_DAY) * 3600000L + cal.get(Calendar.MINUTE) * 60000L;
        Log.d(TAG, "shouldRunAt " + timeOfDay + ", " + startTime + " - " + endTime);
        // Both bounds are inclusive. An end before the start spans midnight, and the part after
        // midnight belongs to the previous day's schedule.
        boolean overnight = endTime < startTime;
        boolean afterMidnight = overnight && endTime >= timeOfDay;
        if (overnight ? startTime <= timeOfDay || afterMidnight
                : startTime <= timeOfDay && endTime >= timeOfDay) {
            int day = cal.get(Calendar.DAY_OF_WEEK);
            Log.d(TAG, "calendar day: " + day);
            for (Day d : getDays()) {
                Log.d(TAG, "Check with " + d + " (" + d.calendarDay + ")");
                // For example, with Friday 22:00 to 02:00, Saturday at 01:30 is after midnight,
                // and Friday.next() is Saturday with calendarDay 7, which matches.
                if (day == (afterMidnight ? d.next() : d).calendarDay) {
                    Log.d(TAG, "should run");
                    return true;
                }
            }
            Log.d(TAG, "not the right day");
        } else {
            Log.d(TAG, "not the right time");
        }
        return false;
    }

    /**
     * dayNames is read by index: 0 to 4 Monday to Friday, 5 and 6 Saturday and Sunday, 7 the
     * weekdays label, 8 the weekends label, 9 the every-day label. For example, Monday to Saturday
     * gives "weekdays label, Saturday". With no days set, the result is empty.
     */
    public CharSequence getTextDescription(String[] dayNames) {
        List<String> seqs = new ArrayList<>();
        if ((flags & ALL_DAYS_MASK) == ALL_DAYS_MASK) {
            return dayNames[9];
        }
        if ((flags & RUN_ON_WEEKDAYS) == RUN_ON_WEEKDAYS) {
            seqs.add(dayNames[7]);
        } else {
            for (int i = 0; i < 5; i++) {
                if ((flags & Day.values()[i].flag) != 0) {
                    seqs.add(dayNames[i]);
                }
            }
        }
        if ((flags & RUN_ON_WEEKENDS) == RUN_ON_WEEKENDS) {
            seqs.add(dayNames[8]);
        } else {
            for (int i = 5; i < 7; i++) {
                if ((flags & Day.values()[i].flag) != 0) {
                    seqs.add(dayNames[i]);
                }
            }
        }
        return TextUtils.join(", ", seqs);
    }

    public boolean delete() {
        try {
            // The cached copy is removed before the row, so it is gone from the list even when the
            // delete fails or matches nothing.
            schedules.remove(this);
            int res = getDataBase().delete(SCHEDULES_TABLE, WHERE_ID, new String[] { Long.toString(id) });
            // True only when exactly one row with this id was removed.
            return res == 1;
        } catch (Exception e) {
            Log.e(TAG, "update", e);
            return false;
        }
    }

    /**
     * Writes the current in-memory fields over the row with this id; the cached object already
     * holds the changes because setters mutate it in place.
     */
    public boolean update() {
        try {
            int res = getDataBase()
                    .update(SCHEDULES_TABLE, buildValues(), WHERE_ID, new String[] { Long.toString(id) });
            return res == 1;
        } catch (Exception e) {
            Log.e(TAG, "update", e);
            return false;
        }
    }

    /**
     * Column names must match those read back by load().
     */
    private ContentValues buildValues() {
        ContentValues cv = new ContentValues();
        cv.put("profileId", profileId);
        cv.put("startTime", startTime);
        cv.put("endTime", endTime);
        cv.put("flags", flags);
        return cv;
    }

    private static ContentValues buildValues(long profileId, long startTime, long endTime, int flags) {
        ContentValues cv = new ContentValues();
        cv.put("profileId", profileId);
        cv.put("startTime", startTime);
        cv.put("endTime", endTime);
        cv.put("flags", flags);
        return cv;
    }

    public static RecurringSchedule buildNew(long profileId, int startHour, int startMinutes, int endHour, int endMinutes,
            Day... days) {
        // For example, 7:30 becomes 7 * 3600000 + 30 * 60000 = 27000000.
        return buildNew(profileId,
                        startHour * 3600000L + startMinutes * 60000L,
                        endHour * 3600000L + endMinutes * 60000L,
                        days);
    }

    public static RecurringSchedule buildNew(long profileId, long startTime, long endTime,
                                             Day... days) {
        try {
            long id = getDataBase()
                    .insert(SCHEDULES_TABLE, null, buildValues(profileId, startTime, endTime, getDaysFlags(days)));
            // SQLiteDatabase.insert returns -1 on failure; nothing is cached in that case.
            if (id == -1) {
                return null;
            }
            RecurringSchedule rs = new RecurringSchedule(id, profileId, startTime, endTime,
                    getDaysFlags(days));
            // Appended to the shared cache so later scans see the new schedule without reloading.
            schedules.add(rs);
            return rs;
        } catch (Exception e) {
            Log.e(TAG, "buildNew", e);
            return null;
        }
    }

    public static int getCount() {
        Cursor cursor = null;
        try {
            // Counts rows in the table directly, not the cached list.
            cursor = getDataBase().rawQuery("SELECT count(*) from " + SCHEDULES_TABLE, null);
            int ret = 0;
            // The query yields a single row holding the count
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "getCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public long duration() {
        // For example, 22:00 to 02:00 gives 7200000 + 86400000 - 79200000 = 14400000, four hours.
        // An equal start and end gives 0.
        if (endTime < startTime) {
            return (endTime + 86400000L) - startTime;
        }
        return endTime - startTime;
    }

    public long nextStart(long from) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(from);
        // Moves the date of from to this schedule's start hour and minute, then walks forward one
        // day at a time.
        cal.set(Calendar.HOUR_OF_DAY, getStartHour());
        cal.set(Calendar.MINUTE, getStartMinute());
        cal.set(Calendar.SECOND, 0);
        // Checks today plus the next seven days. Only a start strictly after from counts, so a start
        // equal to from moves on to the next flagged day.
        for (int i = 0; i <= 7; i++) {
            Day day = Day.getFromCalendar(cal.get(Calendar.DAY_OF_WEEK));
            if (runsOn(day)) {
                long time = cal.getTimeInMillis();
                if (time > from) {
                    return time;
                }
            }
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }
        // Nothing to run during the week.
        return Long.MAX_VALUE;
    }

    public long startTimeDuring(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, getStartHour());
        cal.set(Calendar.MINUTE, getStartMinute());
        cal.set(Calendar.SECOND, 0);
        // Starts one day before time so that an overnight run begun the previous evening is found.
        // For example, Friday 22:00 to 02:00 at Saturday 01:00 tries Friday 22:00, which is before
        // time and ends at Saturday 02:00, after time, so it is returned.
        cal.add(Calendar.DAY_OF_WEEK, -1);
        for (int i = 0; i < 7; i++) {
            Day day = Day.getFromCalendar(cal.get(Calendar.DAY_OF_WEEK));
            if (runsOn(day)) {
                long startTime = cal.getTimeInMillis();
                // Both bounds are strict, so at the exact start or end no occurrence matches and
                // Long.MAX_VALUE comes back.
                if (startTime < time && (startTime + duration()) > time) {
                    return startTime;
                }
            }
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }
        return Long.MAX_VALUE;
    }

    // Earliest time of start time during the given time.
    public static ScheduledEvent firstDuring(long time) {
        Log.d(TAG, "firstDuring");
        Collection<RecurringSchedule> rss = load();
        RecurringSchedule earliest = null;
        long earliestTime = Long.MAX_VALUE;

        // Only schedules active at time, according to shouldRunAt(), are kept, after dropping any
        // whose source ProfileProvider reports as already run or cancelled today; among them, the
        // one with the earliest current start wins.
        for (RecurringSchedule rs: rss) {
            Log.d(TAG, "rs: " + rs);
            Uri source = ScheduledEvent.buildSource(rs);
            long std = rs.startTimeDuring(time);
            boolean alreadyRun = ProfileProvider.wasProfileRunFromSourceToday(source);
            boolean wasCancelled = ProfileProvider.wasProfileStartCancelledToday(source);
            boolean rsShouldRun = rs.shouldRunAt(time);
            if (rsShouldRun && !alreadyRun && !wasCancelled) {
                Log.d(TAG, "start time: " + std + " (" + new Date(std).toString() + ")");
                // A start of Long.MAX_VALUE never beats the initial earliestTime, so such a
                // schedule is never chosen.
                if (std < earliestTime) {
                    earliestTime = std;
                    earliest = rs;
                }
            }
        }

        if (earliest == null) {
            return null;
        }

        Log.d(TAG, "earliest time: " + earliestTime +
                " (" + new Date(earliestTime).toString() + ")");
        return ScheduledEvent.recurringStart(earliest,
                ProfileProvider.getInstance().getProfileName(earliest.profileId),
                earliestTime);
    }

    public static ScheduledEvent firstFrom(long from) {
        Log.d(TAG, "firstFrom");
        Collection<RecurringSchedule> rss = load();
        RecurringSchedule earliest = null;
        long earliestTime = Long.MAX_VALUE;

        // Picks the smallest nextStart() among schedules whose start was not cancelled today; a
        // schedule with no days returns Long.MAX_VALUE and so never wins, and if that holds for
        // all of them the result is null.
        for (RecurringSchedule rs: rss) {
            Log.d(TAG, "rs: " + rs);
            long ttns = rs.nextStart(from);
            Log.d(TAG, "start time: " + ttns + " (" + new Date(ttns).toString() + ")");
            boolean wasCancelled = ProfileProvider.wasProfileStartCancelledToday(ScheduledEvent.buildSource(rs));
            if (wasCancelled) {
                Log.v(TAG, "skipping cancelled rs");
                continue;
            }
            if (ttns < earliestTime) {
                earliestTime = ttns;
                earliest = rs;
            }
        }

        if (earliest == null) {
            return null;
        }

        Log.d(TAG, "earliest time: " + earliestTime +
                " (" + new Date(earliestTime).toString() + ")");
        return ScheduledEvent.recurringStart(earliest,
                ProfileProvider.getInstance().getProfileName(earliest.profileId),
                earliestTime);
    }

    public static Collection<RecurringSchedule> load() {
        Log.d(TAG, "load");
        // The table is read only once; afterwards, changes come into the cache only through
        // buildNew() and delete().
        if (loaded) {
            Log.d(TAG, "already loaded, returning cached schedules");
            return schedules;
        }
        Log.d(TAG, "load -> loading");
        Cursor cursor = null;
        try {
            cursor = getDataBase().query(SCHEDULES_TABLE,
                    new String[] { "id", "profileId", "startTime", "endTime", "flags" },
                    null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The column order in the query matches the constructor's parameter order.
                    schedules.add(new RecurringSchedule(cursor.getLong(0), cursor.getLong(1),
                            cursor.getLong(2), cursor.getLong(3), cursor.getInt(4)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "load", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Set in finally, so a failed read still marks the cache as loaded, and later calls
            // return whatever rows were added before the failure.
            loaded = true;
        }
        return schedules;
    }
}
