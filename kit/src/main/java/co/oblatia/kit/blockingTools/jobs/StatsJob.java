/*
 * Uploads usage statistics that have not been sent yet and marks them sent once the server accepts
 * them. onRunJob loads the unsent EventStat rows for the logged-in user on an I/O thread.
 * postStats converts the rows to StatDto objects and posts them asynchronously. On a successful
 * response, saveStatsAsSent sets their sent flag and writes them back. scheduleStatJob builds a
 * six-hourly periodic request, and runBackupJobImmediately schedules a one-off run under this tag.
 */
package co.oblatia.kit.blockingTools.jobs;

import androidx.annotation.NonNull;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.stats.DTOs.StatDto;
import co.oblatia.kit.webServices.calls.stats.PostStats;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsJob extends Job {
    public static final String TAG = "StatsJob";
    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {

        Observable.fromCallable(() -> {
            Integer loggedId = AppSafePreferences.getUserIdInt();
            // With no logged-in user the callable returns an empty string instead of a list, and
            // the subscriber treats that as nothing to send.
            if( loggedId==null ) return "";
            List<EventStat> alles = new ArrayList<>();
            List<EventStat> disablings = OfftimeApp.get().getDB().eventStatDao().getAllNotSent(loggedId);
            alles.addAll(disablings);
            return alles;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( result -> {
            if( result!=null && !result.equals("")){
                // The cast is needed because the callable's result can be either a String or a
                // list.
                postStats((List<EventStat>) result);
            }
        });

        // This is returned before loading and posting finish, so the outcome of the upload never
        // reaches the scheduler.
        return Result.SUCCESS;
    }

    private void postStats(List<EventStat> result) {
        PostStats ws = new PostStats();
        // An empty list stops here, so a request with no statistics is never posted.
        if( result==null || result.size()==0 ) return;
        List<StatDto> statDtos = result.stream().map(stat -> new StatDto(stat))
                .collect(Collectors.toList());
        if( ws.getCall(statDtos)==null) return;
        ws.getCall(statDtos).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offResp=null;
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
                    // Only an accepted response marks the rows sent. A failure, including a null
                    // offResp whose exception is caught below, leaves their sent flag false.
                    if( offResp.isSuccess() ){
                        saveStatsAsSent(result);
                    }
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

    private void saveStatsAsSent(List<EventStat> result) {
        // The flags are set on the same objects that were posted, and those objects are then saved
        // back through insertAll off the main thread.
        result.forEach(eventStat -> eventStat.setSent(true));
        Observable.fromCallable(() -> OfftimeApp.get().getDB().eventStatDao().insertAll(result))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( insertedId -> {
           if( insertedId!=null && !insertedId.equals("") ){

           }
        });
    }

    /**
     * The request is only built here, and the caller schedules it. The period is six hours, which
     * is 21,600,000 ms, and a pending request with this tag is replaced.
     */
    public static JobRequest scheduleStatJob(){
        return new JobRequest.Builder(TAG)
                .setUpdateCurrent(true)
                .setPeriodic(TimeUnit.HOURS.toMillis(6))
                .build();
    }

    /**
     * Schedules a single immediate run with setUpdateCurrent(true), so it replaces pending
     * requests under this tag rather than being added beside them.
     */
    public static void runBackupJobImmediately(){
        new JobRequest.Builder(TAG)
            .setUpdateCurrent(true)
            .startNow()
            .build()
            .schedule();
    }

}
