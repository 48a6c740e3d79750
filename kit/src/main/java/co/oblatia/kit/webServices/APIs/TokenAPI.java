/*
 * Fetches an app token from tokens/ using only an Accept-Language header and an app query
 * parameter. Unlike the other endpoints, it sends no Authorization or Push-Token header.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TokenAPI {

    @GET("tokens/")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> getAppToken(
            @Header("Accept-Language") String language,
            @Query("app") String androidConfigureAPI
    );

}
