/*
 * Holds one time window for running a profile: the profile id, start and end times, a postponement
 * flag stored as the int 0 or 1, and an optional Event. Every constructor chains to the
 * five-argument one, so omitted values default to 0 and null. The window crosses process
 * boundaries as a Parcel, which requires the same field order in writeToParcel and the Parcel
 * constructor. It also crosses as JSON, where the Event is embedded as a Gson string inside the
 * object. equals ignores the Event, and the receiver's stopProfile relies on it to match the
 * active run.
 */
package co.oblatia.lifestyle.core.schedule;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.api2.models.Event;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * represents an event with a start and end time
 */
public class ScheduledProfile implements Parcelable {
    public static final String SCHEDULED_PARCEL = "scheduled.parcel";

    public final long profileId;
    public final long startTime;
    public final long endTime;
    /**
     * Holds 1 for a postponed run and 0 otherwise; toString tests for exactly 1.
     */
    public final int isPostponement;
    /**
     * May be null. Only the inviter and invitee factories set it.
     */
    public final Event event;

    // ===========================================================
    // Constructors
    // ===========================================================
    public ScheduledProfile(long profileId, long startTime, long endTime) {
        // Used for calendar, widget and recurring windows, which are never postponements and carry
        // no Event.
        this(profileId, startTime, endTime, 0, null);
    }

    public ScheduledProfile(long profileId, long startTime, long endTime, int isPostponement) {
        this(profileId, startTime, endTime, isPostponement, null);
    }

    public ScheduledProfile(long profileId, long startTime, long endTime, Event event) {
        this(profileId, startTime, endTime, 0, event);
    }

    public ScheduledProfile(long profileId, long startTime, long endTime, int isPostponement, Event event) {
        super();
        this.profileId = profileId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isPostponement = isPostponement;
        this.event = event;
    }

    public ScheduledProfile(Parcel src) {
        // The read order must mirror writeToParcel exactly: three longs, then the int, then the
        // Event.
        this.profileId = src.readLong();
        this.startTime = src.readLong();
        this.endTime = src.readLong();
        this.isPostponement = src.readInt();
        this.event = src.readParcelable(Event.class.getClassLoader());
    }

    // ===========================================================
    // Parcelable
    // ===========================================================
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.profileId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.isPostponement);
        // A null Event is written as a null parcelable and read back as null.
        dest.writeParcelable(this.event, flags);
    }

    public static final Creator<ScheduledProfile> CREATOR = new Creator<ScheduledProfile>() {
        @Override
        public ScheduledProfile createFromParcel(Parcel in) {
            return new ScheduledProfile(in);
        }

        @Override
        public ScheduledProfile[] newArray(int size) {
            return new ScheduledProfile[size];
        }
    };

    // ===========================================================
    // Public Methods
    // ===========================================================
    public boolean startBefore(ScheduledProfile other) {
        // Uses a strict comparison, so equal start times return false in both directions and
        // ScheduledEvent.compareTo yields 0.
        return this.startTime < other.startTime;
    }

    // ===========================================================
    // Object Methods
    // ===========================================================
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof ScheduledProfile) {
            ScheduledProfile other = (ScheduledProfile) o;
            // The Event is not compared, so two windows with the same id, times and flag are equal
            // even if their Events differ.
            if (other.profileId == profileId && other.startTime == startTime && other.endTime == endTime && other.isPostponement == isPostponement) {
                ret = true;
            }
        }
        return ret;
    }

    public String toString() {
        // For example, this gives "[5 @ 1000 -> 2000 ]postponed" when isPostponement is 1, and
        // drops the trailing word otherwise.
        return "[" + profileId + " @ " + startTime + " -> " + endTime + " ]" + (isPostponement == 1 ? "postponed" : "");
    }

    // ===========================================================
    // Serialization
    // ===========================================================
    public JSONObject toJSON() {
        JSONObject ret = null;
        try {
            Gson gson = new Gson();
            // When event is null, Gson serializes it as the text "null" rather than omitting the
            // key, so fromJSON always finds an "event" entry.
            String eventGson = gson.toJson(event);
            ret = new JSONObject()
                    .put("profileId", profileId)
                    .put("startTime", startTime)
                    .put("endTime", endTime)
                    .put("isPostponement", isPostponement)
                    .put("event", eventGson);
        } catch (JSONException e) {
            // nothing to do here
        }
        return ret;
    }

    public static ScheduledProfile fromJSON(JSONObject jsonData) {
        ScheduledProfile ret = null;
        try {
            // A missing key throws JSONException, which makes this method return null.
            String eventGson = jsonData.getString("event");
            Event event = null;
            // The text "null" is not empty, so it goes to Gson, which parses it back to a null
            // Event. A malformed Gson string throws an exception that is not a JSONException and
            // so escapes this catch.
            if (!TextUtils.isEmpty(eventGson)) {
                Gson gson = new Gson();
                event = gson.fromJson(eventGson, Event.class);
            }
            ret = new ScheduledProfile(jsonData.getLong("profileId"),
                    jsonData.getLong("startTime"),
                    jsonData.getLong("endTime"),
                    jsonData.getInt("isPostponement"),
                    event);
        } catch (JSONException e) {
            // nothing to do here
        }
        return ret;
    }
}
