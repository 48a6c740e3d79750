package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When device screen is turned off, this event is fired
 *
 */
public class DeviceScreenOffEvent extends BaseEvent {

    public static final String TYPE = "DeviceScreenOffEvent";

    public DeviceScreenOffEvent() {
        super(TYPE);
    }

    /**
     * No payload of its own; fillJSON adds no keys, so only the type tells screen-off events
     * apart.
     */
    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        // nothing to add
        return;
    }

}
