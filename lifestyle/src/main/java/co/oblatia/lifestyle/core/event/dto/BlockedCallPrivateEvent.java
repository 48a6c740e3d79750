/*
 * Records a blocked call without any caller detail. The constructor passes only TYPE to the base
 * class, and fillJSON adds no fields of its own.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a call is blocked, this event is fired.
 *
 */
public class BlockedCallPrivateEvent extends BaseEvent {

    public static final String TYPE = "BlockedCallPrivateEvent";

    public BlockedCallPrivateEvent() {
        super(TYPE);
    }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        return;
    }
}
