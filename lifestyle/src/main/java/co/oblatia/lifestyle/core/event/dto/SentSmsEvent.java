package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an outgoing sms is sent, this event is fired.
 *
 */
public class SentSmsEvent extends BaseEvent {

    public static final String TYPE = "SentSmsEvent";
    // Caller Id and message are stored encrypted
    private String callerId;
    private String message;

    /**
     * For an outgoing sms the callerId field holds the number passed in. Like the message, it is
     * encrypted before it is stored.
     */
    public SentSmsEvent(String callerId, String message) {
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
