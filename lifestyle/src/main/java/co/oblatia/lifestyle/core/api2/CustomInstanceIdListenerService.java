/*
 * Restarts RegistrationIntentService whenever the instance ID token is refreshed.
 */
package co.oblatia.lifestyle.core.api2;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CustomInstanceIdListenerService extends InstanceIDListenerService {

    private static final String TAG = "CustomInstanceIdLS";

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
