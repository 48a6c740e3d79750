package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a call is blocked, this event is fired.
 *
 */
public class BlockedCallEvent extends BaseEvent {

    /**
     * The type string is handed to the base event, which is the only thing that tells this event
     * apart from others with the same keys.
     */
    public static final String TYPE = "BlockedCallEvent";

    // Caller Id is stored encrypted
    private String callerId;

    public BlockedCallEvent(String callerId) {
        super(TYPE);
        // The caller id is encrypted here, so getCallerId and the JSON both carry the encrypted
        // value, never the plain number.
        this.callerId = encryption.encrypt(callerId);
    }

    public String getCallerId() { return callerId; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
    }
}
