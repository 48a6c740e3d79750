/*
 * Retrofit calls for uploading usage statistics and reading them back for a period, each sending
 * Time-Zone, Authorization, Accept-Language and Push-Token headers.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatsAPI {

    /**
     * All events travel as one string field, so the caller serializes them before the call.
     */
    @FormUrlEncoded
    @POST("stats")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postStats(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("events") String events
    );

    /**
     * Retrofit leaves out any null query parameter, so the caller picks the period by passing only
     * the fields it needs, for example year and month with week and day set to null.
     */
    @GET("stats")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getStats(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Query("year") Integer year,
            @Query("month") Integer month,
            @Query("week") Integer week,
            @Query("day") Integer day
    );

}
