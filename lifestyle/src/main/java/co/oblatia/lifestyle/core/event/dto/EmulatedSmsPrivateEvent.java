/*
 * Records an emulated (allowed) sms by its message only, with no caller id. The message is
 * encrypted in the constructor, so getMessage and the JSON field both carry the encrypted text.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an incoming sms is emulated (allowed), this event is fired.
 *
 */
public class EmulatedSmsPrivateEvent extends BaseEvent {

    public static final String TYPE = "EmulatedSmsPrivateEvent";
    private String message;

    public EmulatedSmsPrivateEvent(String message) {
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
