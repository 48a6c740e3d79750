/*
 * Records the end of a profile in NPROFILEEND, with whether it was aborted and how many seconds it
 * ran since the start time HabitLogger holds.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.habitlab.HabitLogger;

public class ProfileEndEvent extends UserEvent {
	public static final String TABLE = "NPROFILEEND";
	private final boolean aborted;
	
	public ProfileEndEvent(boolean aborted) {
		this.aborted = aborted;
	}

	@Override
	public void fillValues(ContentValues values) {
        // Integer division truncates, so a run of 90_999 ms stores 90.
        values.put("period", periodInSeconds(HabitLogger.get(HabitLogger.LogEvents.ProfileStartTime), time));
		values.put("aborted", aborted);
	}

	@Override
	public String tableName() {
		return TABLE;
	}
	
	public EventType getType() {
		return EventType.ProfileEnd;	
	}
}
