/*
 * Creates the Retrofit call that requests the backup list. The caller must execute or enqueue it,
 * and the result arrives as an OfftimeResponse.
 */
package co.oblatia.kit.webServices.calls.backups;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.BackupsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class GetBackups
{
    @SuppressWarnings("unused")
    private String TAG = "OFFTIME.GetUserProfiles";

    public GetBackups()
    {
    }

    public Call<OfftimeResponse> getCall()
    {
        RestClient restClient = new RestClient();
        BackupsAPI backupsAPI = restClient.getBackupsAPI();

        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();

        // Time zone ID and locale are read from the JVM defaults when the call is built, not when
        // it is sent. The last argument is always 2 here.
        Call<OfftimeResponse> call = backupsAPI.getBackup(TimeZone.getDefault().getID(),
                                                auth,
                                                Locale.getDefault().toString(),
                                                AppSafePreferences.getTokenFCM(), 2);

        return call;
    }
}
