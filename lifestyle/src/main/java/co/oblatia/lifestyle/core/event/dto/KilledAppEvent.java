/*
 * Carries the package name of a killed app, stored unencrypted in a final field. getPackageName
 * reads it back, and fillJSON writes it under pkgName, the same key the foreground app event uses.
 */
package co.oblatia.lifestyle.core.event.dto;

import co.oblatia.lifestyle.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When an application is killed, this event is fired.
 */
public class KilledAppEvent extends BaseEvent {

    public static final String TYPE = "KilledAppEvent";
    private final String pkgName;

    public KilledAppEvent(String pkgName) {
        super(TYPE);

        this.pkgName = pkgName;
    }

    public String getPackageName() { return pkgName; }

    @Override
    protected void fillJSON(JSONObject obj) throws JSONException {
        obj.put("pkgName", this.pkgName);
    }
}
