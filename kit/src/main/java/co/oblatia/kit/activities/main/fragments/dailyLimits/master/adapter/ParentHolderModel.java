/*
 * Observable header model for one daily limit. It exposes the limit, an alpha that dims inactive
 * limits to 0.6, and a formatted time string for each day of the week. Setting the limit
 * recomputes the alpha and notifies every derived day property, so the bound header refreshes as a
 * whole.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.DailyLimit;

public class ParentHolderModel extends BaseObservable {

    private float alpha;
    private DailyLimit dailyLimit;

    public ParentHolderModel(DailyLimit dailyLimit) {
        setDailyLimit(dailyLimit);
    }

    @Bindable
    public DailyLimit getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(DailyLimit dailyLimit) {
        this.dailyLimit = dailyLimit;
        // Alpha is derived from the limit's active flag, so it is recomputed every time a limit is
        // set.
        if(dailyLimit.isLimitActive())
            setAlpha(1.0f);
        else
            setAlpha(0.6f);
        // Each day string is derived from the limit and must be notified on its own; a day left
        // out here would keep showing the previous limit's value.
        notifyPropertyChanged(BR.dailyLimit);
        notifyPropertyChanged(BR.mondayStringValue);
        notifyPropertyChanged(BR.tuesdayStringValue);
        notifyPropertyChanged(BR.wednesdayStringValue);
        notifyPropertyChanged(BR.thursdayStringValue);
        notifyPropertyChanged(BR.fridayStringValue);
        notifyPropertyChanged(BR.saturdayStringValue);
        notifyPropertyChanged(BR.sundayStringValue);
    }

    @Bindable
    public String getMondayStringValue(){
        return getTimeValue(dailyLimit.getMinutesMonday());
    }

    @Bindable
    public String getTuesdayStringValue(){
        return getTimeValue(dailyLimit.getMinutesTuesday());
    }

    @Bindable
    public String getWednesdayStringValue(){
        return getTimeValue(dailyLimit.getMinutesWednesday());
    }

    @Bindable
    public String getThursdayStringValue(){
        return getTimeValue(dailyLimit.getMinutesThursday());
    }

    @Bindable
    public String getFridayStringValue(){
        return getTimeValue(dailyLimit.getMinutesFriday());
    }

    @Bindable
    public String getSaturdayStringValue(){
        return getTimeValue(dailyLimit.getMinutesSaturday());
    }

    @Bindable
    public String getSundayStringValue(){
        return getTimeValue(dailyLimit.getMinutesSunday());
    }

    /**
     * Unlike ChildHolderModel, the input is already in minutes and is not divided. 45 gives 45
     * with the minute label, 120 gives 2 with the hour label, and 135 gives 2 hours and 15
     * minutes. Null gives a dash.
     */
    public String getTimeValue(Integer minutes){
        if(minutes== null) return "-";

        if (minutes < 60)
            return (minutes % 60) + OfftimeApp.get().getString(R.string.minutes_acronym_label);
        else if ((minutes % 60) == 0)
            return (minutes / 60) + OfftimeApp.get().getString(R.string.hours_acronym_label);
        else
            return minutes/60 + OfftimeApp.get().getString(R.string.hours_acronym_label)+" "+
                    minutes%60 + OfftimeApp.get().getString(R.string.minutes_acronym_label);

    }

    @Bindable
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyPropertyChanged(BR.alpha);
    }
}
