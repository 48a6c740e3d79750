/*
 * Builds the request that changes the signed-in user's email address.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PutEditEmail {
    private String TAG = "OFFTIME.GetAppToken";

    public PutEditEmail(){}

    public Call<OfftimeResponse> getCall(String newEmail){

        // Needs a saved auth, because the header carries the user's access token.
        String token = "Bearer " + AppSafePreferences.getAuth().getToken();

        // The locale and stored FCM token are sent with the new email.
        return new RestClient().getUserAPI().updateEmail(token, Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(), newEmail);
    }
}
