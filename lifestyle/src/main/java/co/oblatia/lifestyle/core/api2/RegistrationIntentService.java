/*
 * Runs on an IntentService worker thread: it asks Instance ID for this device's push token and
 * sends it to the devices API with the stored account's token header. The token fetch blocks,
 * which is why it runs here; the backend's answer still arrives through Api's main-thread
 * callback.
 */
package co.oblatia.lifestyle.core.api2;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import co.oblatia.lifestyle.core.util.Log;

/**
 * Gets this device's push token and hands it to the backend, so invites can reach it.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    /** The project's GCM sender id is not part of the first commit. */
    private static final String SENDER_ID = "";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Api.Devices.setToken(Api.getToken(), new DevicesApi.SetTokenBody(token)).enqueue(new Api.SuccessHandler<DevicesApi.SetTokenResponse>(this) {
                @Override
                public void onSuccess(DevicesApi.SetTokenResponse response) {
                    Log.d(TAG, "push token sent");
                }
            });
        } catch (IOException e) {
            // An IOException from the token fetch ends the work with a log line; nothing here
            // tries again.
            Log.w(TAG, "no push token: " + e.getMessage());
        }
    }
}
