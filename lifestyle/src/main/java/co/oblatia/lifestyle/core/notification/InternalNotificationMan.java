/*
 * Declares a list of internal notifications and an add method taking one.
 */
package co.oblatia.lifestyle.core.notification;

import java.util.List;

public class InternalNotificationMan {
    List<InternalNotification> list;

    public void add(InternalNotification notif) {
    }
}
