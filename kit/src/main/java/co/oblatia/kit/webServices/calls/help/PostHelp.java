/*
 * Creates an unsent Retrofit call that posts help text, and the caller decides when to enqueue or
 * execute it. The call sends the default time zone ID, a bearer header from the passed token, the
 * default locale and the stored FCM token.
 */
package co.oblatia.kit.webServices.calls.help;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.HelpAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class PostHelp {

    private String TAG = "OFFTIME.PostHelp";

    public PostHelp() {

    }

    public Call<OfftimeResponse> getCall(String token, String help) {

        // The given token must not already contain the Bearer scheme, since the scheme is
        // prepended here.
        String sToken = "Bearer " + token;

        HelpAPI helpAPI = new RestClient().getHelpAPI();

        Call<OfftimeResponse> call =
                helpAPI.postHelp(
                        TimeZone.getDefault().getID(), sToken,
                        Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), help);

        return call;
    }
}
