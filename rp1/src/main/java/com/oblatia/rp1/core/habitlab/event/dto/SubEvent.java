package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;
import android.content.Context;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.util.AppPrefs;

/**
 * Base for logged detail rows. Subclasses name their table, fill its columns and may react to the
 * time and the row id.
 */
public abstract class SubEvent {

	protected long time;

	protected final AppPrefs prefs;

	public abstract void fillValues(ContentValues values);

	public abstract String tableName();

	/**
	 * Each instance builds its own AppPrefs from GlobalContext, so that context must be set before
	 * any event is created.
	 */
	protected SubEvent() {
		Context ctx = GlobalContext.getCtx();
		prefs = new AppPrefs(ctx);
	}

	public void doAfterLogged(long id) {
	};

	/**
	 * Once a subevent gets assigned to a MainEvent, the event time of a subevent gets set trough this method, which
	 * calls onTimeSet(). Use this method to implement logic that depends on the time, which is set.
	 * 
	 * @param time
	 */
	public final void setEventTime(long time) {
		this.time = time;
		onTimeSet();
	}
	
	/**
	 * Called on event time being set
	 */
	protected void onTimeSet() {};
	
	/**
	 * Integer division truncates, so 1999 ms gives 1 s. An end before the start gives a negative
	 * period.
	 */
	protected long periodInSeconds(long start, long end) {
		return (end - start) / 1000; 
	}
}
