/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging), which the
 * registries here don't serve. A plain Android service whose callback the app overrides; a push
 * is delivered by handing a RemoteMessage to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each data message that arrives for this device. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
