/*
 * Records a device session start in NDEVSTART, with the seconds elapsed since the last stored
 * device end.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.habitlab.HabitLogger;

public class DevStartEvent extends UserEvent {
	public static final String TABLE = "NDEVSTART";

	
	public DevStartEvent() {
	}

    DevStartEvent(long time) {
        super(time);
    }
	
	@Override
	public void fillValues(ContentValues values) {
        long lastDevEnd = HabitLogger.get(HabitLogger.LogEvents.DevEndTime);
		// A zero end time gives period 0 rather than seconds since the epoch; otherwise, for
		// example, an end of 1_000 ms and a start of 61_000 ms give 60.
		values.put("period", lastDevEnd != 0 ? periodInSeconds(lastDevEnd, time) : 0);
	}

	@Override
	public String tableName() {
		return TABLE;
	}
	
	public EventType getType() {
		return EventType.DevStart;
	}
}
