/*
 * Records a change to an active profile with its name and end time. It has the same fields,
 * getters and JSON keys as the start event, so the two differ only in the TYPE string passed to
 * the base class.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an active profile is updated, this event is fired.
 *
 */
public class UpdateProfileEvent extends BaseEvent {

    public static final String TYPE = "UpdateProfileEvent";
    private String profileName;
    private long endTime;

    public UpdateProfileEvent(String profileName, long endTime) {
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
