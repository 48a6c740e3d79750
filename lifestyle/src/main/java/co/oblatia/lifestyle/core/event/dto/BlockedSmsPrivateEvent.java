/*
 * Records a blocked sms by its message only, with no caller id. The constructor encrypts the
 * message before storing it, so getMessage and fillJSON both hand out the encrypted form.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming sms is blocked, this event is fired.
 */
public class BlockedSmsPrivateEvent extends BaseEvent {

    public static final String TYPE = "BlockedSmsPrivateEvent";
    private String message;

    public BlockedSmsPrivateEvent(String message) {
        super(TYPE);
        this.message = encryption.encrypt(message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("message", this.message);
    }
}
