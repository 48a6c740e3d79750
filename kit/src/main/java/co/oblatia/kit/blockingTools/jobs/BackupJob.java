/*
 * Builds a JSON backup of the logged-in user's local events and daily limits, then uploads it.
 * onRunJob reads both lists from the database on an I/O thread. getFileFromEvents writes them to a
 * file in the app's external files directory and returns the file's path. postBackupFileWS then
 * sends that file from the main thread through an asynchronous web-service call. scheduleBackupJob
 * builds a daily periodic request, and runBackupJobImmediately schedules a one-off run under the
 * same tag.
 */
package co.oblatia.kit.blockingTools.jobs;

import android.util.Log;

import androidx.annotation.NonNull;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupContentDto;
import co.oblatia.kit.webServices.calls.backups.DTOs.EventApple;
import co.oblatia.kit.webServices.calls.backups.PostBackup;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackupJob extends Job {
    public static final String TAG = "BackupJob";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {

        // The callable returns an empty string when there is nothing to back up or the file could
        // not be written, and the subscriber then skips the upload.
        Observable.fromCallable(() -> {
            Integer loggedId = AppSafePreferences.getUserIdInt();
            List<Event> events = OfftimeApp.get().getDB().eventDao().getAllLocalEvents(loggedId);
            List<DailyLimit> dailyLimits = OfftimeApp.get().getDB().dailyLimitDao().getAllDailyLimits(loggedId);
            return getFileFromEvents(events, dailyLimits);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( result -> {
            if( result!=null && !result.equals("")){
                postBackupFileWS(result);
            }
        });

        // This is returned before the read, write and upload have finished, so the scheduler sees
        // success even if the upload later fails.
        return Result.SUCCESS;
    }

    private void postBackupFileWS(String result) {
        PostBackup ws = new PostBackup();

        ws.getCall(new File(result)).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offResp=null;
                // Only HTTP 200 reads the typed body. Any other code parses the error body into
                // the same response type with Jackson, and a parse failure shows an error toast
                // and leaves offResp null.
                if (response.code() == 200) offResp = response.body();
                else {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        offResp = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                    }
                }
                try {
                    offResp.isSuccess();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private String getFileFromEvents(List<Event> events, List<DailyLimit> dailyLimits) {
        // With no events there is no file, even when daily limits exist; the empty string makes
        // onRunJob skip the upload.
        if( events==null || events.isEmpty() ) return "";
        try{
            String path = getContext().getExternalFilesDir(null)+"/";
            // Every run writes to the same file name, and a FileWriter opened without append
            // truncates what the previous run left there.
            File file = new File(path, "mybackup.json");
            FileWriter fw = new FileWriter(file);

            // Events are converted to EventApple DTOs before serialising, while daily limits go
            // into the content object as the entity list itself.
            List<EventApple> eventsToIohone = events.stream()
                    .map(event -> new EventApple(event))
                    .collect(Collectors.toList());

            BackupContentDto content = new BackupContentDto();
            content.setEvents(eventsToIohone);
            content.setDailyLimits(dailyLimits);

            fw.write(BackupContentDto.toJson(content));
            fw.flush();
            // Any exception while building the path, converting or writing falls through to the
            // empty-string return, so no upload is attempted.
            return file.getAbsolutePath();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * The request is only built here, and the caller must schedule it. setUpdateCurrent(true)
     * replaces a pending request with this tag, and the period is one day, which is 86,400,000 ms.
     */
    public static JobRequest scheduleBackupJob(){
        return new JobRequest.Builder(TAG)
                .setUpdateCurrent(true)
                .setPeriodic(TimeUnit.DAYS.toMillis(1))
                .build();
    }

    /**
     * One-off run now under the same tag. It does not replace a pending periodic backup
     * request.
     */
    public static void runBackupJobImmediately(){
        Log.d(TAG, "runBackupJobImmediately");
        new JobRequest.Builder(TAG)
                .setUpdateCurrent(false)
                .startNow()
                .build()
                .schedule();
    }
}
