/*
 * Plain holder of one profile's calendar autostart settings, built for a profile id and filled
 * through setters; id stays 0 until setId. No setter checks its value, so hours outside 0 to 23
 * and minutes outside 0 to 59 are kept as given. CalendarManager reads isAutoStart to decide
 * whether a profile's events are looked up at all.
 */
package com.oblatia.rp1.core.calendar;

/**
 * A profile's calendar settings (row of calendar_config): automatic start on calendar events,
 * asking first, busy events only, the keyword, the daily time window and the days it covers.
 */
public class CalendarConfig {
	private long id;
	private long profileId;
	private boolean autoStart;
	/**
	 * Asking first is on by default.
	 */
	private boolean confirmation = true;
	private boolean busyEvent;
	/**
	 * Empty by default, and never null unless setKeyword is given null.
	 */
	private String keyword = "";
	/**
	 * The window's start and end each keep hour and minute apart; the defaults 8 and 18, with both
	 * minutes 0, give 8:00 to 18:00.
	 */
	private int fromHour = 8;
	private int fromMinute;
	private int untilHour = 18;
	private int untilMinute;
	/**
	 * By default the settings cover weekdays and leave weekends out.
	 */
	private boolean weekday = true;
	private boolean weekend;

	public CalendarConfig(long profileId) {
		this.profileId = profileId;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getProfileId() { return profileId; }
	public boolean isAutoStart() { return autoStart; }
	public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
	public boolean isConfirmation() { return confirmation; }
	public void setConfirmation(boolean confirmation) { this.confirmation = confirmation; }
	public boolean isBusyEvent() { return busyEvent; }
	public void setBusyEvent(boolean busyEvent) { this.busyEvent = busyEvent; }
	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public int getFromHour() { return fromHour; }
	public void setFromHour(int fromHour) { this.fromHour = fromHour; }
	public int getFromMinute() { return fromMinute; }
	public void setFromMinute(int fromMinute) { this.fromMinute = fromMinute; }
	public int getUntilHour() { return untilHour; }
	public void setUntilHour(int untilHour) { this.untilHour = untilHour; }
	public int getUntilMinute() { return untilMinute; }
	public void setUntilMinute(int untilMinute) { this.untilMinute = untilMinute; }
	public boolean isWeekday() { return weekday; }
	public void setWeekday(boolean weekday) { this.weekday = weekday; }
	public boolean isWeekend() { return weekend; }
	public void setWeekend(boolean weekend) { this.weekend = weekend; }
}
