/*
 * Builds the request that deletes the signed-in user, sending the user's access token and current
 * password.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class DeleteUser {
    private String TAG = "OFFTIME.DeleteUser";

    public DeleteUser(){}

    public Call<OfftimeResponse> getCall(String currentPass){

        // Needs a saved auth object; the header is formed as "Bearer " followed by the user's
        // access token, not the app token.
        String token = "Bearer " + AppSafePreferences.getAuth().getToken();
        // The stored FCM token goes with the locale and password.
        return new RestClient().getUserAPI().deleteUser(token, Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(), currentPass);
    }
}
