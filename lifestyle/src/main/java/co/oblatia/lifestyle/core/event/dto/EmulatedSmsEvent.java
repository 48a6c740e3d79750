package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming sms is emulated (allowed), this event is fired.
 *
 */
public class EmulatedSmsEvent extends BaseEvent {

    public static final String TYPE = "EmulatedSmsEvent";
    // Caller Id and message are stored encrypted
    private String callerId;
    private String message;

    /**
     * The caller id and the message are both encrypted at construction, so neither the getters nor
     * the JSON ever hold the plain number or text.
     */
    public EmulatedSmsEvent(String callerId, String message) {
        super(TYPE);
        this.callerId = encryption.encrypt(callerId);
        this.message = encryption.encrypt(message);
    }

    public String getCallerId() {
        return callerId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
        obj.put("message", this.message);
    }
}
