package com.oblatia.rp1.core.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.BaseDataAccess;
import com.oblatia.rp1.core.exception.SearchEventException;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for the "event" table. It writes events and returns search results as a JSON string
 * of the form {"events":[...]}.
 */
public class EventProvider extends BaseDataAccess {

	// Base table name
	private static final String TBL_EVENT = "event";

	// Column names
	private static final String TYPE 			= "type";
	private static final String EVENTDETAILS 	= "eventdetails";
	private static final String TIMESTAMP 		= "timestamp";
	private static final String IS_ACTIVE 		= "isActive";
	private static final String IS_READ			= "isRead";

	public EventProvider(Context ctx) {
		super(ctx);
	}

	/**
	 * Persist an event depending on the current status of blocking.
	 * 
	 * @param event
	 */
	public void save(BaseEvent event) {
		save(event, false);
	}
	
	/**
	 * Persist an event, optionally regardless of the current status of blocking.
	 * 
	 * @param event
	 * @param forceSave
	 * Flag for saving an event always. I.e. the event is always saved in DB, even 
	 * if currently there is no profile active and OFFTIME is not under habit analysis.
	 */
	public void save(BaseEvent event, boolean forceSave) {
		// Nothing is written before activation, even when forceSave is set.
		boolean activated = new AppPrefs(GlobalContext.getCtx()).isActivated();
		if (!activated) {
			Logger.log("OFFTIME is not yet activated. Can't save event log");
		} else {
			boolean profileIsActive = false;
			boolean habitLoggingIsActive = false;
			if (forceSave) {
				// forceSave skips the profile cache and habit-logging lookups and counts as an
				// active profile.
				profileIsActive = true;
			} else {
				profileIsActive = GlobalContext.getCtx().getProfileFromCache().isActive();
				if (!profileIsActive) {
					// Check if Habit Logging is activated
					habitLoggingIsActive = new GlobalSettingsPrefs().isHabitLogging();
				}
			}
	
			// Log just if at least one of those conditions fulfill
			if (profileIsActive || habitLoggingIsActive) {
				// Details are stored as event.toString(). search() parses this text as a JSON
				// object when whichColumn is given.
				ContentValues values = new ContentValues();
				values.put(TYPE, 			event.getType());
				values.put(EVENTDETAILS, 	event.toString());
				values.put(TIMESTAMP, 		event.getTime());
				values.put(IS_ACTIVE, 		event.isActive());
				// New rows always start as unread.
				values.put(IS_READ,			false);
				getDataBase().insert(TBL_EVENT, null, values);
			}
		}
	}

	/**
	 * Mark all events as inactive.
	 * We don't delete the event table, but just mark all the events 
	 * as INACTIVE so that there're no active events anymore.
	 * 
	 * @return
	 * Number of events updated as inactive
	 */
	public int updateActiveEvents() {

		ContentValues values = new ContentValues();
		values.put(IS_ACTIVE, false);

		// Where string
		String whereString = IS_ACTIVE + " = ?";

		// Where arguments
		String[] whereArgs = new String[] { "1" };

		// Only rows whose isActive equals 1 are changed. The result is 0 when none were active.
		int nbrUpdated = getDataBase().update(TBL_EVENT, values, whereString, whereArgs);

		return nbrUpdated;
	}

	/**
	 * Update the "isRead" column for the event with the given timestamp
	 * 
	 * @param eventRowId
	 * @param isRead
	 * 
	 * @return
	 * The number of rows affected
	 */
	public int markEvent(Long eventRowId, boolean isRead) {

		ContentValues values = new ContentValues();
		values.put(IS_READ, isRead);

		// Where string
		String whereString = TIMESTAMP + " = ?";

		// Where arguments
		String[] whereArgs = new String[] { eventRowId.toString() };

		// The match is on the timestamp column, not a row id, so every event sharing that
		// timestamp is updated.
		int nbrUpdated = getDataBase().update(TBL_EVENT, values, whereString, whereArgs);

		return nbrUpdated;
	}

	/**
	 * Check if an event was read
	 * 
	 * @param eventRowId
	 * 
	 * @return
	 */
	public boolean isEventMarkedAsRead(Long eventRowId) {
		// True if at least one row with this timestamp has isRead = 1.
		Cursor cur = getDataBase().query(TBL_EVENT, null, TIMESTAMP + " = ? and " + IS_READ + " = 1", 
				new String[] {eventRowId.toString()}, null, null, null);
		boolean res = false;
		if (cur != null && cur.moveToFirst()) {
			res = true;
		}
		cur.close();
		return res;
	}

	/**
	 * Search for events of a specific type
	 * 
	 * @param type
	 * @param sinceTime
	 * @param onlyActive
	 * @param whichColumn
	 * @param columnVal
	 * 
	 * @return
	 * Search result as a String in JSON format
	 */
	public String search(Class< ? > type, long sinceTime, boolean onlyActive, String whichColumn, String columnVal) {
		// A null type leaves typeArray null, so no type filter is applied.
		Class<?>[] typeArray = null;
		if (type != null) {
			typeArray = new Class<?>[] {type};
		}
		return search(typeArray, sinceTime, onlyActive, whichColumn, columnVal, null);
	}

