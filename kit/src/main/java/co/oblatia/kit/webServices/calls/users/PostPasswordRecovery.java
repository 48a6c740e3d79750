/*
 * Builds the request that asks the server to start password recovery for an email address.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostPasswordRecovery {
    private String TAG = "OFFTIME.PostPasswordRecovery";

    public PostPasswordRecovery(){}

    public Call<OfftimeResponse> getCall(String email){

        // Sent with the app-level token, so it works while no user is signed in, and it carries no
        // FCM token.
        String token = "Bearer " + AppSafePreferences.getTokenApp();

        return new RestClient().getUserAPI().passwordRecovery(token, Locale.getDefault().toString(),
                email);
    }
}
