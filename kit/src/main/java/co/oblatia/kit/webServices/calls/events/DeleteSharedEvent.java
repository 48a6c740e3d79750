/*
 * Builds, without sending, the request that deletes a shared event identified by its server-side
 * id. The caller must run the returned Retrofit Call and read the OfftimeResponse itself.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class DeleteSharedEvent {

    private String TAG = "OFFTIME.DeleteSharedEvent";

    public DeleteSharedEvent(){ }

    public Call<OfftimeResponse> getCall(Integer eventServerId) {
        // The id passed here is the server's id for the event, not a local database key. The same
        // Bearer, locale and getTokenFCM() values go along as with the other event calls.
        return new RestClient().getEventAPI().deleteSharedEvent(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                eventServerId);
    }

}
