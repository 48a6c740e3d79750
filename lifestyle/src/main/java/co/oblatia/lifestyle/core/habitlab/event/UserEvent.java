/*
 * Base for every logged event: it fixes the event time and phone state at construction and leaves
 * each subclass to name its table, report its EventType and fill the ContentValues row. Static
 * recovery factories build start and end events with a supplied time.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.ctx.PhoneState;

public abstract class UserEvent {
	public static final String TABLE = "NEVENT";

	/**
	 * Each constant carries a short string id that differs from both its name and its ordinal.
	 */
	public enum EventType {
		ComStart("comStart"),
		ComEnd("comEnd"),
		ProfileStart("profileStart"),
		ProfileEnd("profileEnd"),
		AppStart("appStart"),
		AppEnd("appEnd"),
		DevStart("devStart"),
		LoggingEnabled("logEnabled"),
		LoggingDisabled("logDisabled"),
		DevEnd("devEnd");
		
		public final String id;
		EventType(String id) {
			this.id = id;
		}
	}

	/**
	 * These factories expose the package-private time constructors of DevEndEvent and
	 * DevStartEvent to code outside the package.
	 */
	public static UserEvent newDevEndRecovery(long time) {
		return new DevEndEvent(time);
	}

	public static UserEvent newAppEndRecovery(long time) {
		return new AppEndEvent(time);
	}

	public static UserEvent newDevStartRecovery(long time) {
		return new DevStartEvent(time);
	}
	
	public static UserEvent newComEndRecovery(long time) {
		return new ComEndEvent(time);
	}

	public final long time;
	public final int phoneState;

	public UserEvent() {
		this(System.currentTimeMillis());
	}

	public UserEvent(long time) {
		this.time = time;
		phoneState = PhoneState.getState();
		// onTimeSet runs inside this constructor, before subclass fields are assigned, so an
		// override sees those fields unset.
		onTimeSet(time);
	}

	protected void onTimeSet(long time) {};

	/**
	 * Empty by default; subclasses may override it to receive an id.
	 */
	public void doAfterLogged(long id) {}

	/**
	 * Whole seconds, truncated toward zero; a start later than the end yields a negative value.
	 */
	protected long periodInSeconds(long start, long end) {
		return (end - start) / 1000;
	}

	public abstract String tableName();
	public abstract EventType getType();
	public abstract void fillValues(ContentValues values);
}
