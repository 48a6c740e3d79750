/*
 * Records the end of a device session in NDEVEND, with its length in seconds since the start time
 * HabitLogger holds for the device.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.habitlab.HabitLogger;

public class DevEndEvent extends UserEvent {
	public static final String TABLE = "NDEVEND";
	
	public DevEndEvent() {
	}

    /**
     * Package-private, so only this package, for example UserEvent.newDevEndRecovery, can set an
     * explicit time.
     */
    DevEndEvent(long time) {
        super(time);
    }

	@Override
	public void fillValues(ContentValues values) {
        values.put("period", periodInSeconds(HabitLogger.get(HabitLogger.LogEvents.DevStartTime), time));
    }

	@Override
	public String tableName() {
		return TABLE;
	}
	
	public EventType getType() {
		return EventType.DevEnd;
	}
}
