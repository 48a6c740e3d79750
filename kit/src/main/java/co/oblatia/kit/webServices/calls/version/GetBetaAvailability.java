/*
 * Builds, without executing, a Retrofit call to the version API's beta availability endpoint. It
 * passes the stored token with a "Bearer " prefix, the default locale's string form and the stored
 * FCM token.
 */
package co.oblatia.kit.webServices.calls.version;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.VersionAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetBetaAvailability {

    private String TAG = "OFFTIME.GetAppToken";

    public Call<OfftimeResponse> getCall() {

        // Constructing a RestClient here also replaces the instance that getRestClient returns.
        VersionAPI service = new RestClient().getVersionAPI();
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();

        return service.getBetaAvailability(auth,
                                        Locale.getDefault().toString(),
                                        AppSafePreferences.getTokenFCM());
    }
}
