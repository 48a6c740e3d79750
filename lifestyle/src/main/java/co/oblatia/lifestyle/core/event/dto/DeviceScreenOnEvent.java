package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When device screen is turned on, this event is fired.
 *
 */
public class DeviceScreenOnEvent extends BaseEvent {

    public static final String TYPE = "DeviceScreenOnEvent";

    public DeviceScreenOnEvent() {
        super(TYPE);
    }

    /**
     * No payload of its own; fillJSON adds no keys beyond what the type implies.
     */
    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        // nothing to add
        return;
    }

}
