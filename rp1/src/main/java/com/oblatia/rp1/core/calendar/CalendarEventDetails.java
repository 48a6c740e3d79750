/*
 * Immutable record of one event occurrence. fromTime and untilTime are epoch milliseconds:
 * CalendarManager compares fromTime with System.currentTimeMillis values and passes both times on
 * as alarm times.
 */
package com.oblatia.rp1.core.calendar;

/**
 * One occurrence of a calendar event: its calendar, title and times.
 */
public class CalendarEventDetails {
	private final String calendar;
	private final String event;
	private final long fromTime;
	private final long untilTime;

	public CalendarEventDetails(String calendar, String event, long fromTime, long untilTime) {
		this.calendar = calendar;
		this.event = event;
		this.fromTime = fromTime;
		this.untilTime = untilTime;
	}

	public String getCalendar() { return calendar; }
	public String getEvent() { return event; }
	public long getFromTime() { return fromTime; }
	public long getUntilTime() { return untilTime; }
}
