/*
 * Wraps one limited app as an observable row model for data binding. It exposes the app, a
 * formatted usage string and an alpha value, and notifies the binding whenever the app or the
 * alpha changes. The usage text comes from the app's usage quantity, turned into hours and minutes
 * with localized unit labels.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.LimitedApp;

public class ChildHolderModel extends BaseObservable {

    private float alpha;

    private LimitedApp limitedApp;

    private View.OnClickListener onClickLimitedApp;

    public ChildHolderModel(LimitedApp limitedApp, float alpha) {
        setLimitedApp(limitedApp);
        setAlpha(alpha);
        setOnClickLimitedApp(onClickLimitedApp);
    }

    @Bindable
    public LimitedApp getLimitedApp() {
        return limitedApp;
    }

    public void setLimitedApp(LimitedApp limitedApp) {
        this.limitedApp = limitedApp;
        // Usage text is derived from the app, so replacing the app also notifies appUsage and
        // bound views recompute it.
        notifyPropertyChanged(BR.limitedApp);
        notifyPropertyChanged(BR.appUsage);
    }

    @Bindable
    public String getAppUsage(){
        // A null usage quantity shows a dash instead of a time.
        if(limitedApp.getUsageQty() ==null) return "-";
        else
            return getTimeValue(limitedApp.getUsageQty());
    }

    @Bindable
    public View.OnClickListener getOnClickLimitedApp() {
        return onClickLimitedApp;
    }

    public void setOnClickLimitedApp(View.OnClickListener onClickLimitedApp) {
        this.onClickLimitedApp = onClickLimitedApp;
    }

    public String getTimeValue(Long minutes){

        if(minutes== null) return "-";
        else
            minutes = minutes / 60000;

        // Under an hour shows only minutes, a whole number of hours shows only hours, otherwise
        // both; 90 minutes gives 1 with the hour label, a space, then 30 with the minute label.
        if (minutes < 60)
            return (minutes % 60) + OfftimeApp.get().getString(R.string.minutes_acronym_label);
        else if ((minutes % 60) == 0)
            return (minutes / 60) + OfftimeApp.get().getString(R.string.hours_acronym_label);
        else
            return minutes/60 + OfftimeApp.get().getString(R.string.hours_acronym_label)+" "+
                    minutes%60 + OfftimeApp.get().getString(R.string.minutes_acronym_label);

    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyPropertyChanged(BR.alpha);
    }

    @Bindable
    public float getAlpha() {
        return alpha;
    }
}
