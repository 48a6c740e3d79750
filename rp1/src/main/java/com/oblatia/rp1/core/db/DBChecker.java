/*
 * Inspects and repairs the event log in the nevent table, whose rows share their id with rows in
 * per-type tables such as NAPPSTART, NAPPEND and NDEVEND. getLastEventOf finds the newest row of a
 * start/end pair. The repair methods use it to detect an app or device start left without its end,
 * then insert the closing rows dated from the AliveBeacon's last alive time.
 * checkEventOrderCoherence replays the events after a checkpoint through a small state machine and
 * counts ordering errors.
 */
package com.oblatia.rp1.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.oblatia.rp1.core.blocker.AliveBeacon;
import com.oblatia.rp1.core.habitlab.event.EventType;

import java.util.HashMap;
import java.util.Map;

public class DBChecker {

    private static final String TAG = "DBChecker";

    /**
     * The two placeholders take the start and end type ids, and only the newest matching row is
     * returned.
     */
    private static final String QUERY =
            "SELECT * FROM nevent WHERE type IN (?, ?) ORDER BY time DESC LIMIT 1;";

    private static final String COM_QUERY =
            "SELECT * FROM nevent WHERE type IN ('?', '?') AND comType = ? ORDER BY time DESC LIMIT 1;";

    private SQLiteDatabase db;

    private AliveBeacon beacon;

    /**
     * Compiled once in the constructor; it yields the largest profileStartId recorded on any
     * event.
     */
    private SQLiteStatement lastProfileStartStmt;

    public DBChecker(Context ctx) {
        db = SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
        beacon = AliveBeacon.getInstance(ctx);
        lastProfileStartStmt = db.compileStatement(
                "SELECT profileStartId FROM nevent ORDER BY profileStartId DESC LIMIT 1");
    }

    public String lastAppEventType(ContentValues returnValue) {
        return getLastEventOf(EventType.AppStart.id, EventType.AppEnd.id, returnValue);
    }

    public String lastProfileEventType(ContentValues returnValue) {
        return getLastEventOf(EventType.ProfileStart.id, EventType.ProfileEnd.id, returnValue);
    }

    public String lastDeviceEventType(ContentValues returnValue) {
        return getLastEventOf(EventType.DevStart.id, EventType.DevEnd.id, returnValue);
    }

    /**
     * Copies every column of the newest matching row into returnValue and returns its TYPE value.
     * It returns null when no row matches, when the cursor is null, or when reading the row fails.
     */
    private String getLastEventOf(String evStart, String evEnd, ContentValues returnValue) {
        String returnEvent = null;
        Log.d(TAG, "getLastEventOf " + evStart + ", " + evEnd);
        Cursor lastTypeCursor = db.rawQuery(QUERY, new String[]{evStart, evEnd});

        if (lastTypeCursor == null) {
            Log.w(TAG, "Null cursor");
            return returnEvent;
        }

        try {

            if (lastTypeCursor.getCount() != 0 && lastTypeCursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(lastTypeCursor, returnValue);
                Log.d(TAG, "Values found: " + returnValue.toString());

                returnEvent = returnValue.getAsString("TYPE");
            } else {
                Log.d(TAG, "No results, or could not move to first result");
            }
        } catch (Exception e) {
            Log.w(TAG, "Error querying last event of: " + e.getMessage() + " -> " + Log
                    .getStackTraceString(e));
        } finally {
            lastTypeCursor.close();
        }

        return returnEvent;
    }

    /**
     * Keeps a count of errors per type in checkResults, and logs the offending row each time the
     * condition holds.
     */
    private void addErrorIf(boolean condition, DbErrorType errorType, final ContentValues cv,
                            Map<DbErrorType, Integer> checkResults) {
        if(condition) {
            Log.w("DBChecker:CHECK", String.format("%s: %s", errorType.toString(), cv.toString
                    ()));

            Integer nErr = checkResults.get(errorType);
            if (nErr == null)
                nErr = 0;
            checkResults.put(errorType, nErr + 1);
        }
    }

