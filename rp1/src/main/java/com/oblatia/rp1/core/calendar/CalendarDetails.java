/*
 * Value for one calendar row with a mutable flag, so a list screen can tick or untick it in place;
 * id, name and account are fixed at construction.
 */
package com.oblatia.rp1.core.calendar;

/**
 * One calendar of the device and whether the profile's calendar list holds it.
 */
public class CalendarDetails {
	private final long id;
	private final String name;
	private final String account;
	private boolean onCalendarList;

	public CalendarDetails(long id, String name, String account, boolean onCalendarList) {
		this.id = id;
		this.name = name;
		this.account = account;
		this.onCalendarList = onCalendarList;
	}

	/**
	 * Returns the primitive id boxed as Long.
	 */
	public Long getId() { return id; }
	public String getName() { return name; }
	public String getAccount() { return account; }
	public boolean isOnCalendarList() { return onCalendarList; }
	public void setOnCalendarList(boolean onCalendarList) { this.onCalendarList = onCalendarList; }
}
