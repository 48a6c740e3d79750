/*
 * Stores events as rows of the SQLite event table and reads them back. Each row keeps the type,
 * the JSON from BaseEvent.toString, the timestamp and active/read flags, and reads rebuild events
 * through BaseEvent.fromJSON with the shared Encryption. Queries combine a timestamp lower bound
 * with an optional type IN list of bound arguments, order newest first, and fetch one row when
 * only existence matters. Run-based lookups find StartProfileEvent rows to choose a start time,
 * then load everything since it.
 */
package co.oblatia.lifestyle.core.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.dto.StartProfileEvent;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EventProvider {

	public static final String TAG = "EventProvider";

	// tables
	private static final String TBL_EVENT = "event";

	// fields
	private static final String ID = "id";
	private static final String TYPE = "type";
	private static final String EVENTDETAILS = "eventdetails";
	private static final String TIMESTAMP = "timestamp";
	private static final String IS_ACTIVE = "isActive";
	private static final String IS_READ = "isRead";

	private SQLiteDatabase getDataBase() {
		return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
	}

	public void save(BaseEvent event) {
		save(event, false);
	}

	public void save(BaseEvent event, boolean forcedSave)  {

		Log.v(TAG, "save");

        // Writes only when forced, when a profile is active, or when habit logging is enabled in
        // the global settings; otherwise the event is dropped.
        if (forcedSave || ProfileProvider.isProfileActive() || GlobalSettingsPrefs.getInstance().isHabitLogging()) {
            Log.v(TAG, "doing actual save");
            ContentValues cv = new ContentValues();
            // basic attributes
            cv.put(TYPE, event.type);
            cv.put(EVENTDETAILS, event.toString());
            cv.put(TIMESTAMP, event.getTime());
            cv.put(IS_ACTIVE, event.isActive());
            // New rows always start unread.
            cv.put(IS_READ, false);

            getDataBase().insert(TBL_EVENT, null, cv);
        }
	}

	/**
	 * Sets isActive to false on every row still active and returns how many changed. Booleans are
	 * stored as 1 and 0, hence the "1" argument.
	 */
	public int updateActiveEvents() {
		ContentValues cv = new ContentValues();
		cv.put(IS_ACTIVE, false);

		return getDataBase().update(TBL_EVENT, cv, IS_ACTIVE + " = ?", new String[]{ "1" });
	}

	/**
	 * Matches on the event's id, which only events loaded through fromJSON carry; any other event
	 * has id 0. Returns the number of rows updated.
	 */
	public int markEventAsRead(BaseEvent event, boolean read) {
		ContentValues cv = new ContentValues();

		cv.put(IS_READ, read);

		return getDataBase().update(TBL_EVENT, cv, ID + " = ?", new String[]{ Long.toString(event.getId()) });
	}

	public boolean isEventMarkedAsRead(BaseEvent event) {
		boolean result = false;
		Cursor cur = null;

		try {
			cur = getDataBase().query(TBL_EVENT, null, ID + " = ? and " + IS_READ + " = 1", new String[] { Long.toString(event.getId()) }, null, null, null);
			// moveToFirst is true only when a row with this id also has isRead = 1.
			result = cur != null && cur.moveToFirst();
 		} catch (Exception e) {
			Log.e(TAG, "isEventMarkedAsRead", e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	public boolean wasSentAutoReplySince(String recipient, long sinceDate) {
		return hasEventsWithStringSince(recipient, sinceDate, "SentSmsEvent");
	}

	public boolean wasBlockedCallsSince(String callerId, long sinceDate) {
		return hasEventsWithStringSince(callerId, sinceDate, "BlockedCallEvent", "BlockedCallPrivateEvent");
	}

	public boolean wasBlockedSmsSince(String callerId, long sinceDate) {
		return hasEventsWithStringSince(callerId, sinceDate, "BlockedSmsEvent", "BlockedSmsPrivateEvent");
	}

	/**
	 * With date 1000 and types A and B, the selection is timestamp >= ? AND type IN
	 * (placeholders), with arguments 1000, A, B. With no types, only the time bound applies. Query
	 * errors are logged and give false.
	 */
	public boolean hasEventsSince(long date, String... eventTypes) {
		Log.d(TAG, "hasEventsSince " + date);

		final List<String> selectionArgs = new ArrayList<String>();

		selectionArgs.add(Long.toString(date));

		StringBuilder sb = new StringBuilder(64)
				.append(TIMESTAMP)
				.append(" >= ? ");

		if (eventTypes.length != 0) {
			sb.append(" AND ")
					.append(TYPE)
					.append(" IN (")
					.append(Util.buildSQLPlaceholders(eventTypes.length))
					.append(");");

			selectionArgs.addAll(Arrays.asList(eventTypes));
		}

		Cursor cur = null;
		boolean hasRows = false;

		try {
			// Only the type column and a single row are fetched, since only whether a match exists
			// matters.
			cur = getDataBase().query(TBL_EVENT, new String[] { TYPE }, sb.toString(), selectionArgs.toArray(eventTypes), null, null, " " + TIMESTAMP + " desc", "1");

			hasRows = cur != null && cur.getCount() > 0;
		} catch (Exception e) {
			Log.w(TAG, "hasEventsSince", e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return hasRows;
	}

	/**
	 * Gets all events starting at <code>date</code> for the given type(s).
	 * @param date the oldest event time considered.
	 * @param eventTypes the event types to include; none for all types
	 */
	public List<BaseEvent> getEventsSince(long date, String... eventTypes) {
		return getEventsSince(date, 0, eventTypes);
	}
	/**
	 * @param limit zero for no limit
	 */
	public List<BaseEvent> getEventsSince(long date, int limit, String... eventTypes) {

		Log.d(TAG, "getEventsSince");

		final List<String> selectionArgs = new ArrayList<String>();

		selectionArgs.add(Long.toString(date));

		StringBuilder sb = new StringBuilder(64)
				.append(TIMESTAMP)
				.append(" >= ? ");

		if (eventTypes.length != 0) {
			sb.append(" AND ")
					.append(TYPE)
					.append(" IN (")
					.append(Util.buildSQLPlaceholders(eventTypes.length))
					.append(");");

			selectionArgs.addAll(Arrays.asList(eventTypes));
		}

		String limitStr = null;
		if (limit != 0) {
			limitStr = Integer.toString(limit);
		}

		// Rows come newest first, so a limit keeps the most recent events.
		Cursor cur = getDataBase().query(TBL_EVENT, null, sb.toString(), selectionArgs.toArray(eventTypes), null, null, " " + TIMESTAMP + " desc", limitStr);

		LinkedList<BaseEvent> result = new LinkedList<BaseEvent>();

		if (cur != null)
			try {
				Encryption encryption = Encryption.getInstance();
				
				int idIndex = cur.getColumnIndexOrThrow(ID);
				int strEventIndex = cur.getColumnIndexOrThrow(EVENTDETAILS);

				// Each row is parsed on its own. Catching Throwable means a row whose JSON or type
				// cannot become an event is logged and skipped while the rest still load.
				while (cur.moveToNext()) {
					try {
						long id = cur.getLong(idIndex);
						String strEvent = cur.getString(strEventIndex);
						Log.v(TAG, "strEvent: " + strEvent);
						BaseEvent event = BaseEvent.fromJSON(id, strEvent, encryption);
						result.addLast(event);
					} catch (Throwable tr) {
						Log.w(TAG, "Could not parse event:" + tr.getMessage() + " -> " + Log.getStackTraceString(tr));
					}
				}
			} finally {
				cur.close();
			}

		return result;

	}

	/**
	 * Matches rows whose JSON text contains the string anywhere. Any % or _ in it acts as a LIKE
	 * wildcard, and SQLite's LIKE ignores ASCII case.
	 */
	public boolean hasEventsWithStringSince(String string, long date, String... eventTypes) {
		Log.d(TAG, "hasEventsWithStringSince " + string + ", " + date);

        String selection = new StringBuilder(64)
                .append(TIMESTAMP)
                .append(" >= ? AND ")
                .append(EVENTDETAILS)
                .append(" LIKE ? AND ")
                .append(TYPE)
                .append(" IN (")
                .append(Util.buildSQLPlaceholders(eventTypes.length))
                .append(");")
                .toString();

		final List<String> selectionArgs = new ArrayList<String>();
		selectionArgs.add(Long.toString(date));
        selectionArgs.add("%" + string + "%");
        selectionArgs.addAll(Arrays.asList(eventTypes));

		Cursor cur = getDataBase().query(TBL_EVENT, null, selection,
				selectionArgs.toArray(eventTypes), null, null,
				" " + TIMESTAMP + " desc", "1");

		boolean result = false;
		if (cur != null) {
			try {
				Log.d(TAG, "count: " + cur.getCount());
				result = cur.getCount() > 0;
			} finally {
				cur.close();
			}
		}

		return result;
	}

	/**
	 * Loads events of the given types, or all types if none are given, since the start time chosen
	 * by getRunStartTime.
	 */
	public List<BaseEvent> getEventsForRuns(int numRunsBack, String... eventTypes) {
		return getEventsSince(getRunStartTime(numRunsBack), eventTypes);
	}

	/**
	 * Lists StartProfileEvent rows newest first and picks index size minus min(numRunsBack, size).
	 * With 5 starts, numRunsBack 2 gives index 3, and 5 or more gives index 0, the newest. With no
	 * starts it returns 0, so getEventsForRuns then covers every event.
	 */
	public long getRunStartTime(int numRunsBack) {
		long date = 0;

		List<BaseEvent> events = getEventsSince(0, "StartProfileEvent");

		if (events != null && !events.isEmpty()) {
			int numEvents = events.size();
			// The cast holds because the query returned only StartProfileEvent rows.
			StartProfileEvent event = (StartProfileEvent) events.get(numEvents - (numRunsBack > numEvents ? numEvents : numRunsBack));
			date = event.getTime();
		}

		return date;
	}

}
