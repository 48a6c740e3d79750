/*
 * Retrofit declarations for account handling: token renewal, email and Google login, signup,
 * password recovery, edits to the current user, and account deletion. Both login variants post to
 * users/login and differ only in the credential fields they send. Three separate methods send a
 * PUT to users/current, each carrying a single field, so each call changes one attribute. Every
 * call sends a fixed User-Agent, and the header set varies per method: only renewToken adds
 * Time-Zone, and registerUser and passwordRecovery send no Push-Token.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserAPI {

    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    @POST("users/token")
    Call<OfftimeResponse> renewToken(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language
    );

    /**
     * Besides email and password, sends device details; sim_support is a primitive and always
     * present, and each purchases element becomes a repeated purchases[] field, while a null array
     * sends none.
     */
    @FormUrlEncoded
    @POST("users/login")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> login(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("email") String email,
            @Field("password") String password,
            @Field("uniqid") String uniqid,
            @Field("category") String category,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model,
            @Field("os") String os,
            @Field("os_version") String os_version,
            @Field("sim_support") int sim_support,
            @Field("purchases[]") String[] purchases
            );

    /**
     * Sends the same device fields as login but replaces email and password with a Google ID token
     * in the form field google.
     */
    @FormUrlEncoded
    @POST("users/login")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> loginGoogle(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("google") String idToken,
            @Field("uniqid") String uniqid,
            @Field("category") String category,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model,
            @Field("os") String os,
            @Field("os_version") String os_version,
            @Field("sim_support") int sim_support,
            @Field("purchases[]") String[] purchases
            );

    /**
     * Authorization here is named auth and sent alongside name, email and password; no Push-Token
     * header is attached.
     */
    @FormUrlEncoded
    @POST("users/signup")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> registerUser(
            @Header("Authorization") String auth,
            @Header("Accept-Language") String language,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String passw
    );

    /**
     * Sends only the email, with no Push-Token header.
     */
    @FormUrlEncoded
    @POST("users/recovery")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> passwordRecovery(
            @Header("Authorization") String auth,
            @Header("Accept-Language") String language,
            @Field("email") String email
    );

    /**
     * updateEmail, updateUserName and linkWithGoogle share this PUT and differ only in the one
     * form field they send.
     */
    @FormUrlEncoded
    @PUT("users/current")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> updateEmail(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("email") String email
    );

    @FormUrlEncoded
    @PUT("users/current")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> updateUserName(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("name") String username
    );

    @FormUrlEncoded
    @PUT("users/current")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> linkWithGoogle(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("google") String idToken
    );

    /**
     * A plain GET with only the three headers.
     */
    @GET("users/current")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getCurrentUser(@Header("Authorization") String token,
                                         @Header("Accept-Language") String language,
                                         @Header("Push-Token") String pushToken
    );

    @FormUrlEncoded
    @HTTP(path = "users/current", method = "DELETE", hasBody = true)
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> deleteUser(@Header("Authorization") String token,
                                     @Header("Accept-Language") String language,
                                     @Header("Push-Token") String pushToken,
                                     @Field("comment") String message
    );

}
