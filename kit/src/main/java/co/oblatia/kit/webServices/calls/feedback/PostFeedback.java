/*
 * Builds, but does not send, a Retrofit call that posts a feedback text, so the caller must
 * enqueue or execute it. Each request carries the default time zone ID, a bearer header made from
 * the given token, the default locale string and the stored FCM token.
 */
package co.oblatia.kit.webServices.calls.feedback;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.FeedbackAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class PostFeedback {

    private String TAG = "OFFTIME.PostFeedback";

    public PostFeedback() {

    }

    public Call<OfftimeResponse> getCall(String token, String feedback) {

        // The scheme is prepended here, so callers pass the bare token.
        String sToken = "Bearer " + token;

        FeedbackAPI feedbackAPI = new RestClient().getFeedbackAPI();

        Call<OfftimeResponse> call =
                feedbackAPI.postFeedback(
                        TimeZone.getDefault().getID(), sToken,
                        Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), feedback);

        return call;
    }
}
