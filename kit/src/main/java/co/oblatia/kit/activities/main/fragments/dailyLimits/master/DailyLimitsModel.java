/*
 * Holds bindable state for the daily limits list: the expandable adapter, its list view,
 * MainViewModel and the last limits loaded. setDailyLimitList passes the limits to the adapter,
 * expands every group and clears the main model's loading flag. Adapter, list view and main view
 * model must all be set before that call.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master;

import android.widget.ExpandableListView;

import androidx.databinding.BaseObservable;

import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.DailyLimitExpandableAdapter;
import co.oblatia.kit.db.entities.DailyLimit;

import java.util.List;

public class DailyLimitsModel extends BaseObservable {
    private DailyLimitExpandableAdapter adapter;
    private ExpandableListView expandableList;
    private List<DailyLimit> dailyLimitList;
    String TAG = "DailyLimitsModel";

    public DailyLimitExpandableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DailyLimitExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Reference to mainViewModel
     */
    private MainViewModel mainVM;

    public void setMainVM(MainViewModel mainVM) {
        this.mainVM = mainVM;
    }

    public MainViewModel getMainVM() {
        return mainVM;
    }

    public void setExpandableList(ExpandableListView expandableList){
        this.expandableList = expandableList;
    }

    public ExpandableListView getExpandableList() {
        return expandableList;
    }

    public void setDailyLimitList(List<DailyLimit> dailyLimitList) {
        this.dailyLimitList = dailyLimitList;
        // The group count is read after the new data is set, so every group for the new limits is
        // expanded; an empty list expands none.
        getAdapter().setParentDataSource(dailyLimitList);

        for (int i = 0; i < getAdapter().getGroupCount(); i++){
            getExpandableList().expandGroup(i);
        }

        getMainVM().getMainModel().setLoading(false);
    }

    public List<DailyLimit> getDailyLimitList() {
        return dailyLimitList;
    }
}
