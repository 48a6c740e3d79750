package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming call is allowed but emulated, this event is fired.
 *
 */
public class EmulatedCallEvent extends BaseEvent {

    public static final String TYPE = "EmulatedCallEvent";

    // Caller Id is stored encrypted
    private String callerId;

    /**
     * The caller id is encrypted when the event is built, so getCallerId returns the same
     * encrypted value written under "callerId".
     */
    public EmulatedCallEvent(String callerId) {
        super(TYPE);
        this.callerId = encryption.encrypt(callerId);
    }

    public String getCallerId() { return callerId; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
    }
}
