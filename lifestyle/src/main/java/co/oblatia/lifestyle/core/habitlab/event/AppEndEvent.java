/*
 * Records the end of an app session for the NAPPEND table, storing how many seconds it lasted and
 * the app-start reference id, both taken from values HabitLogger holds for the app start.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.habitlab.HabitLogger;

public class AppEndEvent extends UserEvent {
  public static final String TABLE = "NAPPEND";

  public AppEndEvent() {
    super();
  }

  public AppEndEvent(long time) {
    super(time);
  }

  @Override
  public void fillValues(ContentValues values) {
    // Period is whole seconds from the stored app start time to this event's time; for example, a
    // start of 10_000 ms and an end of 75_500 ms give 65.
    values.put("period", periodInSeconds(HabitLogger.get(HabitLogger.LogEvents.AppStartTime), time));
    values.put("appStartId", HabitLogger.get(HabitLogger.LogEvents.AppStartRefId));
  }

  @Override
  public String tableName() {
    return TABLE;
  }

  @Override
  public String toString() {
    return "[AppEnd @ " + time + "]";
  }

  public EventType getType() {
    return EventType.AppEnd;
  }
}
