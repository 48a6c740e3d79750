/*
 * Builds the request that joins the current user to a shared event by its server id. The caller
 * runs the returned Call and handles the response.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.EventAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostJoinEvent {

    private String TAG = "OFFTIME.PostCreateEvent";

    public PostJoinEvent(){ }

    public Call<OfftimeResponse> getCall(String serverId) {
        EventAPI api = new RestClient().getEventAPI();
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();
        // Only the server id identifies the event. Auth, locale and getTokenFCM() are read from
        // preferences when the call is built.
        Call<OfftimeResponse> call = api.joinEvent(auth, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), serverId);
        return call;
    }

}
