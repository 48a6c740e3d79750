/*
 * Relays push messages to the rest of the app and stores new push tokens. Each message's data map
 * becomes the "action" and "id" extras of a local broadcast. The receiver has to check those
 * values itself, because nothing is validated here.
 */
package co.oblatia.kit.blockingTools;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import co.oblatia.kit.constants.General_Constants;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.Map;

/**
 * Receives the server's pushes about shared events and hands their "action" (EVENT_CHANGE or
 * EVENT_DELETE) and the event's server "id" to the main screen, which listens for the
 * "OFFTIME FCM Service" local broadcast.
 */
public class FCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A key missing from the payload makes Map.get return null, so that extra is sent as null.
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent("OFFTIME FCM Service");
        intent.putExtra("action", data.get("action"));
        intent.putExtra("id", data.get("id"));
        // The broadcast is local, so only receivers registered inside this app process see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** A new push token: kept for the Push-Token header that the next calls send. */
    @Override
    public void onNewToken(String token) {
        AppSafePreferences.setSafePreference(General_Constants.PREFERENCES.FCM_TOKEN, token);
    }
}
