/*
 * Declares the Retrofit calls that register a device and attach a token to it, with the body and
 * response shape for each. Registration sends no Authorization header, while setToken needs one.
 */
package co.oblatia.lifestyle.core.api2;

import co.oblatia.lifestyle.core.api2.models.Device;
import co.oblatia.lifestyle.core.util.Util;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DevicesApi {
    @POST("devices/create/")
    Call<CreateResponse> create(@Body Device badge);

    class CreateResponse {
        String device_id;
        String message;
    }

    @POST("devices/set-token/")
    Call<SetTokenResponse> setToken(@Header("Authorization") String authorization, @Body DevicesApi.SetTokenBody data);

    class SetTokenResponse {
        String device_id;
        String message;
    }

    /**
     * The identifier is filled from Util.getHashedDevId() at construction, so callers supply only
     * the token.
     */
    class SetTokenBody {
        String token;
        String identifier;

        public SetTokenBody(String token) {
            this.token = token;
            this.identifier = Util.getHashedDevId();
        }
    }


}
