package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for getting notified when the calendar auto start setting is changed.
 */
public class CalendarAutoStartOnClickListener extends BaseOnClickListener {

    public CalendarAutoStartOnClickListener(Context ctx) {
        super(ctx);
    }
    
    @Override
    public void onClick(View v) {
        // The checked state turns calendar auto start on or off. v must be a CheckBox.
        coreProxy.updateWhenCalendarAutoStartChanged(((CheckBox) v).isChecked());
    }
    
}
