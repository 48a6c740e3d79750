/*
 * Marks the end of a communication for the NCOMEND table, storing its length in seconds and the
 * start reference id HabitLogger keeps for the matching start.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.habitlab.HabitLogger;

public class ComEndEvent extends UserEvent {
  public static final String TABLE = "NCOMEND";

  public ComEndEvent() {
    super();
  }

  /**
   * Used by UserEvent.newComEndRecovery, so the period is measured to the given time rather than
   * to now.
   */
  public ComEndEvent(long time) {
    super(time);
  }

  @Override
  public void fillValues(ContentValues values) {
    values.put("period", periodInSeconds(HabitLogger.get(HabitLogger.LogEvents.ComStartTime), time));
    values.put("comStartId", HabitLogger.get(HabitLogger.LogEvents.ComStartRefId));
  }

  @Override
  public String tableName() {
    return TABLE;
  }

  public EventType getType() {
    return EventType.ComEnd;
  }
}
