/*
 * Builds, without sending, a Retrofit call that downloads one backup file by name. The call
 * carries the stored bearer token, the default time zone and locale, and the FCM token.
 */
package co.oblatia.kit.webServices.calls.backups;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.BackupsAPI;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GetBackupFile
{
    @SuppressWarnings("unused")
    private String TAG = "OFFTIME.GetBackupFile";

    public GetBackupFile()
    {
    }

    public Call<ResponseBody> getCall(String file)
    {
        RestClient restClient = new RestClient();
        BackupsAPI backupsAPI = restClient.getBackupsAPI();
        // Prefixes the stored token with the Bearer scheme used in the Authorization header.
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();

        Call<ResponseBody> call = backupsAPI.getBackupFile(
                TimeZone.getDefault().getID(),
                auth,
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                file);

        return call;
    }
}
