/*
 * Records the stop of a profile with its name and its start time rather than an end time, so the
 * JSON holds profileName and startTime. Both values are stored as given, without encryption, and
 * each has a getter.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an active profile is stopped, this event is fired.
 *
 */
public class StopProfileEvent extends BaseEvent {

    public static final String TYPE = "StopProfileEvent";
    private String profileName;
    private long startTime;

    public StopProfileEvent(String profileName, long startTime) {
        super(TYPE);
        this.profileName = profileName;
        this.startTime = startTime;
    }

    public String getProfileName() {
        return profileName;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("profileName", this.profileName);
        obj.put("startTime", this.startTime);
    }

}
