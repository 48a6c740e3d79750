/*
 * Captures an app launch by package name and whether it was blocked, and writes both into the
 * NAPPSTART row. UserEvent's no-argument constructor stamps the time of construction and reads the
 * phone state at that moment.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.annotation.SuppressLint;
import android.content.ContentValues;

public class AppStartEvent extends UserEvent {
  public static final String TABLE = "NAPPSTART";
  private final String packageName;
  private final boolean blocked;

  public AppStartEvent(String pkg, boolean blocked) {
    packageName = pkg;
    this.blocked = blocked;
  }

  @Override
  public void fillValues(ContentValues values) {
    values.put("packgName", packageName);
    values.put("blocked", blocked);
  }

  @Override
  public String tableName() {
    return TABLE;
  }

  @SuppressLint("DefaultLocale")
  @Override
  public String toString() {
    // %d prints the raw millisecond time; the lint suppression accepts the device locale's digit
    // formatting.
    return String.format("[AppStart %s @ %d]", packageName, time);
  }

  public EventType getType() {
    return EventType.AppStart;
  }
}
