/*
 * Records the start of a profile by its name and its end time, both fixed by the constructor and
 * written by fillJSON as profileName and endTime. Neither value is encrypted, and the end time is
 * passed through as the long it was given.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a new profile is started, this event is fired.
 *
 */
public class StartProfileEvent extends BaseEvent {

    public static final String TYPE = "StartProfileEvent";
    private String profileName;
    private long endTime;

    public StartProfileEvent(String profileName, long endTime) {
        super(TYPE);
        this.profileName = profileName;
        this.endTime = endTime;
    }

    public String getProfileName() {
        return profileName;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("profileName", this.profileName);
        obj.put("endTime", this.endTime);
    }

}
