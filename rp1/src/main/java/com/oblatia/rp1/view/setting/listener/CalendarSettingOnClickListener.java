/*
 * Routes a click from one of three calendar setup checkboxes, told apart by view id, to the
 * matching coreProxy update for weekdays, weekend or busy only, passing the checked state.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.oblatia.rp1.R;

/**
 * A listener for calendar setup corresponding to calendar activation parameters as
 * weekday, weekend and busy status.
 */
public class CalendarSettingOnClickListener extends BaseOnClickListener {

    public CalendarSettingOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {
        CheckBox checkbox = (CheckBox) v;
        int id = checkbox.getId();
        switch (id) {
            case R.id.calendarSetupTimeframeWeekdaysSwitch:
                coreProxy.updateWhenCalendarWeekdayChanged(checkbox.isChecked());
                break;
            case R.id.calendarSetupTimeframeWeekendSwitch:
                coreProxy.updateWhenCalendarWeekendChanged(checkbox.isChecked());
                break;
            case R.id.calendarSetupBusyOnlySwitch:
                coreProxy.updateWhenCalendarBusyEventChanged(checkbox.isChecked());
                break;
            // A checkbox with any other id is ignored, so attaching this listener elsewhere
            // changes nothing.
            default:
                break;
        }
    }
}
