/*
 * Declares one Retrofit call that reports a pro purchase by its transaction id, with
 * Authorization, Accept-Language and Push-Token headers.
 */
package co.oblatia.kit.webServices.APIs;

import co.oblatia.kit.webServices.OfftimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PurchasesAPI {

    /**
     * transactionId is URL-encoded into the path, and the primitive confirmed flag is always sent
     * as a form field.
     */
    @FormUrlEncoded
    @POST("purchases/pro/{transaction_id}")
    @Headers({"User-Agent: OFFTIME/ 4.1.4"})
    Call<OfftimeResponse> postPurchase(
            @Header("Authorization") String token,
            @Header("Accept-Language") String language,
            @Header("Push-Token") String pushToken,
            @Path("transaction_id") String transactionId,
            @Field("confirmed") boolean purchaseConfirmed
    );

}
