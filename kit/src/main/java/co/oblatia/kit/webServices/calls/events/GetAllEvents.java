/*
 * Builds the request that lists every event the server holds for the signed-in user. The returned
 * Call is left for the caller to run.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetAllEvents {

    private String TAG = "OFFTIME.GetEventInfoByToken";

    public GetAllEvents(){ }

    public Call<OfftimeResponse> getCall() {
        // This request takes no id, only the Bearer token, the locale string and the getTokenFCM()
        // value, all read when getCall runs.
        return new RestClient().getEventAPI().getAllEvents(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM());
    }

}
