/*
 * Pairs an event type name with its SubEvent and stamps both with one time from
 * HabitLogger.getLogTimeMillis. The constructor hands that time to setEventTime, which runs the
 * subevent's onTimeSet bookkeeping in AppPrefs at the moment the event is created.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import com.oblatia.rp1.core.habitlab.log.HabitLogger;

public class MainEvent {
    
    public static final String TABLE = "NEVENT";

    public String getType() {
        return type;
    }

    public final String type;

    final public long time;

    final public SubEvent subEvent;

    public MainEvent(String type, SubEvent subEvent) {
        this.type = type;
        this.subEvent = subEvent;
        time = HabitLogger.getLogTimeMillis();
        subEvent.setEventTime(time);
    }

    @Override
    public String toString() {
        return "[" + this.type + " @ " + this.time + ": " + this.subEvent + "]";
    }
}
