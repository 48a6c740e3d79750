/*
 * Builds the request that asks the event API to delete one blocking profile by its id. The request
 * is returned unsent, and the caller runs it with execute or enqueue.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class DeleteProfile {

    private String TAG = "OFFTIME.DeleteProfile";

    public DeleteProfile(){ }

    public Call<OfftimeResponse> getCall(Integer blockingProfileId) {
        // Each call creates its own RestClient. It sends the stored auth token with the standard
        // Bearer prefix, the default locale string (for example en_US) and the getTokenFCM()
        // value.
        return new RestClient().getEventAPI().deleteProfile(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                blockingProfileId);
    }
}
