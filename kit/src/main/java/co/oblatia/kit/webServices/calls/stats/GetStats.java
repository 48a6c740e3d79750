/*
 * Builds an unsent Retrofit call that requests statistics. It passes the default time zone ID, a
 * bearer header from the stored auth token, the default locale string, the stored FCM token and
 * the four numeric arguments in their declared order.
 */
package co.oblatia.kit.webServices.calls.stats;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.StatsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class GetStats {

    private String TAG = "OFFTIME.GetEventInfoByToken";

    public GetStats() {

    }

    /**
     * The Integer arguments go to the API unchanged, and nothing here checks them for null or
     * range.
     */
    public Call<OfftimeResponse>getCall(Integer type, Integer value, Integer page, Integer minutes) {

        Call<OfftimeResponse> response = null;

        StatsAPI statsAPI = new RestClient().getStatsAPI();

        String token = AppSafePreferences.getAuth().getToken();
        String sToken = "Bearer " + token;

        response = statsAPI.getStats(TimeZone.getDefault().getID(),
                sToken,
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                type,
                value,
                page,
                minutes);

        return response;
    }
}
