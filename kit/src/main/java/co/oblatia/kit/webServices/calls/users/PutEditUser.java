/*
 * Builds the request that changes the signed-in user's display name.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PutEditUser {
    private String TAG = "OFFTIME.GetAppToken";

    public PutEditUser(){}

    public Call<OfftimeResponse> getCall(String newName){

        // The user's access token from the saved auth is used, so this can only work after login.
        String token = "Bearer " + AppSafePreferences.getAuth().getToken();

        // The new name follows the locale and the stored FCM token.
        return new RestClient().getUserAPI().updateUserName(token, Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                newName);
    }
}
