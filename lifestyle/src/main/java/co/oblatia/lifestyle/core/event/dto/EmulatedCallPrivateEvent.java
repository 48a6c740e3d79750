package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming call is allowed but emulated, this event is fired.
 *
 */
public class EmulatedCallPrivateEvent extends BaseEvent {

    public static final String TYPE = "EmulatedCallPrivateEvent";

    public EmulatedCallPrivateEvent() {
        super(TYPE);
    }

    /**
     * Writes nothing, so this private variant keeps the caller id out of the event entirely.
     */
    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        return;
    }
}
