/*
 * Loads the current user's daily limits for the list screen. loadStatsBD does its work on an io
 * thread: it sets the loading flag and calls updateAllAppUsage with two nulls. It then reads all
 * limits for the stored user id. On the main thread it clears loading and hands the list to the
 * model. The model given to setDailyLimitsModel must already have its main view model, adapter and
 * list view set.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DailyLimitsViewModel extends AndroidViewModel {

    private DailyLimitsModel dailyLimitsModel;
    private String TAG = "DailyLimitsViewModel";


    public DailyLimitsViewModel(Application application) {
        super(application);
    }

    public DailyLimitsModel getDailyLimitsModel() {
        return dailyLimitsModel;
    }

    public void setDailyLimitsModel(DailyLimitsModel dailyLimitsModel) {
        this.dailyLimitsModel = dailyLimitsModel;
    }

    public void loadStatsBD() {

        Observable.fromCallable(() -> {
            dailyLimitsModel.getMainVM().getMainModel().setLoading(true);
            OfftimeApp.get().getDB().limitedAppDao().updateAllAppUsage(null, null);

            // The DAO result is copied into a new ArrayList, so the model gets its own mutable
            // list.
            List<DailyLimit> dailyLimitList = new ArrayList<>();

            // get all daily limits from DB
            dailyLimitList.addAll(
                    OfftimeApp.get().getDB().dailyLimitDao()
                            .getAllDailyLimits(AppSafePreferences.getUserIdInt()));

            return dailyLimitList;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dailyLimitList -> {
                    dailyLimitsModel.getMainVM().getMainModel().setLoading(false);
                    // An empty result also replaces the previous list, so the model reflects the
                    // current contents of the DB.
                    if (dailyLimitList != null){
                        dailyLimitsModel.setDailyLimitList(dailyLimitList);
                    }
                });
    }

}
