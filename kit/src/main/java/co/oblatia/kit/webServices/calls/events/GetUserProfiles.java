/*
 * Downloads the signed-in user's blocking profiles and replaces the local copies with them.
 * getCall builds the request. getProfilesBackgroundTask enqueues it, turns the response or error
 * body into an OfftimeResponse, parses a profile list and stamps each profile with the logged-in
 * owner. It then hands the list to saveProfileList, which deletes the owner's stored profiles and
 * writes the new ones off the main thread, then asks EventJobScheduler to schedule the next event.
 * Both methods need the LOGGED_ID preference for the save to happen.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.db.entities.BlockingProfile;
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
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserProfiles {

    private String TAG = "OFFTIME.GetUserProfiles";

    public GetUserProfiles(){ }

    public Call<OfftimeResponse> getCall() {
        return new RestClient().getEventAPI().getUserProfiles(
                "Bearer " + AppSafePreferences.getAuth().getToken(),
                Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM());
    }

    /**
     * Returns immediately. Results are seen only through the database, toasts and printed stack
     * traces.
     */
    public void getProfilesBackgroundTask(){
        getCall().enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse res = null;
                // Status 200 uses body(). Any other status is parsed from the error body with
                // Jackson into the same OfftimeResponse type.
                if(response.code() == HttpURLConnection.HTTP_OK){
                    res = response.body();
                } else {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        res = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        // When the error body is unreadable, res stays null, so the isSuccess()
                        // call below throws and the catch skips the save.
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                    }
                }
                try {
                    if (res.isSuccess()) {
                        List<BlockingProfile> profileList = BlockingProfile.getListFromJson(res.getData());
                        // A null or empty list writes nothing, so profiles already stored for the
                        // user stay as they are.
                        if(profileList != null && !profileList.isEmpty()) {
                            String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
                            if(userId != null) {
                                Integer uId = Integer.parseInt(userId);
                                // Every profile gets the same owner, for example owner 42 when
                                // LOGGED_ID holds "42". A non-numeric value throws and skips the
                                // save.
                                profileList.forEach(p -> p.setProfileUserOwner(uId));
                            }
                            saveProfileList(profileList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                // A transport failure, unlike a server error status, shows the connection error
                // toast.
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads LOGGED_ID again and does nothing without it. The delete and the save share one
     * callable on Schedulers.io(), so they run in that order on one thread. A non-null result,
     * observed on the main thread, triggers rescheduling.
     */
    private void saveProfileList(List<BlockingProfile> profileList) {
        String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
        if(userId != null) {
            Integer uId = Integer.parseInt(userId);
            Observable.fromCallable(() -> {
                // Deleting first makes the download a full replacement: a profile removed on the
                // server also disappears locally, because only the new list is written back.
                OfftimeApp.get().getDB().blockingProfileDao().deleteAllByOwnerWithSubentities(uId);
                return OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileListWithSubEntities(profileList);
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
}
