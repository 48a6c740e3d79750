package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming sms is blocked, this event is fired.
 */
public class BlockedSmsEvent extends BaseEvent {

    public static final String TYPE = "BlockedSmsEvent";
    // Caller Id and message are stored encrypted
    private String callerId;
    private String message;

    /**
     * Both values are encrypted before they are stored, so the getters and the JSON expose only
     * encrypted values.
     */
    public BlockedSmsEvent(String callerId, String message) {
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
     * These are the same "callerId" and "message" keys that the other sms events write.
     */
    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("callerId", this.callerId);
        obj.put("message", this.message);
    }
}
