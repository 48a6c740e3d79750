/*
 * Holds the package name, title and text of a suppressed notification, which are set once in the
 * constructor and written by fillJSON under three JSON keys. Unlike the call and sms events, none
 * of these values goes through encryption before it is stored.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the app supresses a notification, this event is fired.
 */
public class BlockedNotificationEvent extends BaseEvent {

    public static final String TYPE = "BlockedNotificationEvent";
    private final String pkgName;
    private String title;
    private String text;

    public BlockedNotificationEvent(String pkgName, String title, String text) {
        super(TYPE);

        this.pkgName = pkgName;
        this.title = title;
        this.text = text;
    }

    public String getPackageName() {
        return pkgName;
    }

    public String getTitle() { return title; }

    public String getText() { return text; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        // The JSON keys for title and text differ from the field names.
        obj.put("pkgName", this.pkgName);
        obj.put("notificationTitle", this.title);
        obj.put("notificationText", this.text);
    }
}
