/*
 * Builds the sign-up request with a user name, email and password.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostSignup {
    private String TAG = "OFFTIME.PostSignup";

    public PostSignup(){}

    public Call<OfftimeResponse> getCallSignup(String userName, String email, String password){

        // Registration uses the app-level token, since the account does not exist yet.
        String token = "Bearer " + AppSafePreferences.getTokenApp();

        // Unlike the login calls, no FCM token or device details go with this request.
        return new RestClient().getUserAPI().registerUser(token, Locale.getDefault().toString(), userName, email,
                password);
    }
}
