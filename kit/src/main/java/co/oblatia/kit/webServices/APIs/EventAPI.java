/*
 * Retrofit declarations for blocking profiles and scheduled blocking events, covering create,
 * read, update and delete for both, plus joining and leaving events shared by token. Events point
 * to a profile through profile_id, which is the id of a profile held on the server. Every call
 * sends a fixed User-Agent with Authorization, Accept-Language and Push-Token headers. No
 * Time-Zone header is sent, so date and time strings go out exactly as the caller formats them.
 * Retrofit leaves out of the body any form field whose value is null.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventAPI {

    /**
     * Each list element becomes its own repeated pair under the bracketed name, so two whitelisted
     * numbers give two whitelist_calls[] entries, and an empty or null list sends none. The five
     * booleans are primitives and are always sent.
     */
    @FormUrlEncoded
    @POST("blocking/profiles")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> createProfile(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("name") String name,
            @Field("block_incoming_calls") boolean blockCalls,
            @Field("block_outgoing_calls") boolean blockCallOutgoing,
            @Field("soft_block_calls") boolean missedCallNotifications,
            @Field("block_sms") boolean blockSms,
            @Field("block_apps") boolean blockApps,
            @Field("whitelist_calls[]") List<String> whitelistCalls,
            @Field("blacklist_apps[]") List<String> blacklistApps

    );

    /**
     * Every schedule value is a caller-formatted string. profileId is boxed, so null leaves
     * profile_id out of the body, while enabled is always sent.
     */
    @FormUrlEncoded
    @POST("blocking/events")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> createEvent(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("name") String name,
            @Field("description") String description,
            @Field("date_start") String startDate,
            @Field("date_end") String endDate,
            @Field("time_start") String startTime,
            @Field("time_end") String endTime,
            @Field("duration") String duration,
            @Field("week_days") String weekdays,
            @Field("profile_id") Integer profileId,
            @Field("enabled") boolean enabled

    );

    /**
     * The shared event's token travels as the form field named token, apart from the Authorization
     * header token.
     */
    @FormUrlEncoded
    @POST("blocking/events/join")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> joinEvent(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("token") String eventToken
    );

    @GET("blocking/profiles")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getUserProfiles(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken
    );

    /**
     * The id is URL-encoded into the path segment, and a null id makes Retrofit throw while
     * building the request.
     */
    @GET("blocking/events/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getEventInfoById(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") String id
    );

    /**
     * Uses the same path as getAllEvents; a null eventToken drops the query parameter, which makes
     * the request identical to getAllEvents.
     */
    @GET("blocking/events")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getEventInfoByToken(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Query("token") String eventToken
    );

    @GET("blocking/events")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getAllEvents(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken
    );

    /**
     * Targets the join sub-resource of the event, whereas deleteSharedEvent addresses the event
     * resource itself.
     */
    @DELETE("blocking/events/{id}/join")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> disengageSharedEvent(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer eventId
    );

    @DELETE("blocking/events/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> deleteSharedEvent(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer eventId
    );

    /**
     * Sends the same fields as createProfile, with list fields repeated per element, and puts
     * profileId in the path; a null profileId fails while the request is built.
     */
    @FormUrlEncoded
    @PUT("blocking/profiles/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> editProfile(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer profileId,
            @Field("name") String newName,
            @Field("block_incoming_calls") boolean blockCalls,
            @Field("block_outgoing_calls") boolean blockCallOutgoing,
            @Field("soft_block_calls") boolean missedCallNotifications,
            @Field("block_sms") boolean blockSms,
            @Field("block_apps") boolean blockApps,
            @Field("whitelist_calls[]") List<String> whitelistCalls,
            @Field("blacklist_apps[]") List<String> blacklistApps
    );

    /**
     * Sends the same fields as createEvent, with eventId in the path; null boxed values behave as
     * they do in creation.
     */
    @FormUrlEncoded
    @PUT("blocking/events/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> updateEvent(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer eventId,
            @Field("name") String name,
            @Field("description") String description,
            @Field("date_start") String startDate,
            @Field("date_end") String endDate,
            @Field("time_start") String startTime,
            @Field("time_end") String endTime,
            @Field("duration") String duration,
            @Field("week_days") String weekdays,
            @Field("profile_id") Integer profileId,
            @Field("enabled") boolean enabled

    );

    /**
     * The value named deviceId fills the {id} segment of the profiles path.
     */
    @DELETE("blocking/profiles/{id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> deleteProfile(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("id") Integer deviceId
    );


}
