/*
 * Declares one Retrofit multipart upload of a user picture to images/profile, with Authorization,
 * Accept-Language and Push-Token headers. The part must already carry its own name and content
 * type.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ImagesAPI {

    @Multipart
    @POST("images/profile")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postUserPicture(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Part MultipartBody.Part upload
    );

}
