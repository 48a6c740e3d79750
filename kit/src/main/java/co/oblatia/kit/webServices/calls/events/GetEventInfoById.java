/*
 * Fetches one event from the server by its server id and stores it locally. getCall only builds
 * the request. getEventInfoByIdBackground enqueues it, reduces either the success body or the
 * parsed error body to an OfftimeResponse, builds an Event from its data and stamps the owner and
 * last execution on it. It then passes the event to saveEventBD, which writes it with its
 * sub-entities off the main thread and afterwards asks EventJobScheduler to plan the next event.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetEventInfoById {

    private String TAG = "OFFTIME.GetEventInfoById";

    public GetEventInfoById(){ }

    public Call<OfftimeResponse> getCall(String serverId) {
        return new RestClient().getEventAPI().getEventInfoById(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(),
                serverId);
    }

    /**
     * Returns at once and reports nothing to its caller. The outcome shows only as a saved row, a
     * toast when an error body cannot be read, or printed stack traces.
     */
    public void getEventInfoByIdBackground(String serverId) {
        getCall(serverId).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse res = null;
                // Only status 200 is read from body(). Every other code is read from the error
                // body, which Jackson parses into the same OfftimeResponse shape.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    res = response.body();
                } else {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        res = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        // If the error body cannot be read or parsed, res stays null, so
                        // res.isSuccess() below throws and the closing catch ends the handler
                        // without saving.
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                    }
                }
                try {
                    if (res.isSuccess()) {
                        Event event = Event.getFromJson(res.getData());
                        String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
                        // The logged-in id is stored as a string, for example "42", and becomes
                        // owner 42. A non-numeric value makes parseInt throw, and then nothing is
                        // saved.
                        if(userId != null) event.setUserOwner(Integer.parseInt(userId));
                        // An event already running at this moment is marked as executed today, in
                        // yyyy-MM-dd form, before it is stored.
                        if (event.isNowActive(DateTime.now())) event.setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
                        saveEventBD(event);
                    }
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

    /**
     * Repeats the active check so the stamp holds for any event passed in. The DAO write runs on
     * Schedulers.io() and its result is observed on the main thread, where a non-null result
     * triggers rescheduling. Errors are only printed.
     */
    private void saveEventBD(Event event) {
        if (event.isNowActive(DateTime.now())) event.setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
        io.reactivex.Observable.fromCallable(() -> {
            return OfftimeApp.get().getDB().eventDao().saveEventWithSubEntities(event);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(res -> {
            if (res != null) {
                EventJobScheduler.scheduleNextEvent();
            }
        }, Throwable::printStackTrace);
    }
}
