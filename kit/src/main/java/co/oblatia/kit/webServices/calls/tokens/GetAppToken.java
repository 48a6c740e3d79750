/*
 * Builds the unsent request that fetches the app-level token, which is sent without any user
 * token.
 */
package co.oblatia.kit.webServices.calls.tokens;

import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetAppToken {

    private String TAG = "OFFTIME.GetAppToken";

    public GetAppToken(){}

    public Call<OfftimeResponse> getCall(){
        // The first argument is the device locale as Locale.toString gives it, such as "en_US";
        // the caller must still enqueue or execute the call.
        return new RestClient().getTokenAPI().getAppToken(Locale.getDefault().toString(),
                "YOUR_APP_TOKEN_SECRET");
    }
}
