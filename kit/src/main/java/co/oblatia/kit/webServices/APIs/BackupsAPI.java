/*
 * Retrofit declarations for configuration backups: uploading a backup file, looking up backup
 * data, downloading a file, and transferring a backup to a device. Each method returns a Call, and
 * nothing is sent until execute or enqueue runs. Uploads and the lookup share the relative path
 * backup/configuration, while the download goes to a URL the caller supplies. Every request
 * carries a fixed User-Agent plus caller-supplied Time-Zone, Authorization, Accept-Language and
 * Push-Token headers, and Retrofit leaves out any header passed as null.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BackupsAPI {

    /**
     * No part name is given in the annotation, so the MultipartBody.Part must already carry its
     * own name and content type.
     */
    @Multipart
    @POST("backup/configuration")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postBackup(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Part MultipartBody.Part upload
    );

    /**
     * Adds a second part named version; the int becomes a part body through the converter
     * registered on the Retrofit instance.
     */
    @Multipart
    @POST("backup/configuration")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postBackup(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Part MultipartBody.Part upload,
            @Part("version") int backupVersion
    );

    @GET("backup/configuration")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getBackup(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Query("version") int backupVersion
    );

    /**
     * An absolute url replaces the base URL and a relative one is resolved against it; the raw
     * ResponseBody skips conversion and must be closed by the caller.
     */
    @GET
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<ResponseBody> getBackupFile(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Url String url
    );

    /**
     * device_id is a primitive, so it is always sent as a form field.
     */
    @FormUrlEncoded
    @POST("backup/transfer")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postBackupTransfer(
            @Header("Time-Zone") String timeZone,
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Field("device_id") int device_id
    );

}
