/*
 * Defines time windows for sampling habit facts, each with a start and end, a label, a grouping
 * (hourly or daily) and a slot count. Callers use the static factories or constructors, query
 * facts between getStartDate() and getEndDate() with getTimeGrouping(), then pass them to
 * convertFacts(), which places each value into a zero-filled list with one slot per hour or day.
 * Day, week and month handlers derive their bounds and label from one anchor date. prev(), next(),
 * zoomIn() and zoomOut() build a new handler from a shifted or the same anchor date. Instances
 * keep no shared state apart from reading the current time and the global context for labels.
 */
package com.oblatia.rp1.core.habitlab;

import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.util.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * A 'query period' specifies the period (from-to) of time to use for sampling data.
 * Also, it specifies the grouping of data (hourly, daily) and prev()/next() logic.
 *
 */
public abstract class QueryPeriodHandler implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Log tag used by the span handler's constructor.
	 */
	public static final String TAG = "QueryPeriodHandler";
	
	public abstract String getDescription();
	
	public abstract Date getStartDate();
	
	public abstract Date getEndDate();
	
	/**
	 * Each subclass returns one value per hour or day slot, zero where no fact falls; when two
	 * facts land in the same slot the later one in the list wins.
	 */
	public abstract List<Long> convertFacts(List<KeyValueFact<Date, Long>> facts);
	
	public abstract FactManager.TimeGrouping getTimeGrouping();
	
	public abstract int getNumItems();
	
	/**
	 * Navigation never changes this instance; it returns a fresh handler built from a shifted or
	 * reused anchor date.
	 */
	public abstract QueryPeriodHandler prev();
	
	public abstract QueryPeriodHandler next();
	
	public abstract QueryPeriodHandler zoomOut();
	
	public abstract QueryPeriodHandler zoomIn();
	
	public static QueryPeriodHandler Day(Date date) {
		return new DayPeriodHandler(date);
	}
	
	public static QueryPeriodHandler Week(Date date) {
		return new WeekPeriodHandler(date);
	}
	
	public static QueryPeriodHandler Month(Date date) {
		return new MonthPeriodHandler(date);
	}
	
	public static QueryPeriodHandler DaySpan(Date startDate, Date endDate) {
		return new DaySpanPeriodHandler(startDate, endDate);
	}
	
	
	/**
	 * Covers one calendar day split into 24 hourly slots, from 00:00:00.000 to 23:59:59.999 of the
	 * anchor date's day.
	 */
	public static class DayPeriodHandler extends QueryPeriodHandler {
		
		private static final long serialVersionUID = 1L;
		
		private final int HOURS_IN_DAY = 24;
		
		/**
		 * Anchor date kept with its original time of day; prev()/next() shift it and
		 * zoomIn()/zoomOut() reuse it.
		 */
		private final Date date;
		private final Date startDate;
		private final Date endDate;
		private final String description;
		
		public DayPeriodHandler(Date date) {
			this.date = date;
			
			// determine the begin of the day of 'date'
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			this.startDate = cal.getTime();
			// ... and the end of the day of 'date'
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			this.endDate = cal.getTime();

			// determine a description for this day
			Date today = new Date();
			// Exactly 24 hours before now, so it falls inside yesterday's bounds; 1000*60*60*24 is
			// 86,400,000 and still fits an int.
			Date yesterDay = new Date(today.getTime() - 1000*60*60*24);
			// Both comparisons are strict, so the label depends on whether "now" lies inside this
			// day's bounds; otherwise it falls back to a day.month form such as 5.3.
			if(startDate.before(today) && endDate.after(today)) {
				description = GlobalContext.getCtx().getString(R.string.period_today_caps);
			} else if(startDate.before(yesterDay) && endDate.after(yesterDay)) {
				description = GlobalContext.getCtx().getString(R.string.period_yesterday_caps);
			} else {
				description = new SimpleDateFormat("d.M").format(date);				
			}
			
		}
		
		@Override
		public FactManager.TimeGrouping getTimeGrouping() {
			return FactManager.TimeGrouping.Hourly;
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
		public List<Long> convertFacts(List<KeyValueFact<Date, Long>> facts) {
			
			// in the day period we expect an activity-per-hour-of-day fact list (Hourly grouping)
			List<Long> dailyData = new ArrayList<>(HOURS_IN_DAY);
			for(int i=0; i < HOURS_IN_DAY; i++) {
				dailyData.add(0L);
			}
			
			for(KeyValueFact<Date, Long> fact : facts) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(fact.key);
				// The slot is the fact's hour in the default time zone; a fact at 14:30 goes to
				// index 14.
				dailyData.set(cal.get(Calendar.HOUR_OF_DAY), fact.value);
			}
			
			return dailyData;
		}

		@Override
		public QueryPeriodHandler prev() {
			// Moves the anchor by exactly 24 hours; the constructor then snaps the new anchor to
			// its own day bounds.
			return new DayPeriodHandler(new Date(date.getTime() - (1000*60*60*24)));
		}

		@Override
		public QueryPeriodHandler next() {
			return new DayPeriodHandler(new Date(date.getTime() + (1000*60*60*24)));
		}

		@Override
		public QueryPeriodHandler zoomOut() {
			return new WeekPeriodHandler(date);
		}

		@Override
		public QueryPeriodHandler zoomIn() {
			return new MonthPeriodHandler(date);
		}
		
	}
	
	
	/**
	 * Covers one week split into seven daily slots, with bounds taken from the shared week
	 * helpers.
	 */
	public static class WeekPeriodHandler extends QueryPeriodHandler {
		
		private static final long serialVersionUID = 1L;
		
		private final int DAYS_IN_WEEK = 7;
		
		private Date date;
		private final Date startDate;
		private final Date endDate;
		private final String description;

		public WeekPeriodHandler(Date date) {
			this.date = date;
			
			// Where the week begins and ends is decided by these helpers, not here.
			this.startDate = Util.getWeekStart(date);
			this.endDate = Util.getWeekEnd(date);
			
			// determine a description for this week
			Date today = new Date();
			// Seven days before now (604,800,000 ms, within int range), used to detect the
			// previous week.
			Date lastWeekDay = new Date(today.getTime() - 1000*60*60*24*7);
			if(startDate.before(today) && endDate.after(today)) {
				description = GlobalContext.getCtx().getString(R.string.period_this_week_caps);
			} else if(startDate.before(lastWeekDay) && endDate.after(lastWeekDay)) {
				description = GlobalContext.getCtx().getString(R.string.period_last_week_caps);
			} else {
				SimpleDateFormat DMF = new SimpleDateFormat("d.M");
				// Fallback label joins the localized week word with both bounds, e.g. a week word
				// followed by 3.6 - 9.6.
				description = String.format("%s %s - %s", GlobalContext.getCtx().getString(R.string.period_week_caps), DMF.format(startDate), DMF.format(endDate));				
			}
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
		public FactManager.TimeGrouping getTimeGrouping() {
			return FactManager.TimeGrouping.Daily;
		}

		@Override
		public List<Long> convertFacts(List<KeyValueFact<Date, Long>> facts) {
			// one value for each weekday
			List<Long> weekData = new ArrayList<>(DAYS_IN_WEEK);
			for(int i=0; i < DAYS_IN_WEEK; i++) {			// fill up with 0s
				weekData.add(0L);
			}
			
			for(KeyValueFact<Date, Long> fact : facts) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(fact.key);
				// Calendar numbers Sunday as 1 and Saturday as 7, so Sunday fills index 0 and
				// Saturday index 6, whatever day the week bounds start on.
				weekData.set(cal.get(Calendar.DAY_OF_WEEK)-1, fact.value);
			}
			
			return weekData;
		}

		@Override
		public QueryPeriodHandler prev() {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar.add keeps the anchor's time of day while stepping back one week.
			cal.add(Calendar.DATE, -7);
			return new WeekPeriodHandler(cal.getTime());
		}

		@Override
		public QueryPeriodHandler next() {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, 7);
			return new WeekPeriodHandler(cal.getTime());
		}

		@Override
		public QueryPeriodHandler zoomOut() {
			return new MonthPeriodHandler(date);
		}

		@Override
		public QueryPeriodHandler zoomIn() {
			return new DayPeriodHandler(date);
		}

		@Override
		public int getNumItems() {
			return DAYS_IN_WEEK;
		}
	}
	
	
	/**
	 * Tries to cover the span between startDate and endDate.
	 * 
	 * Note that items before the start date or after the end date will be discarded in
	 * convertFacts()
	 * 
	 */
	public static class DaySpanPeriodHandler extends QueryPeriodHandler {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Bounds are stored already snapped to day start and day end by the private constructor.
		 */
		private Date startDate;
		private Date endDate;
		/**
		 * Slot count for convertFacts() and getNumItems(); it is whatever the chosen constructor
		 * computed.
		 */
		private int days;
		
		public DaySpanPeriodHandler(int days, Date endDate) {
			// The 1000L makes the multiplication long: with int arithmetic, 25 days (2,160,000,000
			// ms) would exceed the int range of about 2,147,000,000.
			this(new Date(endDate.getTime() - (days*(1000L*60*60*24))), endDate, days);
		}
		
		public DaySpanPeriodHandler(Date startDate, int days) {
			this(startDate, new Date(startDate.getTime()+(days*(1000L*60*60*24))), days);
		}
		
		public DaySpanPeriodHandler(Date startDate, Date endDate) {
			// Days are the calendar days the span covers, both ends included, so the time of day
			// does not matter. From Monday 18:00 to Wednesday 09:00 days is 3.
			this(startDate, endDate, (int)Math.round((Util.getDayStart(endDate).getTime() - Util.getDayStart(startDate).getTime()) / (double)(1000L*60*60*24)) + 1);
		}
		
		/**
		 * All public constructors funnel here, passing the slot count alongside the raw dates.
		 */
		private DaySpanPeriodHandler(Date startDate, Date endDate, int days) {
			// make sure the time-of-days fit
			this.startDate = Util.getDayStart(startDate);
			this.endDate = Util.getDayEnd(endDate);
			this.days = days;
			Log.d(TAG, "DaySpanPeriodHandler "+startDate+" -> "+endDate+" ("+days+")");
		}

		@Override
		public FactManager.TimeGrouping getTimeGrouping() {
			return FactManager.TimeGrouping.Daily;
		}

		@Override
		public String getDescription() {
			return "Day Span";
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
		public List<Long> convertFacts(List<KeyValueFact<Date, Long>> facts) {
			List<Long> graphData = new ArrayList<>(days);
			
			// A zero or negative day count yields an empty list and ignores all facts.
			if(days > 0) {
				// first: make sure that exactly 'days' elements are in the list
				// fill up with 0s
				for(int i=0; i < days; i++) {
					graphData.add(0L);
				}
				
				for(KeyValueFact<Date, Long> fact : facts) {
					// this discards items out of startDate/endDate!
					Date factDate = Util.getDayStart(fact.key);
					// Counts whole days from the span start: with start Monday 00:00, a fact on
					// Wednesday at 14:00 snaps to Wednesday 00:00 and lands at index 2.
					int index = (int)((factDate.getTime() - startDate.getTime()) / (1000*60*60*24));
					// Facts before the start give a negative index and facts past the last slot
					// give an index of at least days; both are skipped.
					if(index >= 0 && index < days) {
						graphData.set(index, fact.value);
					}
				}
				
			}
			return graphData;
		}

		@Override
		public QueryPeriodHandler prev() {
			// TODO: Implement this
			return null;
		}

		@Override
		public QueryPeriodHandler next() {
			// TODO Implement this
			return null;
		}

		@Override
		public QueryPeriodHandler zoomOut() {
			// TODO implement this
			return null;
		}

		@Override
		public QueryPeriodHandler zoomIn() {
			// TODO implement this
			return null;
		}

		@Override
		public int getNumItems() {
			return days;
		}
		
	}
	
	
	/**
	 * Covers one calendar month with one daily slot per day, bounds taken from the shared month
	 * helpers.
	 */
	public static class MonthPeriodHandler extends QueryPeriodHandler {
		
		private static final long serialVersionUID = 1L;
		
		private final Date date;
		private final Date startDate;
		private final Date endDate;
		private final String description;
		
		public MonthPeriodHandler(Date date) {
			this.date = date;
			
			this.startDate = Util.getMonthStart(date);
			this.endDate = Util.getMonthEnd(date);
			
			// determine a description for this month
			Date today = new Date();
			if(startDate.before(today) && endDate.after(today)) {
				description = GlobalContext.getCtx().getString(R.string.period_this_month_caps);
			} else if(isLastMonth(date)) {
				description = GlobalContext.getCtx().getString(R.string.period_last_month_caps);
			} else {
				// Fallback label is the month name upper-cased in the default locale, a space,
				// then the four-digit year.
				description = new SimpleDateFormat("MMMM").format(date).toUpperCase()+" "+new SimpleDateFormat("yyyy").format(date);				
			}
		}
		
		/**
		 * Compares month and year against the current time minus one month; in January, a date in
		 * December of the previous year matches because Calendar rolls the year back too.
		 */
		private boolean isLastMonth(Date date) {
			Calendar lastMonth = Calendar.getInstance();
			lastMonth.add(Calendar.MONTH, -1);
			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(date);
			
			return lastMonth.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH)
				&& lastMonth.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR);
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
		public FactManager.TimeGrouping getTimeGrouping() {
			return FactManager.TimeGrouping.Daily;
		}

		@Override
		public List<Long> convertFacts(List<KeyValueFact<Date, Long>> facts) {
			
			Date someDate;
			// Slot count comes from the first fact's month, or from the anchor date when there are
			// no facts.
			if(facts.size() == 0) {
				someDate = date;
			} else {
				someDate = facts.get(0).key;
			}
				
			int days = Util.daysInMonth(someDate);
			
			// one value for each day of the month
			List<Long> monthData = new ArrayList<>(days);
			for(int i=0;  i < days; i++) {
				monthData.add(0L);
			}
			
			for(KeyValueFact<Date, Long> fact : facts) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(fact.key);
				// Day of month is 1-based, so the 31st fills index 30.
				monthData.set(cal.get(Calendar.DAY_OF_MONTH)-1, fact.value);
			}
			
			return monthData;
		}

		@Override
		public QueryPeriodHandler prev() {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar.add clamps the day to the shorter month, so stepping back from the 31st
			// lands on the last day of the previous month.
			cal.add(Calendar.MONTH, -1);
			return new MonthPeriodHandler(cal.getTime());
		}

		@Override
		public QueryPeriodHandler next() {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.MONTH, 1);
			return new MonthPeriodHandler(cal.getTime());
		}

		@Override
		public QueryPeriodHandler zoomOut() {
			return new DayPeriodHandler(date);
		}

		@Override
		public QueryPeriodHandler zoomIn() {
			return new WeekPeriodHandler(date);
		}

		@Override
		public int getNumItems() {
			// Slot count comes from the anchor date's month, from 28 to 31.
			return Util.daysInMonth(date);
		}
	}
}
