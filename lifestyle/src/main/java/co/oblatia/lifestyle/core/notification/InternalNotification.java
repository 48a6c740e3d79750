/*
 * Plain mutable holder for an in-app notification: an id, title and text, whether it can be
 * dismissed, and when it expires; the constructor only copies its arguments.
 */
package co.oblatia.lifestyle.core.notification;

import co.oblatia.lifestyle.core.util.Util;

public class InternalNotification {
    public String id;
    public String title;
    public String text;
    public boolean dismissable;
    public Util.DateTime expiresOn;

    public InternalNotification(String id, String title, String text, boolean dismissable, Util.DateTime expiresOn) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.dismissable = dismissable;
        this.expiresOn = expiresOn;
    }
}
