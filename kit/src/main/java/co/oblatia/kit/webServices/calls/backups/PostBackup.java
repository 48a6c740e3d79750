/*
 * Uploads a backup file as a multipart form part and returns the Retrofit call for the caller to
 * run. It sends the same token, time zone, locale and FCM values as the other backup calls.
 */
package co.oblatia.kit.webServices.calls.backups;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.BackupsAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PostBackup
{
    private static String TAG = "OFFTIME.PostHelp";

    /**
     * Holds the most recent call built by getCall, and each later getCall replaces it.
     */
    Call<OfftimeResponse> call;

    public PostBackup()
    {
    }

    public Call<OfftimeResponse> getCall(File file)
    {
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();

        // Uses the RestClient returned by getRestClient instead of constructing a new one.
        BackupsAPI backupsAPI = RestClient.getRestClient().getBackupsAPI();

        // The part is always named file and labelled backup.txt with type application/txt,
        // whatever the local file is called. OkHttp reads the file's bytes only when the request
        // body is written, so the file must still exist when the call runs.
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file",
                                                                            "backup.txt",
                                                                            RequestBody.create(
                                                                                    MediaType.parse("application/txt"),
                                                                                    file));

        call = backupsAPI.postBackup(TimeZone.getDefault().getID(),
                                                    auth,
                                                    Locale.getDefault().toString(),
                                                    AppSafePreferences.getTokenFCM(),
                                                    requestBody,2);
        return call;
    }
}
