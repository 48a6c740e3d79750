/*
 * Builds the request that looks up an event by a token. That token is passed as its own argument
 * and differs from the Bearer auth token read from preferences. The caller runs the returned Call.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetEventInfoByToken {

    private String TAG = "OFFTIME.GetEventInfoByToken";

    public GetEventInfoByToken(){ }

    public Call<OfftimeResponse> getCall(String token) {
        // Two tokens travel here: the user's auth token in the Bearer value, and the event lookup
        // token as the final argument.
        return new RestClient().getEventAPI().getEventInfoByToken(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                token);
    }

}
