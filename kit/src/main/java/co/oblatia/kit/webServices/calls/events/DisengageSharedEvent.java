/*
 * Builds the request that disengages the current user from a shared event, given that event's
 * server id. Nothing is sent until the caller executes or enqueues the returned Call.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class DisengageSharedEvent {

    private String TAG = "OFFTIME.DisengageSharedEvent";

    public DisengageSharedEvent(){ }

    public Call<OfftimeResponse> getCall(Integer eventServerId) {
        // A Retrofit Call can be run only once, so each new attempt needs a fresh getCall. Auth,
        // locale and getTokenFCM() are read from preferences at build time.
        return new RestClient().getEventAPI().disengageSharedEvent(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                eventServerId);
    }

}
