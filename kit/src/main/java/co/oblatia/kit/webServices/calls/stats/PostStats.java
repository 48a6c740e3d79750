/*
 * Uploads a list of per-event statistics. getCall serialises the StatDto list to one JSON string
 * with Jackson and passes it to the stats post along with the time zone, bearer token, locale and
 * FCM token. The call is returned unsent and is also kept in the call field.
 */
package co.oblatia.kit.webServices.calls.stats;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.StatsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.stats.DTOs.StatDto;
import co.oblatia.kit.webServices.config.RestClient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class PostStats {

    private static String TAG = "OFFTIME.PostHelp";

    Call<OfftimeResponse> call;

    public PostStats() {
    }

    public Call<OfftimeResponse> getCall(List<StatDto> stats) {

        String token = AppSafePreferences.getAuth().getToken();
        String sToken = "Bearer " + token;

        StatsAPI statsAPI = RestClient.getRestClient().getStatsAPI();

        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // If serialisation fails the method returns null, so callers must check the result
            // before enqueueing it.
            json = mapper.writeValueAsString(stats);
            call = statsAPI.postStats(TimeZone.getDefault().getID(), sToken, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }

        return call;
    }
}
