/*
 * Observable wrapper for one group header: it holds an ActionSummaryItem and notifies the
 * actionSummaryItem binding property whenever that item is set, including from the constructor, so
 * a bound header layout picks up the item's title and rows.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail.adapter;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;

public class ParentHolderModel extends BaseObservable {

    private ActionSummaryItem actionSummaryItem;

    public ParentHolderModel(ActionSummaryItem actionSummaryItem) {
        setActionSummaryItem(actionSummaryItem);
    }

    @Bindable
    public ActionSummaryItem getActionSummaryItem() {
        return actionSummaryItem;
    }

    public void setActionSummaryItem(ActionSummaryItem actionSummaryItem) {
        this.actionSummaryItem = actionSummaryItem;
        notifyPropertyChanged(BR.actionSummaryItem);
    }
}
