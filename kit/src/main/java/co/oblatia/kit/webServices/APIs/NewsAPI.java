/*
 * Retrofit calls for listing news items and marking a single item as read, both sending
 * Authorization, Accept-Language and Push-Token headers.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsAPI {

    /**
     * unread is a primitive, so the query parameter is always sent as true or false.
     */
    @GET("news")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getNews(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Query("unread") boolean unread
    );

    /**
     * Only path and headers are declared here, so Retrofit sends this POST with an empty body.
     */
    @POST("news/read/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> markAsRead(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer newsId
    );

}
