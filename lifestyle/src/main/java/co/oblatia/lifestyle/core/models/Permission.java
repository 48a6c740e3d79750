/*
 * Lists the kinds of permission the app asks for, each constant holding the string resource ids of
 * a title and an explanation text. getTitle and getText look these ids up through the given
 * Context at call time, so the text comes from that context's current resources.
 */
package co.oblatia.lifestyle.core.models;

import android.content.Context;

import co.oblatia.lifestyle.R;

import java.io.Serializable;

public enum Permission implements Serializable {
    CALENDAR(R.string.permission_title_calendar,
            R.string.permission_text_calendar),
    SMS(R.string.permission_title_sms,
            R.string.permission_text_sms),
    CONTACTS(R.string.permission_title_contacts,
            R.string.permission_text_contacts),
    PHONE(R.string.permission_title_phone,
            R.string.permission_text_phone),
    OVERLAY(R.string.permission_title_overlay,
            R.string.permission_text_overlay),
    WRITE_SETTINGS(R.string.permission_title_writesettings,
            R.string.permission_text_writesettings),
    HIDE_NOTIFICATIONS(R.string.permission_title_hidenotifications,
            R.string.permission_text_hidenotifications),
    DETECT_APPS(R.string.permission_title_detectapps,
            R.string.permission_text_detectapps);

    /**
     * Resource ids from R.string, fixed per constant; they become text only when a Context is
     * passed to a getter.
     */
    private final int titleId;
    private final int textId;

    Permission(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    public String getTitle(Context ctx) {
        return ctx.getString(titleId);
    }

    public String getText(Context ctx) {
        return ctx.getString(textId);
    }


}