	/**
	 * Search for events of specific types
	 * 
	 * @param type
	 * @param sinceTime
	 * @param onlyActive
	 * @param whichColumn
	 * @param columnVal
	 * @param limit
	 * 
	 * @return
	 * Search result as a String in JSON format
	 */
	public String search(Class< ? >[] type, long sinceTime, boolean onlyActive, String whichColumn, String columnVal, String limit) {

		JSONArray eventsList = new JSONArray();

		// Where string
		StringBuilder whereStrBuf = new StringBuilder();
		buildCriteria(type, sinceTime, onlyActive, whichColumn, columnVal, whereStrBuf);
		String whereString = whereStrBuf.toString();

		// Values are inlined into the where string and strings are escaped with sqlEscapeString,
		// so no where arguments are passed. Newest events come first.
		Cursor cur = getDataBase().query(
				TBL_EVENT, 				// Table
				null, 					// Columns
				whereString, 			// Where string
				null, 					// Where argument
				null, 					// Group by
				null,  					// Having
				" timestamp desc",  	// Order by
				limit); 				// May be null to not add the LIMIT clause

		try {
			if (cur != null) {
				while(cur.moveToNext()) {
					// Rows returned by SQL are filtered again in Java before being added.
					putExtractedDataInJSONArray(whichColumn, columnVal, eventsList, cur);
				}
			}
			return new JSONObject().put("events", eventsList).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException is rethrown as SearchEventException. The cursor is still closed in
			// finally.
			throw new SearchEventException("Can not search events " + e.getMessage());
		} finally {
			cur.close();
		}
	}

	/**
	 * Example: types {A, B}, sinceTime 100 and onlyActive give "timestamp >= 100 AND (  type = 'A'
	 * OR  type = 'B' )  AND isActive = 1". Types are matched by class simple name.
	 */
	private void buildCriteria(Class<?>[] type, long sinceTime, boolean onlyActive, String whichColumn, 
			String columnVal, StringBuilder whereStrBuf) {

		// Always begin with timestamp >= sinceTime
		whereStrBuf.append(TIMESTAMP).append(" >= ").append(sinceTime);

		// Add event type if present
		if (type != null) {
			whereStrBuf.append(" AND ( ");
			int x = 0;
			for (Class<?> tp: type) {
				x++;
				whereStrBuf
				.append(" ")
				.append(TYPE)
				.append(" = ")
				.append(DatabaseUtils.sqlEscapeString(tp.getSimpleName()));

				// "OR" goes between types, never after the last one.
				boolean lastType = (x == type.length);
				if (!lastType) {
					whereStrBuf.append(" OR ");
				}
			}
			whereStrBuf.append(" ) ");
		}

		// Filter just for active events
		if (onlyActive) {
			whereStrBuf
			.append(" AND ")
			.append(IS_ACTIVE)
			.append(" = ")
			.append("1");
		}

		// Add optional search criteria
		if (whichColumn != null) {
			// This is only a coarse substring prefilter on the whole details text. The exact key
			// match happens in putExtractedDataInJSONArray.
			whereStrBuf
			.append(" AND ")
			.append(EVENTDETAILS)
			.append(" LIKE ")
			.append(DatabaseUtils.sqlEscapeString("%" + whichColumn + "%"));
		}
		if (columnVal != null) {
			whereStrBuf
			.append(" AND ")
			.append(EVENTDETAILS)
			.append(" LIKE ")
			.append(DatabaseUtils.sqlEscapeString("%" + columnVal + "%"));
		}

	}

	/**
	 * With whichColumn, details must parse as JSON and the value under that key must equal
	 * columnVal exactly. A missing key throws JSONException and aborts the whole search. Without
	 * whichColumn, a plain substring test is used.
	 */
	private void putExtractedDataInJSONArray(String whichColumn, String columnVal,
			JSONArray eventsList, Cursor cur) throws JSONException {

		boolean add = true;
		String details = cur.getString(cur.getColumnIndexOrThrow(EVENTDETAILS));

		if (whichColumn != null) {
			JSONObject jobj = new JSONObject(details);
			String jobjValue = jobj.getString(whichColumn);
			// Check if the value of the column we're interested in
			// is the same with the given criteria
			if (columnVal != null && !jobjValue.equals(columnVal)) {
				add = false;
			}
		} else {
			// Perform a simple search in all JSON column if columnVal is present
			if (columnVal != null && !details.contains(columnVal)) {
				add = false;
			}
		}
		if (add) {
			// Details are added as a raw string, so each entry in the result is an escaped JSON
			// string, not a nested object.
			eventsList.put(details);
		}
	}
}
