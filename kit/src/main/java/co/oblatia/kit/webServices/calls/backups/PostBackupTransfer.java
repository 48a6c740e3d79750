/*
 * Builds the Retrofit call that posts a backup transfer request for the id given as toId. The call
 * carries the usual bearer token, time zone, locale and FCM token.
 */
package co.oblatia.kit.webServices.calls.backups;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.BackupsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class PostBackupTransfer
{
    private String TAG = "OFFTIME.PostBackupTransfer";

    public PostBackupTransfer()
    {
    }

    /**
     * toId is passed through unchecked, so any int, including zero or a negative value, reaches
     * the API.
     */
    public Call<OfftimeResponse> getCall(int toId)
    {
        RestClient restClient = new RestClient();
        BackupsAPI backupsAPI = restClient.getBackupsAPI();

        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();

        Call<OfftimeResponse> call = backupsAPI.postBackupTransfer(TimeZone.getDefault().getID(),
                auth,
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(), toId);

        return call;
    }
}
