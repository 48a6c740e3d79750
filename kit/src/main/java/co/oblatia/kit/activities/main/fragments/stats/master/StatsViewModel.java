/*
 * Connects the stats screen's buttons and its database load to a StatsModel, which must be set
 * before either is used. Clicks on the forward and back buttons are debounced per view, and
 * loadStatsBD reads the events off the main thread and then draws the current day.
 */
package co.oblatia.kit.activities.main.fragments.stats.master;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StatsViewModel extends AndroidViewModel {

    private String TAG = "StatsViewModel";
    private StatsModel statsModel; //Variables del fragment

    public StatsViewModel(Application application) {
        super(application);
    }

    public StatsModel getStatsModel() {
        return statsModel;
    }

    public void setStatsModel(StatsModel statsModel) {
        this.statsModel = statsModel;
    }

    public View.OnClickListener onClickIncrease() {

        return v -> {

            // The view's tag keeps its last accepted click time, and a missing tag counts as 0.
            // Any click within 1000 ms of the last accepted one is dropped.
            final long lastClickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            v.setTag(SystemClock.elapsedRealtime());

            getStatsModel().changePositionFromNow(true);

        };
    }

    public View.OnClickListener onClickDecrease() {

        return v -> {

            final long lastClickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            v.setTag(SystemClock.elapsedRealtime());

            getStatsModel().changePositionFromNow(false);

        };

    }

    public void loadStatsBD() {
        Observable.fromCallable(() -> {
            // The query runs on the io scheduler and its result is delivered on the main thread,
            // where the model and chart are touched.
            return OfftimeApp.get().getDB().eventStatDao().getAllRatedByUserWithSubentities(AppSafePreferences.getSafePreference("LOGGED_ID"));
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(c -> {
                    OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                    if (c != null) {
                        List<EventStat> stats = c;
                        statsModel.setAllStats(stats);
                        // setMode(0) resets the offset and draws today's window from the newly
                        // stored events.
                        statsModel.setMode(0);
                    }
                });
    }


}
