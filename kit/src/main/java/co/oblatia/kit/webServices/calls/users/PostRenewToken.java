/*
 * Renews the user's tokens in the background and stores the result. renewTokenTask decides whether
 * a renewal is due and then sends the request; the callback turns the response into a LoginDto and
 * passes it to onRenewTokenOK, which saves it. The "TOKEN_DATE" preference links the two ends: it
 * is written only after a successful save and is checked before the next attempt.
 */
package co.oblatia.kit.webServices.calls.users;

import android.content.SharedPreferences;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.users.DTOs.LoginDto;
import co.oblatia.kit.webServices.config.RestClient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostRenewToken {

    private String TAG = "OFFTIME.PostRenewToken";

    public PostRenewToken(){}

    public Call<OfftimeResponse> getCallRenewToken(){

        // The refresh token, not the access token, goes in the bearer header, and the device time
        // zone ID is sent first.
        return new RestClient().getUserAPI().renewToken(TimeZone.getDefault().getID(),
                "Bearer " + AppSafePreferences.getAuth().getRefresh(), Locale.getDefault().toString());
    }

    // Renews at most once a day, and only once a mobile device is registered
    public void renewTokenTask(){
        // Any exception, including one from reading preferences, is printed and ends the attempt
        // without a request.
        try {
            String todayDateString = DateTime.now().toString("dd/MM/yyyy");
            // Both sides use the "dd/MM/yyyy" format, so a second call on the same day as a saved
            // renewal returns here.
            if(todayDateString.equals(AppSafePreferences.getSafePreference("TOKEN_DATE"))) {
                return;
            }
            SharedPreferences sp = OfftimeApp.get().getSP();
            // A stored device id of 0, which is also the default when none is saved, means no
            // device is registered yet.
            if(sp.getInt("MOBILE_DEVICE_ID", 0)==0) {
                return;
            }

            renewTokenTaskWS();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void renewTokenTaskWS() {
        Call<OfftimeResponse> call = getCallRenewToken();
        // The request runs asynchronously, so renewTokenTask returns before any token has been
        // saved.
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse = null;
                // Only status 200 reads the normal body; any other status is parsed from the error
                // body into the same response type.
                if(response.code() == 200) {
                    offtimeResponse = response.body();
                } else {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // If the error body cannot be parsed, offtimeResponse stays null, the next
                        // block's exception is caught, and nothing is saved.
                        offtimeResponse = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A response that parses but reports no success leaves the stored tokens and
                    // date as they were.
                    if (offtimeResponse.isSuccess()) {
                        JsonNode data = offtimeResponse.getData();
                        LoginDto dto = LoginDto.getFromJson(data);

                        onRenewTokenOK(dto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                // A network failure only prints, so the date is not written and the next
                // renewTokenTask will try again.
                t.printStackTrace();
            }
        });
    }

    /**
     * Expects a user and auth in the DTO; if either is missing the exception is caught and
     * printed.
     */
    public void onRenewTokenOK(LoginDto loginResponse) {
        try {
            // save all login data
            AppSafePreferences.setSafePreference("LOGGED_ID", "" + loginResponse.getUser().getId());
            AppSafePreferences.setSafePreference("LOGGED_EMAIL", loginResponse.getUser().getEmail());
            AppSafePreferences.setSafePreference("LOGGED_NAME", loginResponse.getUser().getName());
            // Tokens are saved before the date, so an earlier exception leaves "TOKEN_DATE"
            // unchanged and lets a renewal run again.
            AppSafePreferences.saveAuthTokens(loginResponse.getAuth());
            String todayDateString = DateTime.now().toString("dd/MM/yyyy");
            // Writing the date last marks this day as done only after every earlier value has been
            // saved.
            AppSafePreferences.setSafePreference("TOKEN_DATE", todayDateString);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }


}
