/*
 * Carries the package name of the app that became foreground. The final field is set once in the
 * constructor, returned unchanged by getPackageName and written as pkgName by fillJSON, without
 * encryption.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When transitioning to a new foreground app, this event is fired.
 */
public class ForegroundAppEvent extends BaseEvent {

    public static final String TYPE = "ForegroundAppEvent";
    private final String pkgName;

    public ForegroundAppEvent(String pkgName) {
        super(TYPE);

        this.pkgName = pkgName;
    }

    public String getPackageName() { return pkgName; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("pkgName", this.pkgName);
    }
}
