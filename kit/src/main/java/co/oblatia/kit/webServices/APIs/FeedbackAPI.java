/*
 * Declares one Retrofit call that posts a free-text message as the form field comment to
 * feedback/comments. It carries Time-Zone, Authorization, Accept-Language and Push-Token headers
 * plus a fixed User-Agent.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FeedbackAPI {

    @FormUrlEncoded
    @POST("feedback/comments")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postFeedback(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("comment") String message
    );

}
