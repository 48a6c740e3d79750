package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * When an incoming call is received, this event is fired.
 *
 */
public class IncomingCallEvent extends BaseEvent {

    public static final String TYPE = "IncomingCallEvent";

    // Caller Id is stored encrypted
    private String callerId;

    /**
     * The caller id is encrypted at construction, so getCallerId and the "callerId" key both carry
     * the encrypted value, not the number.
     */
    public IncomingCallEvent(String callerId) {
        super(TYPE);
        this.callerId = encryption.encrypt(callerId);
    }

    public String getCallerId() {  return callerId; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
    }
}
