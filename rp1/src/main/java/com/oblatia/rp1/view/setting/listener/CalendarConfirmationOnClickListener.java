package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for getting notified when the ask-on-start setting is selected
 */
public class CalendarConfirmationOnClickListener extends BaseOnClickListener {

    public CalendarConfirmationOnClickListener(Context ctx) {
        super(ctx);
    }
    
    @Override
    public void onClick(View v) {
        // The checked state turns the ask-on-start confirmation on or off. v must be a CheckBox.
        coreProxy.updateWhenCalendarConfirmationChanged(((CheckBox) v).isChecked());
    }

}
