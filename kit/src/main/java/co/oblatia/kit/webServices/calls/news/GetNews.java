/*
 * Prepares an unsent Retrofit call that fetches news. It authenticates with the token stored in
 * AppSafePreferences rather than one passed in, and also sends the default locale and the stored
 * FCM token.
 */
package co.oblatia.kit.webServices.calls.news;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.NewsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class GetNews {

    private String TAG = "OFFTIME.GetNews";

    public GetNews() {

    }

    public Call<OfftimeResponse> getCall(boolean all) {

        Call<OfftimeResponse> response = null;

        // AppSafePreferences.getAuth() must return an auth object before this runs, because its
        // token is read without a check.
        String token = AppSafePreferences.getAuth().getToken();

        String sToken = "Bearer " + token;

        NewsAPI newsAPI = new RestClient().getNewsAPI();

        response = newsAPI.getNews(sToken, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), all);

        return response;
    }
}