    /**
     * Replays the rows newer than lastCheckPoint in time order, starting with both device and app
     * considered off, so the first row after the checkpoint must be a device start or it counts as
     * EventWhileDeviceOff. Returns true only when no error was counted.
     */
    public boolean checkEventOrderCoherence(long lastCheckPoint) {
        Map<DbErrorType, Integer> checkResults = new HashMap<>();

        String selection = "time > ?";

        Cursor cur = db.query("NEVENT", null, selection,
                new String[]{Long.toString(lastCheckPoint)}, null, null, "time ASC");
        boolean isDeviceOn = false;
        boolean isAppOn = false;

        ContentValues cv = new ContentValues();
        while(cur.moveToNext()) {
            DatabaseUtils.cursorRowToContentValues(cur, cv);

            String type = cv.getAsString("TYPE");
            if (type == null) {
                addErrorIf(type == null, DbErrorType.NoType, cv, checkResults);
                continue;
            }

            final boolean isDevOnEvent = type.equals(EventType.DevStart.id);

            // Any event other than a device start counts here while the device is off; a device
            // end while off is also counted as MissingDeviceOff below, so that one row gives two
            // errors.
            addErrorIf(!isDeviceOn && !isDevOnEvent, DbErrorType.EventWhileDeviceOff, cv,
                    checkResults);

            if(isDevOnEvent) {
                addErrorIf(isDeviceOn, DbErrorType.DuplicateDeviceOn, cv, checkResults);
                isDeviceOn = true;
            } else if(type.equals(EventType.DevEnd.id)) {
                addErrorIf(!isDeviceOn, DbErrorType.MissingDeviceOff, cv, checkResults);
                isDeviceOn = false;
            }
            else if(type.equals(EventType.AppStart.id)) {
                // For example, the sequence DevStart, AppStart, AppStart counts one
                // NoMatchingAppEnd at the second AppStart, and the method returns false.
                addErrorIf(isAppOn, DbErrorType.NoMatchingAppEnd, cv, checkResults);
                isAppOn = true;
            } else if(type.equals(EventType.AppEnd.id)) {
                addErrorIf(!isAppOn, DbErrorType.NoMatchingAppStart, cv, checkResults);
                isAppOn = false;
            } else if(type.equals(EventType.ComStart.id)) {

            } else if(type.equals(EventType.ComEnd.id)) {

            }

        }

        return checkResults.isEmpty();
    }

    public boolean checkDB() {
        // Device events are only repaired when no app event needed repair
        return repairAppEvents() || repairDeviceEvents();
    }

    /**
     * Loads the row with this id from target, joined to nevent on their same-named columns, into
     * returnValue, adding the type-specific columns to what it already held. Returns false when no
     * row matches.
     */
    private boolean getEvent(long eventId, String target, ContentValues returnValue) {
        boolean found = true;
        final String QUERY = "SELECT * from " + target + " NATURAL JOIN nevent " +
                "WHERE " +
                "id = ?";

        Cursor c = db.rawQuery(QUERY, new String[] {Long.toString(eventId)});
        if(c == null || !c.moveToFirst()) {
            found = false;
        }
        else {
            DatabaseUtils.cursorRowToContentValues(c, returnValue);
        }

        return found;
    }

