/*
 * Produces an unsent Retrofit call that marks one news item, identified by id, as read. It sends
 * the stored auth token as a bearer header, along with the default locale and the stored FCM
 * token.
 */
package co.oblatia.kit.webServices.calls.news;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.NewsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostNewAsRead {

    private String TAG = "OFFTIME.PostNewAsRead";

    public PostNewAsRead() {

    }

    public Call<OfftimeResponse> getCall(Integer id) {

        Call<OfftimeResponse> response = null;

        // Requires a stored auth object, because its token is read without a check.
        String token = AppSafePreferences.getAuth().getToken();

        String sToken = "Bearer " + token;

        NewsAPI newsAPI = new RestClient().getNewsAPI();

        response = newsAPI.markAsRead(sToken, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), id);

        return response;
    }

}
