/*
 * Builds the request that fetches the signed-in user's profile, using the stored access token.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetCurrentUser {
    private String TAG = "OFFTIME.GetAppToken";

    public GetCurrentUser(){}

    public Call<OfftimeResponse> getCall(){

        // Uses the user's access token from the saved auth, so it can only work after a login has
        // stored one.
        String token = "Bearer " + AppSafePreferences.getAuth().getToken();

        return new RestClient().getUserAPI().getCurrentUser(token,
                Locale.getDefault().toString(), AppSafePreferences.getTokenFCM());
    }
}
