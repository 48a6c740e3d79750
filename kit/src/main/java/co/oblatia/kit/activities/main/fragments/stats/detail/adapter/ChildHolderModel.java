/*
 * Observable wrapper that hands one SummaryItem row and its click listener to a data-bound child
 * layout. Setting the summary item notifies the summaryItem binding property, so bound views
 * refresh. Setting the listener sends no notification, so a bound layout sees a new listener only
 * after it rebinds.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail.adapter;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;

public class ChildHolderModel extends BaseObservable {

    private SummaryItem summaryItem;
    private View.OnClickListener onClickSummaryItem;

    public ChildHolderModel(SummaryItem summaryItem, View.OnClickListener onClickSummaryItem) {
        setSummaryItem(summaryItem);
        setOnClickSummaryItem(onClickSummaryItem);
    }

    @Bindable
    public SummaryItem getSummaryItem() {
        return summaryItem;
    }

    public void setSummaryItem(SummaryItem summaryItem) {
        this.summaryItem = summaryItem;
        notifyPropertyChanged(BR.summaryItem);
    }

    @Bindable
    public View.OnClickListener getOnClickSummaryItem() {
        return onClickSummaryItem;
    }

    public void setOnClickSummaryItem(View.OnClickListener onClickSummaryItem) {
        this.onClickSummaryItem = onClickSummaryItem;
    }
}
