package co.oblatia.lifestyle.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.util.Beacon;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspects the nevent table for start/end events that were never closed and for events in an
 * impossible order. Repairs come back to the caller as UserEvent objects.
 */
public class DBChecker {

    private static final String TAG = "DBChecker";
    /**
     * The two placeholders take the start and end ids of one pair. Sorting by time descending with
     * LIMIT 1 returns only the newest event of either kind, so its type tells whether the pair is
     * still open. If two events share the newest time, the query does not fix which one is
     * returned.
     */
    private static final String QUERY = "SELECT * FROM nevent WHERE type IN (?, ?) ORDER BY time DESC LIMIT 1;";

    private SQLiteDatabase db;
    private Beacon beacon;

    private enum DbErrorType {
        // An event without a type
        NoType,
        // Events coming while the device is off
        EventWhileDeviceOff,
        // There is no App End closing an App Start
        NoMatchingAppEnd,
        // There is no App Start to close an App End
        NoMatchingAppStart,
        // There is no Call Start to close a Call End
        NoMatchingComStart,
        // You cannot have consecutive DeviceOnEvents.
        DuplicateDeviceOn,
        // You cannot have consecutive DeviceOffEvents.
        MissingDeviceOff
    }

    /**
     * beacon supplies the last signalled time, which is used to timestamp the recovery events.
     */
    public DBChecker(Context ctx) {
        this.db = SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
        this.beacon = Beacon.getAliveBeacon();
    }

    /**
     * Fills ret with every column of the newest AppStart or AppEnd row and returns its TYPE, or
     * null when there is none.
     */
    public String lastAppEventType(ContentValues ret) {
        return getLastEventOf(
                UserEvent.EventType.AppStart.id,
                UserEvent.EventType.AppEnd.id, ret);
    }

    public String lastProfileEventType(ContentValues ret) {
        return getLastEventOf(
                UserEvent.EventType.ProfileStart.id,
                UserEvent.EventType.ProfileEnd.id, ret);
    }

    public String lastDeviceEventType(ContentValues ret) {
        return getLastEventOf(
                UserEvent.EventType.DevStart.id,
                UserEvent.EventType.DevEnd.id, ret);
    }

    /**
     * Returns null when the cursor is null, no row matches or reading throws, so callers must
     * check for null before trusting ret.
     */
    private String getLastEventOf(String start, String end, ContentValues ret) {
        String query = QUERY;
        final String ret_type = null;
        Log.d(TAG, "getLastEventOf " + start + ", " + end);
        Cursor c = db.rawQuery(query, new String[] {start, end});
        if (c == null) {
            Log.w(TAG, "Null cursor");
        }
        else {
            try {
                if (c.getCount() == 0 || !c.moveToFirst()) {
                    Log.d(TAG, "No results, or could not move to first result");
                    return ret_type;
                }

                // ContentValues keys are case-sensitive and keep the column names the cursor
                // reports, so the "TYPE" and "id" lookups depend on how the schema spells them.
                DatabaseUtils.cursorRowToContentValues(c, ret);
                Log.d(TAG, "Values found: " + ret.toString());
                return ret.getAsString("TYPE");
            } catch (Exception ex) {
                Log.w(TAG, "Error querying last event of: " +
                        ex.getMessage() + " -> " + Log.getStackTraceString(ex));
            } finally {
                c.close();
            }
        }

        return ret_type;
    }

    /**
     * Checks the database for inconsistencies and repairs them, if possible
     *
     * @return A list of events repaired/created [if possible]
     */
    public List<UserEvent> checkDB() {
        // App repair runs first. Its AppEnd is stamped at the beacon time and the DevEnd one
        // later, e.g. beacon 5000 gives AppEnd 5000 and DevEnd 5001, so the list is already in
        // time order.
        List<UserEvent> ret = new ArrayList<>();
        ret.addAll(repairAppEvents());
        ret.addAll(repairDeviceEvents());

        return ret;
    }

    /**
     * Retrieves the given event, checking only the values in $table
     *
     * @param id id of the event
     * @param table a table merged with NEvent
     * @param ret values in $table regarding the searched event
     * @return true if the event has been found
     */
    private boolean getEvent(long id, String table, ContentValues ret) {
        // table is pasted into the SQL, so it must be a table name from this code. NATURAL JOIN
        // matches every column the two tables share, and ret receives the columns of both.
        String query = "SELECT * from " + table + " NATURAL JOIN nevent WHERE id = ?";
        Cursor c = db.rawQuery(query, new String[] {Long.toString(id)});
        if (c == null)
            return false;

        try {
            if (!c.moveToFirst())
                return false;

            DatabaseUtils.cursorRowToContentValues(c, ret);
            return true;
        } finally {
            if (c != null)
                c.close();
        }
    }

    private List<UserEvent> repairDeviceEvents() {
        Log.d(TAG, "repairDeviceEvents");

        ContentValues ret = new ContentValues();
        String type = lastDeviceEventType(ret);
        List<UserEvent> events = new ArrayList<>();

        // A null type means no device event exists yet, which is treated like a closed pair.
        if (type == null || type.equals(UserEvent.EventType.DevEnd.id)) {
            Log.i(TAG, "No unfinished device event found, good!");
            return events;
        }

        Log.i(TAG, "Found unfinished device event: " + ret.toString());

        // Last Device Start has not ended
        long ts = beacon.getLastTimeSignalled() + 1;
        // Add +1 to certify correct order
        UserEvent recovery = UserEvent.newDevEndRecovery(ts);
        events.add(recovery);

        Log.i(TAG, "Recovered from inconsistent Device Start/End Events");
        Log.i(TAG, "DevEnd event created: " + recovery.toString());
        return events;
    }

