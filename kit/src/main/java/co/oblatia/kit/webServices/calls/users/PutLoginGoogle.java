/*
 * Builds the request that links a Google account to the user who is already signed in.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PutLoginGoogle {
    private String TAG = "OFFTIME.GetAppToken";

    public PutLoginGoogle(){}

    public Call<OfftimeResponse> getCall(String googleToken){

        // This uses the user's access token, unlike PostLoginGoogle, which signs in with the app
        // token.
        String authToken = "Bearer " + AppSafePreferences.getAuth().getToken();
        // The Google token is sent last, after the locale and the stored FCM token.
        return new RestClient().getUserAPI().linkWithGoogle(authToken, Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(), googleToken);
    }
}
