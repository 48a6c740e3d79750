/*
 * Declares one Retrofit call that posts a free-text message as the form field comment to
 * help/comments. It sends the same four caller headers and fixed User-Agent as the feedback call.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HelpAPI {

    @FormUrlEncoded
    @POST("help/comments")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postHelp(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("comment") String message
    );

}