    private List<UserEvent> repairAppEvents() {
        Log.d(TAG, "repairAppEvents");

        ContentValues ret = new ContentValues();
        // ret is filled twice: first with the newest nevent row, then with the NAPPSTART join for
        // the same id.
        String type = lastAppEventType(ret);
        List<UserEvent> events = new ArrayList<>();

        if (type == null || type.equals(UserEvent.EventType.AppEnd.id)) {
            Log.d(TAG, "No open Start App Event found.");
            return events;
        }

        // Last App Start has not ended
        // Let's find it.
        if (!ret.containsKey("id")) {
            Log.w(TAG, "Last App Event does not contain an id, cannot do anything!");
            return events;
        }

        long id = ret.getAsLong("id");
        // Without a matching NAPPSTART row, no AppEnd is created.
        if (!getEvent(id, "NAPPSTART", ret)) {
            Log.w(TAG, "Could not find un-ended App Start event id = " + id + ", cannot repair");
            return events;
        }

        Log.i(TAG, "Un-ended app event found: " + ret.toString());

		/*
         * We will create a fake event relative to the last checkpoint,
		 * that is referred by the lastTimeSignalled value of the beacon.
		 */
        long ts = beacon.getLastTimeSignalled();
        // Unlike the device repair there is no +1, so this AppEnd never sorts after the DevEnd
        // created from the same beacon time.
        UserEvent recovery = UserEvent.newAppEndRecovery(ts);
        events.add(recovery);

        Log.i(TAG, "Recovered from inconsistent App Start Event");
        Log.i(TAG, "AppEnd created: " + recovery.toString());
        return events;
    }

    /**
     * Counts one hit per error type. A false check does nothing, so callers may pass a condition
     * directly.
     */
    private void addErrorIf(
            boolean check,
            DbErrorType type,
            ContentValues event,
            Map<DbErrorType, Integer> map) {

        if (!check)
            return;

        Log.w("DBChecker:CHECK", String.format("%s: %s", type.toString(), event.toString()));
        Integer nErr = map.get(type);
        if (nErr == null)
            nErr = 0;
        map.put(type, nErr + 1);
    }

    /**
     * Returns true if there are no logic errors in the given order of events, from the given time.
     * It checks only for obvious inconsistencies, like starting stop events, etc
     *
     * @param time only events after this time are checked
     * @return true if no inconsistency has been found
     */
    public boolean checkEventOrderCoherence(long time) {
        // Only whether the map is empty decides the result.
        Map<DbErrorType, Integer> errors = new HashMap<>();
        // Rows are strictly after time and oldest first. The loop replays state, so this order is
        // required.
        Cursor c = db.query(
                "NEVENT",
                null,
                "time > ?",
                new String[] {Long.toString(time)},
                null,
                null,
                "time ASC");

        // The scan assumes the device was off at time. Any first event other than a DevStart is
        // therefore reported as EventWhileDeviceOff, even if the device was really on.
        boolean bIsDeviceOn = false;
        boolean bIsAppStarted = false;
        // Every row has the same columns, so each read overwrites all keys of the previous row.
        ContentValues values = new ContentValues();
        while (c.moveToNext()) {
            DatabaseUtils.cursorRowToContentValues(c, values);
            String type = values.getAsString("TYPE");

            boolean bIsDeviceOnEvent = false;
            addErrorIf(
                    type == null,
                    DbErrorType.NoType,
                    values,
                    errors);

            if (type == null)
                continue;

            bIsDeviceOnEvent = type.equals(UserEvent.EventType.DevStart.id);
            // A DevEnd while off is counted twice: here as EventWhileDeviceOff and below as
            // MissingDeviceOff.
            if (!bIsDeviceOn && !bIsDeviceOnEvent)
                addErrorIf(true, DbErrorType.EventWhileDeviceOff, values, errors);

            if (bIsDeviceOnEvent) {
                addErrorIf(
                        bIsDeviceOn,
                        DbErrorType.DuplicateDeviceOn,
                        values,
                        errors);
                bIsDeviceOn = true;
                continue;
            }
            else if (type.equals(UserEvent.EventType.DevEnd.id)) {
                addErrorIf(
                        !bIsDeviceOn,
                        DbErrorType.MissingDeviceOff,
                        values,
                        errors);
                // Device events never reset bIsAppStarted, so an app still open at DevEnd counts
                // as open after the next DevStart.
                bIsDeviceOn = false;
                continue;
            }

            if (type.equals(UserEvent.EventType.AppStart.id)) {
                addErrorIf(
                        bIsAppStarted,
                        DbErrorType.NoMatchingAppEnd,
                        values,
                        errors);
                bIsAppStarted = true;
                continue;
            }
            else if (type.equals(UserEvent.EventType.AppEnd.id)) {
                addErrorIf(
                        !bIsAppStarted,
                        DbErrorType.NoMatchingAppStart,
                        values,
                        errors);
                bIsAppStarted = false;
                continue;
            }

            // Call events and unknown types get only the device-off check above.
            if (type.equals(UserEvent.EventType.ComStart.id)) {
                // TODO add checking for call event
            }
            else if (type.equals(UserEvent.EventType.ComEnd.id)) {

            }
        }

        return errors == null || errors.isEmpty();
    }
}
