/*
 * Records a received sms with its sender and its text. Both are encrypted in the constructor
 * before they are stored, so the getters and fillJSON only expose the encrypted values.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * When an incoming sms is received, this event is fired.
 *
 */
public class IncomingSmsEvent extends BaseEvent {

    public static final String TYPE = "IncomingSmsEvent";
    // Caller Id and message are stored encrypted
    private String callerId;
    private String message;

    public IncomingSmsEvent(String callerId, String message) {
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

    /**
     * These key names, callerId and message, are the same ones the other sms events write.
     */
    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
        obj.put("message", this.message);
    }
}
