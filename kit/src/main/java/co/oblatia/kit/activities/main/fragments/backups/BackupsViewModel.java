/*
 * Drives the backups screen: it lists the user's backups from the server, downloads the selected
 * backup file, and restores a backup into the local database. A restore runs as a chain.
 * getBackupTransferWS posts the transfer, then getAllEventsWS fetches the events, then
 * loadBackupData replaces the user's stored events and daily limits on a background thread. The
 * shared MainModel carries the loading spinner, refresh flags and event lists for the main screen.
 * BackupsModel holds the adapter, the backup interface, the backup content and the event import
 * list. Both models must be set through their setters before any handler or web-service method
 * runs.
 */
package co.oblatia.kit.activities.main.fragments.backups;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.constants.WS_Constants;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.backups.DTOs.Backup;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;
import co.oblatia.kit.webServices.calls.backups.GetBackupFile;
import co.oblatia.kit.webServices.calls.backups.GetBackups;
import co.oblatia.kit.webServices.calls.backups.PostBackupTransfer;
import co.oblatia.kit.webServices.calls.events.GetAllEvents;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackupsViewModel extends AndroidViewModel {

    private String TAG = "BackupsViewModel";
    private MainModel mainModel;
    private BackupsModel backupsModel;

    public BackupsViewModel(Application app) {
        super(app);
    }

    public BackupsModel getBackupsModel() {
        return backupsModel;
    }

    public void setBackupsModel(BackupsModel backupsModel) {
        this.backupsModel = backupsModel;
    }


    /**
     * Debounces taps with the last accepted click time stored in the view's tag. For example, taps
     * at 5000 ms and 5600 ms differ by 600, which is under 1000, so the second tap is dropped. A
     * first tap has no tag and compares against 0, so it passes unless the device booted less than
     * a second ago.
     */
    public View.OnClickListener onClickImportBackup() {
        return view -> {
            final int DELAY_MS = 1000;//milliseconds
            long mLastClickTime = 0;

            if (view.getTag() != null)
                mLastClickTime = ((Long) view.getTag()).longValue();

            if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_MS) {
                return;
            }

            // The tag is refreshed only for accepted taps, so the one-second window is measured
            // from the last tap that actually started a download.
            view.setTag(SystemClock.elapsedRealtime());

            // Requires a backup to be selected in the adapter; the download is keyed by that
            // backup's file, and the result is tagged with its device id.
            getBackupFileWS(backupsModel.getBackupsAdapter().getSelectedBackupDto().getBackup(), backupsModel.getBackupsAdapter().getSelectedBackupDto().getDevice().getId());
        };
    }

    /**
     * On a successful response, the backup version, the raw body and the device id go to the
     * backup interface. A non-successful HTTP status only clears the spinner and shows no message.
     */
    private void getBackupFileWS(Backup backup, int deviceId) {
        mainModel.setLoading(true);
        GetBackupFile getFile = new GetBackupFile();
        getFile.getCall(backup.getFile()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mainModel.setLoading(false);
                if (response.isSuccessful()) {
                    backupsModel.getBackupInterface().onBackupFileDownloaded(backup.getVersion(), response.body(), deviceId);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Fetches the backup list and stores the parsed DTOs in BackupsModel. The spinner is cleared
     * as soon as any response arrives.
     */
    public void getBackupsWS() {
        mainModel.setLoading(true);
        GetBackups getBackups = new GetBackups();
        getBackups.getCall().enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                mainModel.setLoading(false);
                OfftimeResponse apiResponse = null;
                if (response.code() == 200) {
                    apiResponse = response.body();
                } else
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        apiResponse = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                    }
                // If the error body could not be parsed, apiResponse is still null, so isSuccess
                // throws. The catch block below then skips its toast, because the connection-style
                // toast was already shown.
                try {
                    if (apiResponse.isSuccess()) {
                        backupsModel.setBackups((BackupDto.getListFromJson(apiResponse.getData())));
                    } else {
                        AppToast.showAppToast(apiResponse.getError(), true);
                    }
                } catch (Exception e) {
                    if (apiResponse != null)
                        AppToast.showAppToast(apiResponse.getError(), true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable throwable) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                throwable.printStackTrace();
            }
        });

    }


    public void setMainModel(MainModel mainModel) {
        this.mainModel = mainModel;
    }

    public MainModel getMainModel() {
        return mainModel;
    }

    /**
     * Starts a restore. On success the spinner is deliberately left on, because getAllEventsWS
     * clears it when its own response arrives. Every failure path here clears it directly.
     */
    public void getBackupTransferWS(int transferId){
        mainModel.setLoading(true);
        PostBackupTransfer transfer = new PostBackupTransfer();
        transfer.getCall(transferId).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse apiResponse = null;
                if (response.code() == 200) {
                    apiResponse = response.body();
                } else
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        apiResponse = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        mainModel.setLoading(false);
                    }
                try {
                    if (apiResponse.isSuccess()) {
                        getAllEventsWS();
                    } else {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(apiResponse.getError(), true);
                        // An expired-token code also logs the user out after the error toast.
                        if (apiResponse.getCode().equals(WS_Constants.TOKEN_EXPIRED)) {
                            mainModel.getMainInterface().logout();
                        }
                    }
                } catch (Exception e) {
                    if (apiResponse != null)
                        AppToast.showAppToast(apiResponse.getError(), true);
                    e.printStackTrace();
                    mainModel.setLoading(false);
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable throwable) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Fetches every event and appends them to the event import list, then hands off to
     * loadBackupData. addAll appends, so anything already in that list is saved too.
     */
    public void getAllEventsWS() {
        GetAllEvents getAll = new GetAllEvents();
        getAll.getCall().enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {

                // The spinner is cleared when this response arrives, before the database work in
                // loadBackupData has finished.
                mainModel.setLoading(false);

                OfftimeResponse apiResponse = null;
                if (response.code() == 200) {
                    apiResponse = response.body();
                } else
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        apiResponse = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                    }
                try {
                    if (apiResponse.isSuccess()) {
                        List<Event> events = Event.getListFromJson(apiResponse.getData());
                        if (events != null) {
                            backupsModel.getEventImportationList().addAll(events);
                        }
                        loadBackupData();
                    } else {
                        AppToast.showAppToast(apiResponse.getError(), true);
                        if (apiResponse.getCode().equals(WS_Constants.TOKEN_EXPIRED)) {
                            mainModel.getMainInterface().logout();
                        }
                    }
                } catch (Exception e) {
                    if (apiResponse != null)
                        AppToast.showAppToast(apiResponse.getError(), true);
                    e.printStackTrace();
                    // On any exception, and on connection failure below, both refresh indicators
                    // of the main screen are stopped.
                    mainModel.setRefreshingPunctual(false);
                    mainModel.setRefreshingDaily(false);
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable throwable) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                mainModel.setRefreshingPunctual(false);
                mainModel.setRefreshingDaily(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Runs the database writes on the io scheduler and publishes the results on the main thread.
     */
    public void loadBackupData() {
        Observable.fromCallable(() -> {
            //Before load all fo these objects, we need clean all data of this user in db.
            OfftimeApp.get().getDB().eventDao().deleteAllByOwnerWithSubentities(AppSafePreferences.getUserIdInt());
            OfftimeApp.get().getDB().dailyLimitDao().deleteAllByOwner(AppSafePreferences.getUserIdInt());
            // Daily limits come from the downloaded backup content, while events come from the
            // import list filled by getAllEventsWS.
            OfftimeApp.get().getDB().dailyLimitDao().saveListWithSubentities(backupsModel.getBackupContentDto().getDailyLimits());
            return OfftimeApp.get().getDB().eventDao().saveEventListWithSubEntities(backupsModel.getEventImportationList());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> {
                    //Set all events to the main list
                    if (events != null) {
                        // Splits the saved events by weekdays. Non-empty weekdays go to the daily
                        // list, while null or empty weekdays go to the punctual list, so each
                        // event lands in exactly one list.
                        mainModel.setDailyEvents(
                                events.stream()
                                        .filter(event -> event.getWeekDays() != null && !event.getWeekDays().isEmpty())
                                        .collect(Collectors.toList())
                        );

                        mainModel.setPunctualEvents(
                                events.stream()
                                        .filter(event -> event.getWeekDays() == null || (event.getWeekDays() != null && event.getWeekDays().isEmpty()))
                                        .collect(Collectors.toList())
                        );
                    }

                    mainModel.setLoading(false);
                    //Show success message.
                    AppToast.showAppToast(R.string.backup_restored, false);
                }, throwable -> {
                    // On a database error the spinner is cleared, but no toast is shown.
                    mainModel.setLoading(false);
                    throwable.printStackTrace();
                });
    }
}
