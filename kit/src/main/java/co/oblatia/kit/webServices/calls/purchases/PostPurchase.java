/*
 * Sends a purchase record to the server in one of two ways: as an unsent Retrofit call from
 * getCall, or asynchronously through postPurchaseTask, which enqueues that call and handles the
 * reply in Retrofit's callback. The stored auth token becomes the bearer header, and the default
 * locale and stored FCM token go with each request. Replies are parsed but their result is not
 * kept, so the task gives no outcome back to its caller.
 */
package co.oblatia.kit.webServices.calls.purchases;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.PurchasesAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostPurchase {

    private String TAG = "OFFTIME.PostPurchase";

    public PostPurchase() {

    }

    /**
     * For a null purchase this returns null instead of building a request.
     */
    public Call<OfftimeResponse>getCall(String purchase) {
        if (purchase == null) {
            return null;
        }

        String token = AppSafePreferences.getAuth().getToken();
        String sToken = "Bearer " + token;

        PurchasesAPI purchasesAPI = new RestClient().getPurchasesAPI();
        Call<OfftimeResponse> call = purchasesAPI.postPurchase(sToken, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), purchase, true);

        return call;
    }

    /**
     * Wraps the send so that any exception thrown while building or enqueueing the call is printed
     * and not rethrown.
     */
    public void postPurchaseTask(String purchase) {

        try {
            postPurchaseWS(purchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postPurchaseWS(String purchase) {

        getCall(purchase).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {

                OfftimeResponse offtimeResponse = null;

                // On a 200 reply Retrofit has already mapped the body. Other codes carry the
                // server's JSON in the error body, which is parsed here by hand with Jackson into
                // the same response type.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    offtimeResponse = response.body();
                } else {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        offtimeResponse = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    offtimeResponse.isSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
