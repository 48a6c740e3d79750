package com.oblatia.rp1.view.widget.duration;

/**
 * Implementations return a user-facing label for the choice and an absolute end time in epoch
 * milliseconds, as produced by Calendar.getTimeInMillis().
 */
public interface Duration {
	
	public String  getLabel();
	// gives a "end of" timestamp
	public long getEndTime();

}
