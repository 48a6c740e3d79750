/*
 * Base type for logged events, which are stored as JSON text. toString writes the shared time,
 * isActive and type keys and lets each subclass add its own through fillJSON. fromJSON reads such
 * text back into the concrete subclass named by the type key, running message and caller id
 * through Encryption.decrypt, so the stored JSON is expected to hold those two values encrypted.
 * fromJSON also restores the row id, original time and active flag, which the constructors cannot
 * set.
 */
package co.oblatia.lifestyle.core.event;

import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.DeviceScreenOffEvent;
import co.oblatia.lifestyle.core.event.dto.DeviceScreenOnEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.ForegroundAppEvent;
import co.oblatia.lifestyle.core.event.dto.IncomingCallEvent;
import co.oblatia.lifestyle.core.event.dto.IncomingSmsEvent;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.event.dto.StartProfileEvent;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.event.dto.UpdateProfileEvent;
import co.oblatia.lifestyle.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

    // fields
    public static final String MESSAGE_KEY = "message";
    /**
     * Like MESSAGE_KEY, these are the JSON keys shared by toString, the subclasses' fillJSON and
     * fromJSON. Renaming one stops rows already stored from reading back correctly.
     */
    public static final String CALLER_ID_KEY = "callerId";
    public static final String TIME_KEY = "time";
    public static final String TYPE_KEY = "type";
    public static final String IS_ACTIVE_KEY = "isActive";
    public static final String NOTIFICATION_TITLE_KEY = "notificationTitle";
    public static final String NOTIFICATION_TEXT_KEY = "notificationText";
    public static final String END_TIME_KEY = "endTime";
    public static final String START_TIME_KEY = "startTime";
    public static final String PKG_NAME_KEY = "pkgName";
    public static final String PROFILE_NAME_KEY = "profileName";

    public static final String TAG = "Event";

    /**
     * Database row id. It stays 0 unless the event was rebuilt by fromJSON, and EventProvider uses
     * it to find the row when marking the event read.
     */
    private long id;
    private boolean isActive = true;
    /**
     * Creation time by default. fromJSON overwrites it with the stored time so a reloaded event
     * keeps its original timestamp.
     */
    private long time = System.currentTimeMillis();

    // event type
    public final String type;

    /**
     * Fetched whenever any event is built, so creating an event also triggers the one-time cipher
     * setup. transient keeps it out of Java serialization.
     */
    protected transient Encryption encryption = Encryption.getInstance();

    protected BaseEvent(String type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    /**
     * Subclasses add their own keys here; a JSONException they throw makes toString return null.
     */
    protected abstract void fillJSON(JSONObject json) throws JSONException;

    @Override
    public String toString() {
        // The result is the text EventProvider stores in its details column; it stays null if any
        // put fails.
        String str = null;

        try {
            JSONObject json = new JSONObject();
            json.put(TIME_KEY, time);
            json.put(IS_ACTIVE_KEY, isActive);
            json.put(TYPE_KEY, type);

            fillJSON(json);

            str = json.toString();

        } catch (JSONException e) {
            // serialization failure yields null
        }

        return str;
    }

    public long getTime() {
        return time;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * type, isActive and time are required. If any is missing or the text is not valid JSON, the
     * JSONException is logged and null is returned.
     */
    public static BaseEvent fromJSON(long id, String strEvent, Encryption encryption) {

        BaseEvent event = null;

        try {
            JSONObject json = new JSONObject(strEvent);

            String type = json.getString(TYPE_KEY);
            boolean isActive = json.getBoolean(IS_ACTIVE_KEY);
            long time = json.getLong(TIME_KEY);

            // optional fields
            String message = encryption.decrypt(json.optString(MESSAGE_KEY, null));
            // optString with a null default gives null for a missing key, and decrypt returns null
            // for null. An absent message or caller id therefore becomes null instead of being
            // decrypted.
            String callerId = encryption.decrypt(json.optString(CALLER_ID_KEY, null));
            // These calls have no default argument, so missing keys yield an empty string or 0
            // rather than null.
            String notificationTitle = json.optString(NOTIFICATION_TITLE_KEY);
            String notificationText = json.optString(NOTIFICATION_TEXT_KEY);
            long endTime = json.optLong(END_TIME_KEY);
            long startTime = json.optLong(START_TIME_KEY);
            String pkgName = json.optString(PKG_NAME_KEY);
            String profileName = json.optString(PROFILE_NAME_KEY);

            // Each type name selects one constructor and the optional values it takes. For
            // example, type SentSmsEvent becomes new SentSmsEvent(callerId, message), while the
            // Private variants take no caller id.
            if (type.equals("BlockedCallEvent")) {
                event = new BlockedCallEvent(callerId);
            } else if (type.equals("BlockedCallPrivateEvent")) {
                event = new BlockedCallPrivateEvent();
            } else if (type.equals("BlockedSmsEvent")) {
                event = new BlockedSmsEvent(callerId, message);
            } else if (type.equals("BlockedSmsPrivateEvent")) {
                event = new BlockedSmsPrivateEvent(message);
            } else if (type.equals("BlockedNotificationEvent")) {
                event = new BlockedNotificationEvent(pkgName, notificationTitle, notificationText);
            } else if (type.equals("DeviceScreenOffEvent")) {
                event = new DeviceScreenOffEvent();
            } else if (type.equals("DeviceScreenOnEvent")) {
                event = new DeviceScreenOnEvent();
            } else if (type.equals("EmulatedCallEvent")) {
                event = new EmulatedCallEvent(callerId);
            } else if (type.equals("EmulatedCallPrivateEvent")) {
                event = new EmulatedCallPrivateEvent();
            } else if (type.equals("EmulatedSmsEvent")) {
                event = new EmulatedSmsEvent(callerId, message);
            } else if (type.equals("EmulatedSmsPrivateEvent")) {
                event = new EmulatedSmsPrivateEvent(message);
            } else if (type.equals("ForegroundAppEvent")) {
                event = new ForegroundAppEvent(pkgName);
            } else if (type.equals("KilledAppEvent")) {
                event = new KilledAppEvent(pkgName);
            } else if (type.equals("IncomingCallEvent")) {
                event = new IncomingCallEvent(callerId);
            } else if (type.equals("IncomingSmsEvent")) {
                event = new IncomingSmsEvent(callerId, message);
            } else if (type.equals("SentSmsEvent")) {
                event = new SentSmsEvent(callerId, message);
            } else if (type.equals("StartProfileEvent")) {
                event = new StartProfileEvent(profileName, endTime);
            } else if (type.equals("StopProfileEvent")) {
                event = new StopProfileEvent(profileName, startTime);
            } else if (type.equals("UpdateProfileEvent")) {
                event = new UpdateProfileEvent(profileName, endTime);
            }

            // Applied after construction because the constructors start a fresh event with the
            // current time, active set to true and id 0.
            event.id = id;
            event.time = time;
            event.isActive = isActive;
        } catch (JSONException e) {
            Log.d(TAG, "fromJSON", e);
        }

        return event;
    }

}
