/*
 * Models the date ranges that charted facts are grouped into: a single day split into 24 hourly
 * slots, a week, a month or a free span of days split into daily slots, and an unbounded period
 * with one slot. Callers get a period from the static factories, then read its bounds, slot count
 * and label, and turn a list of date/value facts into one value per slot with fillGaps. Day, week
 * and month handlers compute their bounds and label once, in the constructor, from the date they
 * are built from. Their prev, next, zoomIn and zoomOut methods build new handlers from that same
 * date. The span handler returns null from all four, and the unbounded period returns itself.
 */
package co.oblatia.lifestyle.core.habitlab.fact;

import android.content.Context;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.FactManager.TimeGrouping;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Handles the logic for aggregating / navigating date ranges
 * of facts (Day is previous / next day, Day and Week are
 * two ways to break down Month).
 */
public abstract class FactPeriod implements Serializable {
    /**
     * Log tag, used by the span handler's constructor.
     */
    public static final String TAG = "QueryPeriodHandler";

    private static final long serialVersionUID = 1L;

    /**
     * Epoch milliseconds of the start bound, read from getStartDate each time.
     */
    public long getStartTime() {
        return getStartDate().getTime();
    }

    public long getEndTime() {
        return getEndDate().getTime();
    }

    /**
     * Date the period was built from; prev, next and the zoom methods of the day, week and month
     * handlers derive their new period from it.
     */
    protected final Date date;

    /** The date the period was made from. */
    public Date getMainDate() {
        return date;
    }

    // Public methods

    /**
     * 1 for forever, 24 for day, 7 for week, 28-31 for month (depending on date's month),
     * number of days for a day span
     */
    public abstract int getNumItems();

    /**
     * Human-readable description of the period
     */
    public abstract String getDescription();
    public abstract Date getStartDate();
    public abstract Date getEndDate();
    public abstract FactManager.TimeGrouping getTimeGrouping();
    public abstract FactPeriod prev();
    public abstract FactPeriod next();
    public abstract FactPeriod zoomOut();
    public abstract FactPeriod zoomIn();

    public boolean includes(Date date) {
        // Both bounds are inclusive, so a date exactly equal to the start or end is included.
        return !date.before(getStartDate()) && !date.after(getEndDate());
    }

    // Instantiate

    /**
     * Subclasses must call this
     * @param date
     */
    private FactPeriod(Date date) {
        // The constructor is private, so only classes nested in FactPeriod can extend it.
        this.date = date;
    }

    public static FactPeriod Day(Date date) {
        return new DayPeriodHandler(date);
    }

    public static FactPeriod Week(Date date) {
        return new WeekPeriodHandler(date);
    }

    public static FactPeriod Month(Date date) {
        return new MonthPeriodHandler(date);
    }

    public static FactPeriod Forever() {
        return new ForeverPeriod();
    }

    /**
     * Goes through the two-date constructor, which derives the day count from the inputs' day
     * starts.
     */
    public static FactPeriod DaySpan(Date startDate, Date endDate) {
        return new DaySpanPeriodHandler(startDate, endDate);
    }

