/*
 * Signals that logging was switched on or off; it carries only its type, writes no columns and
 * names no table.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

public class LoggingStateChanged extends UserEvent {
	private final boolean enabled;
	
	public LoggingStateChanged(boolean enabled) {
		this.enabled = enabled;
	}

	public EventType getType() {
		return enabled ? EventType.LoggingEnabled : EventType.LoggingDisabled;
	}

	@Override
	public void fillValues(ContentValues values) {}

	@Override
	public String tableName() {
		// Null table name: any code that stores events by tableName gets null for this type.
		return null;
	}
}