    private boolean repairDeviceEvents() {
        ContentValues lastDevOn = new ContentValues();
        String lastEventType = lastDeviceEventType(lastDevOn);
        boolean repaired = false;

        // There is nothing to repair when no device event exists or when the newest one is already
        // an end.
        if(lastEventType == null || lastEventType.equals(EventType.DevEnd.id)) {
            Log.i(TAG, "No unfinished device event found, good!");
        }
        else {
            Log.i(TAG, "Found unfinished device event: " + lastDevOn.toString());
            Long profileStartId;

            try {
                // simpleQueryForLong throws when the query returns no row, so an empty table
                // leaves profileStartId null and the column is stored as NULL.
                profileStartId = lastProfileStartStmt.simpleQueryForLong();
            }
            catch(Exception e) {
                Log.i(TAG, "Last Profile start Id not found");
                profileStartId = null;
            }

            // Dating this end one millisecond past the last alive time places it after an app end
            // that repairAppEvents dates at exactly lastTimeAlive, so the app end comes before the
            // device end in time order.
            long lastDate = beacon.lastTimeAlive() + 1;

            ContentValues mainValues = new ContentValues();
            mainValues.put("time", lastDate);
            mainValues.put("type", EventType.DevEnd.id);

            // Links this end to the start row it closes.
            mainValues.put("lastDevOn", lastDevOn.getAsLong("id"));

            mainValues.put("profileStartId", profileStartId);

            long id = db.insert("NEVENT", null, mainValues);

            ContentValues endValues = new ContentValues();
            endValues.put("id", id);

            // The period is in whole seconds, truncated: a start at 1000000 ms closed at 1061001
            // ms gives 61.
            long period = (lastDate - lastDevOn.getAsLong("time")) / 1000;

            endValues.put("period", period);
            // The NDEVEND row takes the id of the nevent row just inserted, which is why the main
            // row has to go in first.
            db.insert("NDEVEND", null, endValues);


            Log.i(TAG, "Recovered from inconsistent Device Start/End Events");
            Log.i(TAG, "Main Event created: " + mainValues.toString());
            Log.i(TAG, "App End Event created: " + endValues.toString());

            repaired = true;
        }

        return repaired;
    }

    private boolean repairAppEvents() {
        ContentValues lastAppEv = new ContentValues();
        String lastEventType = lastAppEventType(lastAppEv);
        boolean repaired = false;

        if(lastEventType == null || lastEventType.equals(EventType.AppEnd.id)) {
            Log.d(TAG, "No open Start App Event found.");
        }
        else {
            if(!lastAppEv.containsKey("id")) {
                Log.w(TAG, "Last App Event does not contain an id, cannot do anything!");
            }
            else {
                long lastEventId = lastAppEv.getAsLong("id");
                // Reloads the start row joined with NAPPSTART, adding its type-specific columns to
                // lastAppEv before its fields are copied.
                if (!getEvent(lastEventId, "NAPPSTART", lastAppEv)) {
                    Log.w(TAG, "Could not find un-ended App Start event id = " +
                            lastEventId + ", cannot repair");
                    repaired = true;
                }
                else {
                    Log.i(TAG, "Un-ended app event found: " + lastAppEv.toString());
                    long lastDate = beacon.lastTimeAlive();

                    ContentValues mainValues = new ContentValues();
                    mainValues.put("time", lastDate);
                    mainValues.put("type", EventType.AppEnd.id);

                    // The end inherits the start's device session and profile, so it pairs with
                    // the same context.
                    mainValues.put("lastDevOn", lastAppEv.getAsLong("lastDevOn"));

                    mainValues.put("profileStartId", lastAppEv.getAsLong("profileStartId"));

                    long id = db.insert("NEVENT", null, mainValues);

                    ContentValues endValues = new ContentValues();
                    endValues.put("id", id);
                    // appStartId ties this end back to the start it closes; the period is computed
                    // as for the device period, in truncated seconds.
                    endValues.put("appStartId", lastAppEv.getAsLong("id"));
                    long period = (lastDate - lastAppEv.getAsLong("time")) / 1000;

                    endValues.put("period", period);

                    db.insert("NAPPEND", null, endValues);

                    Log.i(TAG, "Recovered from inconsistent App Start Event");
                    Log.i(TAG, "Main Event created: " + mainValues.toString());
                    Log.i(TAG, "App End Event created: " + endValues.toString());

                    repaired = true;
                }
            }
        }

        return repaired;
    }

    /**
     * Lists the error categories that checkEventOrderCoherence counts, with one map entry per
     * category.
     */
    private enum DbErrorType {
        NoType,
        EventWhileDeviceOff,
        NoMatchingAppEnd,
        NoMatchingAppStart,
        NoMatchingComStart,
        DuplicateDeviceOn,
        MissingDeviceOff,
    }

}