    /**
     * Chart values
     *
     * @return A value for every slot of the period, zero where there is no fact
     */
    public abstract List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts);

    /**
     * Each handler maps a date to a slot offset from its stored start by integer division of the
     * elapsed milliseconds.
     */
    public abstract int getDateIndex(Date date);

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof FactPeriod)) return false;
        FactPeriod other = (FactPeriod) o;
        // Compares slot count, grouping and both bounds rather than the concrete class, so two
        // handlers of different types with the same values are equal.
        return getNumItems() == other.getNumItems()
                && getTimeGrouping() == other.getTimeGrouping()
                && getEndDate().equals(other.getEndDate())
                && getStartDate().equals(other.getStartDate());
    }

    // Util

    private static SimpleDateFormat getDayFormat(Context context) {
        // Builds a new formatter on each call from a string resource and the default locale, so no
        // formatter instance is shared between calls.
        return new SimpleDateFormat(context.getString(R.string.habitlab_format_day_2), Locale.getDefault());
    }

    private static SimpleDateFormat getMonthFormat(Context context) {
        return new SimpleDateFormat(context.getString(R.string.habitlab_format_month), Locale.getDefault());
    }

    // Handlers

    /**
     * Never changes: covers all time
     */
    public static class ForeverPeriod extends FactPeriod {
        private static final long serialVersionUID = 1L;

        /**
         * The main date is the construction time, but no method of this class reads it.
         */
        public ForeverPeriod() {
            super(new Date());
        }

        @Override
        public TimeGrouping getTimeGrouping() {
            return TimeGrouping.Daily;
        }

        @Override
        public int getNumItems() {
            return 1;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public Date getStartDate() {
            // Bounds run from epoch zero to the largest representable Date, so includes accepts
            // any date at or after epoch zero.
            return new Date(0);
        }

        @Override
        public Date getEndDate() {
            return new Date(Long.MAX_VALUE);
        }

        @Override
        public List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts) {
            // Returns an empty list even though getNumItems reports 1 slot.
            return new ArrayList<Long>();
        }

        @Override
        public int getDateIndex(Date date) {
            return 0;
        }

        @Override
        public FactPeriod prev() {
            // Navigation and zoom all return this same instance, so the period can never be left
            // by paging or zooming.
            return this;
        }

        @Override
        public FactPeriod next() {
            return this;
        }

        @Override
        public FactPeriod zoomOut() {
            return this;
        }

        @Override
        public FactPeriod zoomIn() {
            return this;
        }
    }

    /**
     * Describes the date range of a single day
     */
    public static class DayPeriodHandler extends FactPeriod {
        private static final long serialVersionUID = 1L;
        private final int HOURS_IN_DAY = 24;
        private final Date startDate;
        private final Date endDate;
        private final String description;

        public DayPeriodHandler(Date date) {
            super(date);

            // Date range
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Zeroing the time fields in the default time zone gives local midnight of the main
            // date's day.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            startDate = cal.getTime();
            // Same calendar day at 23:59:59.999, so the end bound stays inside the day and
            // includes can treat it as inclusive.
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            endDate = cal.getTime();

            // Description

            Date today = new Date();
            // One day is counted as exactly 86400000 ms before the current instant, not as the
            // previous calendar day.
            Date yesterDay = new Date(today.getTime() - 86400000L);
            Context ctx = GlobalContext.getCtx();
            // The label is chosen once, against the clock at construction, so a day built before
            // midnight keeps its "today" label after midnight.
            if (startDate.before(today) && endDate.after(today)) {
                description = ctx.getString(R.string.period_today_caps);
            } else if (startDate.before(yesterDay) && endDate.after(yesterDay)) {
                description = ctx.getString(R.string.period_yesterday_caps);
            } else {
                SimpleDateFormat sdf = FactPeriod.getDayFormat(ctx);
                description = sdf.format(date);
            }
        }

        @Override
        public TimeGrouping getTimeGrouping() {
            return TimeGrouping.Hourly;
        }

        @Override
        public int getNumItems() {
            return HOURS_IN_DAY;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Date getStartDate() {
            return startDate;
        }

        @Override
        public Date getEndDate() {
            return endDate;
        }

        @Override
        public int getDateIndex(Date date) {
            // Elapsed hours since local midnight, rounded down. For example, 14:30 gives 14 and
            // 00:59 gives 0.
            return (int) ((date.getTime() - startDate.getTime()) / 3600000L);
        }

        @Override
        public List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts) {
            List<Long> dailyData = new ArrayList<Long>(HOURS_IN_DAY);

            for (int i = 0; i < HOURS_IN_DAY; i++) {
                dailyData.add(0L);
            }
            for (KeyValueFact<Date, Long> fact : facts) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(fact.key);
                // The slot is the fact's local hour, whatever its day. A later fact with the same
                // hour overwrites an earlier one.
                dailyData.set(cal.get(Calendar.HOUR_OF_DAY), fact.value);
            }
            return dailyData;
        }

        @Override
        public FactPeriod prev() {
            // Moves the main date back by exactly 24 hours, keeping its time of day, and rebuilds
            // bounds and label.
            return new DayPeriodHandler(new Date(date.getTime() - 86400000L));
        }

        @Override
        public FactPeriod next() {
            return new DayPeriodHandler(new Date(date.getTime() + 86400000L));
        }

        @Override
        public FactPeriod zoomOut() {
            // Zooming out of a day gives the week that contains the main date. Zooming in gives
            // the month, and the month handler zooms out back to a day.
            return new WeekPeriodHandler(date);
        }

        @Override
        public FactPeriod zoomIn() {
            return new MonthPeriodHandler(date);
        }
    }

    public static class WeekPeriodHandler extends FactPeriod {
        private static final long serialVersionUID = 1L;
        private final int DAYS_IN_WEEK = 7;
        private final Date startDate;
        private final Date endDate;
        private final String description;

        public WeekPeriodHandler(Date date) {
            super(date);
            // Bounds come from the Util helpers for the main date. Every other part of this class
            // reads only the stored values.
            startDate = co.oblatia.lifestyle.core.util.Util.getWeekStart(date);
            endDate = co.oblatia.lifestyle.core.util.Util.getWeekEnd(date);

            // Description
            SimpleDateFormat sdf;
            Date today = new Date();
            Context ctx = GlobalContext.getCtx();
            // "Last week" is tested with the instant exactly seven days of milliseconds before
            // now.
            Date lastWeekDay = new Date(today.getTime() - 604800000L);
            if (startDate.before(today) && endDate.after(today)) {
                description = ctx.getString(R.string.period_this_week_caps);
            } else if (startDate.before(lastWeekDay) && endDate.after(lastWeekDay)) {
                description = ctx.getString(R.string.period_last_week_caps);
            } else {
                sdf = FactPeriod.getDayFormat(ctx);
                description = String.format("%s %s - %s",
                        GlobalContext.getCtx().getString(R.string.period_week_caps),
                        sdf.format(startDate),
                        sdf.format(endDate));
            }
        }

        @Override
        public int getNumItems() {
            return DAYS_IN_WEEK;
        }

        @Override
        public Date getStartDate() {
            return startDate;
        }

        @Override
        public Date getEndDate() {
            return endDate;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public TimeGrouping getTimeGrouping() {
            return TimeGrouping.Daily;
        }

        @Override
        public int getDateIndex(Date date) {
            // Whole days since the week's start bound. For example, 2.5 days after the start gives
            // index 2.
            return (int) ((date.getTime() - startDate.getTime()) / 86400000L);
        }

        /**
         * Indexed by day of week, Sunday first
         */
        @Override
        public List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts) {
            List<Long> weekData = new ArrayList<Long>(DAYS_IN_WEEK);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                weekData.add(0L);
            }
            for (KeyValueFact<Date, Long> fact : facts) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(fact.key);
                // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives slots 0 to 6. The slot
                // depends only on the weekday, not on the fact's week, and a later fact with the
                // same weekday overwrites an earlier one.
                weekData.set(cal.get(Calendar.DAY_OF_WEEK) - 1, fact.value);
            }
            return weekData;
        }

        @Override
        public FactPeriod prev() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar arithmetic moves seven calendar days and keeps the local time of day. The
            // new handler recomputes week bounds from that date.
            cal.add(Calendar.DAY_OF_MONTH, -7);
            return new WeekPeriodHandler(cal.getTime());
        }

        @Override
        public FactPeriod next() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, 7);
            return new WeekPeriodHandler(cal.getTime());
        }

        @Override
        public FactPeriod zoomOut() {
            // Zooming out gives the month of the main date, and zooming in gives its day.
            return new MonthPeriodHandler(date);
        }

        @Override
        public FactPeriod zoomIn() {
            return new DayPeriodHandler(date);
        }
    }

    /**
     * Generic handler for situations where user has chosen their start and end dates but
     * doesn't show interest in zooming in / out from that level
     */
    public static class DaySpanPeriodHandler extends FactPeriod {
        private static final long serialVersionUID = 1L;
        private Date startDate;
        private Date endDate;
        private int days;

        public DaySpanPeriodHandler(int days, Date endDate) {
            // Start is endDate minus days times 86400000 ms. The long literal makes the product
            // long, so it cannot overflow int. The stored days value is the argument as given.
            this(new Date(endDate.getTime() - (days * 86400000L)), endDate, days);
        }

        public DaySpanPeriodHandler(Date startDate, int days) {
            // Mirror of the previous constructor: the end is startDate plus days times 86400000
            // ms, and days is kept as passed.
            this(startDate, new Date(startDate.getTime() + (days * 86400000L)), days);
        }

        public DaySpanPeriodHandler(Date startDate, Date endDate) {
            // Calendar days between the day starts of the inputs. For example, a start at Monday
            // 10:00 and an end at Thursday 08:00 gives 3.
            this(startDate, endDate, (int) Math.round((Util.getDayStart(endDate).getTime()
                    - Util.getDayStart(startDate).getTime()) / 86400000.0));
        }

        private DaySpanPeriodHandler(Date startDate, Date endDate, int days) {
            // The main date is the midpoint of the raw inputs. For example, inputs 0 and 2 days
            // give 1 day.
            super(new Date((endDate.getTime() + startDate.getTime()) / 2));
            this.startDate = co.oblatia.lifestyle.core.util.Util.getDayStart(startDate);
            // Stored bounds are widened to the day's start and end. Days comes from the calling
            // constructor.
            this.endDate = co.oblatia.lifestyle.core.util.Util.getDayEnd(endDate);
            // Days is not recomputed from the widened bounds. In the Monday-to-Thursday example,
            // days stays 3 while the bounds span four calendar days.
            this.days = days;

            Log.d(TAG, "DaySpanPeriodHandler " + startDate + " -> " + endDate + " (" + days + ")");
        }

        @Override
        public TimeGrouping getTimeGrouping() {
            return TimeGrouping.Daily;
        }

        @Override
        public String getDescription() {
            Calendar todayCal = Calendar.getInstance();
            Calendar startCal = (Calendar) todayCal.clone();
            startCal.setTime(startDate);
            Calendar endCal = (Calendar) todayCal.clone();
            endCal.setTime(endDate);
            Context ctx = GlobalContext.getCtx();

            String s;
            // Matching uses DAY_OF_YEAR only, so the year of the bounds is not compared. A range
            // that starts today is checked before one that ends today.
            if (todayCal.get(Calendar.DAY_OF_YEAR) == startCal.get(Calendar.DAY_OF_YEAR)) {
                // Range starts today: display "next N days"
                s = String.format(ctx.getString(R.string.next_N_days), days);
            } else if (todayCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR)) {
                // Range ends today: display "last N days"
                s = String.format(ctx.getString(R.string.last_N_days), days);
            } else {
                // Neither end of the range is today
                SimpleDateFormat sdf = FactPeriod.getDayFormat(ctx);
                s = sdf.format(startDate) + " - " + sdf.format(endDate);
            }
            return s;
        }

        @Override
        public Date getStartDate() {
            return startDate;
        }

        @Override
        public Date getEndDate() {
            return endDate;
        }

        @Override
        public int getDateIndex(Date date) {
            return (int) ((date.getTime() - startDate.getTime()) / 86400000L);
        }

        @Override
        public List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts) {
            // The list has exactly days slots, and a count of zero gives an empty list.
            List<Long> graphData = new ArrayList<Long>(days);
            if (days > 0) {
                for (int i = 0; i < days; i++) {
                    graphData.add(0L);
                }
                for (KeyValueFact<Date, Long> fact : facts) {
                    Date factDate = co.oblatia.lifestyle.core.util.Util.getDayStart(fact.key);
                    // Slot index is whole days from the stored start to the fact's day start. For
                    // example, a fact on the third day gives 2.
                    int index = (int) ((factDate.getTime() - startDate.getTime()) / 86400000L);
                    // Facts outside the slots are skipped. In the Monday-to-Thursday example, a
                    // Thursday fact gives index 3 and is skipped because days is 3.
                    if (index >= 0 && index < days) {
                        graphData.set(index, fact.value);
                    }
                }
            }
            return graphData;
        }

        @Override
        public FactPeriod prev() {
            // Navigation and zoom are not supported for a span: all four methods return null, so
            // callers must check for it.
            return null;
        }

        @Override
        public FactPeriod next() {
            return null;
        }

        @Override
        public FactPeriod zoomOut() {
            return null;
        }

        @Override
        public FactPeriod zoomIn() {
            return null;
        }

        @Override
        public int getNumItems() {
            // Slot count equals the stored days, however the span was built.
            return days;
        }
    }

    public static class MonthPeriodHandler extends FactPeriod {
        private static final long serialVersionUID = 1L;
        private final Date startDate;
        private final Date endDate;
        private final String description;

        public MonthPeriodHandler(Date date) {
            super(date);
            // Bounds come from the Util month helpers applied to the main date.
            startDate = co.oblatia.lifestyle.core.util.Util.getMonthStart(date);
            endDate = co.oblatia.lifestyle.core.util.Util.getMonthEnd(date);

            // Description
            SimpleDateFormat sdf;
            Date today = new Date();
            Context ctx = GlobalContext.getCtx();
            if (startDate.before(today) && endDate.after(today)) {
                description = ctx.getString(R.string.period_this_month_caps);
            } else if (isLastMonth(date)) {
                description = ctx.getString(R.string.period_last_month_caps);
            } else {
                sdf = FactPeriod.getMonthFormat(ctx);
                description = sdf.format(date).toUpperCase(Locale.getDefault());
            }
        }

        private boolean isLastMonth(Date date) {
            Calendar lastMonth = Calendar.getInstance();
            // Calendar.add carries across the year, so in January last month is December of the
            // previous year.
            lastMonth.add(Calendar.MONTH, -1);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            // Both month and year must match, so the same month of an earlier year is not labelled
            // "last month".
            return lastMonth.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH) &&
                    lastMonth.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR);
        }

        @Override
        public Date getStartDate() {
            return startDate;
        }

        @Override
        public Date getEndDate() {
            return endDate;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public TimeGrouping getTimeGrouping() {
            return TimeGrouping.Daily;
        }

        @Override
        public int getDateIndex(Date date) {
            return (int) ((date.getTime() - startDate.getTime()) / 86400000L);
        }

        @Override
        public List<Long> fillGaps(List<KeyValueFact<Date, Long>> facts) {
            Date someDate;
            if (facts.size() == 0) {
                someDate = date;
            } else {
                // With facts present, the slot count comes from the first fact's month, not from
                // the main date. With none, the main date is used.
                someDate = facts.get(0).key;
            }
            int days = daysInMonth(someDate);
            List<Long> monthData = new ArrayList<Long>(days);
            for (int i = 0; i < days; i++) {
                monthData.add(0L);
            }
            for (KeyValueFact<Date, Long> fact : facts) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(fact.key);
                // DAY_OF_MONTH starts at 1, so day 15 goes to slot 14. A later fact with the same
                // day overwrites an earlier one.
                monthData.set(cal.get(Calendar.DAY_OF_MONTH) - 1, fact.value);
            }
            return monthData;
        }

        @Override
        public FactPeriod prev() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar month arithmetic clamps the day of month. For example, a main date on the
            // 31st moved into a 30-day month lands on the 30th.
            cal.add(Calendar.MONTH, -1);
            return new MonthPeriodHandler(cal.getTime());
        }

        @Override
        public FactPeriod next() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, 1);
            return new MonthPeriodHandler(cal.getTime());
        }

        @Override
        public FactPeriod zoomOut() {
            // Zooming out gives the main date's day, and zooming in gives its week.
            return new DayPeriodHandler(date);
        }

        @Override
        public FactPeriod zoomIn() {
            return new WeekPeriodHandler(date);
        }

        @Override
        public int getNumItems() {
            // The month length of the main date, for example 30 for a 30-day month.
            return daysInMonth(date);
        }

        private static int daysInMonth(Date date) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // The actual maximum accounts for leap years, so February gives 28 or 29.
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
