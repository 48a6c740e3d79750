package co.oblatia.kit.activities.main.fragments.dailyLimits.detail;

import android.content.DialogInterface;
import android.view.View;

/**
 * Interface of the {@link EditDailyLimitFragment}
 */
public interface EditDailyLimitInterface {

    /**
     * Interface method of the EditDailyLimit to show a dialog when the select days
     * to edit the time per day are selected
     *
     * @param minutes Integer, number of minutes of the day
     * @param view    view of the day, its context is used for the dialog
     * @param positive    {@link android.content.DialogInterface.OnClickListener} to handle the positive
     *                    response of the dialog
     */
    void showDurationDialog(Integer minutes, View view, DialogInterface.OnClickListener positive);


    /**
     * Restarting the app limiter service
     */
    void restartService();
}
