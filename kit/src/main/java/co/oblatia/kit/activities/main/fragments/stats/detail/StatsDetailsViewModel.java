/*
 * Keeps the current StatsDetailsModel in a view model scoped to the activity, so the detail
 * fragment and its bindings work on one shared instance; it stays null until the fragment sets it.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class StatsDetailsViewModel extends AndroidViewModel {


    private String TAG = "StatsDetailsViewModel";

    private StatsDetailsModel statsDetailsModel;


    public StatsDetailsViewModel(@NonNull Application app) {
        super(app);

    }

    public StatsDetailsModel getStatsDetailsModel() {
        return statsDetailsModel;
    }

    public void setStatsDetailsModel(StatsDetailsModel statsDetailsModel) {
        this.statsDetailsModel = statsDetailsModel;
    }




}
