/*
 * Backs the screen that edits one daily limit, working on the limit, app adapter and MainViewModel
 * held by an EditDailyLimitModel that must be set before either click listener runs. Saving copies
 * the checked apps into the limit and checks name, duration and apps in that order, stopping at
 * the first failure with a toast. It then fills in the notification minutes and owner and stores
 * the limit on a background thread. Back on the main thread it restarts the service and starts a
 * backup when the DAO returned a value. Save and delete both end by switching the main view model
 * to "DAILY_LIMITS_3".
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.detail;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.blockingTools.jobs.BackupJob;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditDailyLimitViewModel extends AndroidViewModel {

    /**
     * Read without a null check by both click listeners, so it has to be assigned through
     * setEditDailyLimitModel first.
     */
    private EditDailyLimitModel editDailyLimitModel;
    private String TAG = "GeneralSettingsViewModel";


    public EditDailyLimitViewModel(Application application) {
        super(application);
    }

    public EditDailyLimitModel getEditDailyLimitModel() {
        return editDailyLimitModel;
    }

    public void setEditDailyLimitModel(EditDailyLimitModel editDailyLimitModel) {
        this.editDailyLimitModel = editDailyLimitModel;
    }

    public void loadStatsBD() {

    }

    /**
     * Validates and saves the edited daily limit
     */
    public View.OnClickListener onClickSaveDailyLimit = view -> {

        // get the selected apps
        editDailyLimitModel.getDailyLimit().setLimitedAppList(editDailyLimitModel.getAppAdapter().getCheckedAppList());

        // get the daily limit
        DailyLimit dailyLimiTemp = editDailyLimitModel.getDailyLimit();

        // validate daily limit is well filled
        if (dailyLimiTemp.getLimitName() == null || dailyLimiTemp.getLimitName().trim().isEmpty()) {
            // The checked apps were already written into the limit above, so a rejected save still
            // leaves the new app list on the model's limit.
            AppToast.showAppToast(R.string.daily_limit_name_required, true);
            return;
        } else if (dailyLimiTemp.getMinutesMonday() == null &&
                dailyLimiTemp.getMinutesTuesday() == null &&
                dailyLimiTemp.getMinutesWednesday() == null &&
                dailyLimiTemp.getMinutesThursday() == null &&
                dailyLimiTemp.getMinutesFriday() == null &&
                dailyLimiTemp.getMinutesSaturday() == null &&
                dailyLimiTemp.getMinutesSunday() == null) {
            // Fails only when all seven weekday values are null; one day set, even to 0, passes
            // this check.
            AppToast.showAppToast(R.string.daily_limit_duration_required, true);
            return;
        } else if (dailyLimiTemp.getLimitedAppList() == null || dailyLimiTemp.getLimitedAppList().isEmpty()) {
            // The list here came from the adapter's getCheckedAppList, which drops rows with an
            // empty package name, so checking only such rows is also rejected.
            AppToast.showAppToast(R.string.daily_limit_app_required, true);
            return;
        }
        // Notification minutes and owner are copied only after every check passes.
        dailyLimiTemp.setMinutesNotification(editDailyLimitModel.getMinutesNotification());
        dailyLimiTemp.setUserOwner(AppSafePreferences.getUserIdInt());

        // The DAO call runs on an io thread and its result is handled on the main thread; restart
        // and backup happen only when the returned limit is non-null.
        Observable.fromCallable(() -> {
            return OfftimeApp.get().getDB().dailyLimitDao().saveWithSubEntities(dailyLimiTemp);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(limit -> {
                    if (limit != null) {
                        editDailyLimitModel.getInterface().restartService();
                        BackupJob.runBackupJobImmediately();
                    }
                    // Navigation happens on success and on error alike; an error skips the restart
                    // and backup and shows no message.
                    editDailyLimitModel.getMainVM().setActiveFragment("DAILY_LIMITS_3");
                }, throwable -> editDailyLimitModel.getMainVM().setActiveFragment("DAILY_LIMITS_3"));
    };


    public View.OnClickListener onClickDeleteDailyLimit = view -> {
        // get the daily limit
        DailyLimit dailyLimiTemp = editDailyLimitModel.getDailyLimit();
        // A limit whose id is null is not deleted and the tap does nothing.
        if (dailyLimiTemp.getLimitId() == null) {
            return;
        }

        // Unlike saving, a completed delete only navigates back; it neither restarts the service
        // nor runs a backup.
        Observable.fromCallable(() -> {
            return OfftimeApp.get().getDB().dailyLimitDao().deleteWithSubentities(
                    editDailyLimitModel.getDailyLimit());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(limitId -> {
                    editDailyLimitModel.getMainVM().setActiveFragment("DAILY_LIMITS_3");
                });
    };

}
