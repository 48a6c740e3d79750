package com.oblatia.rp1.view.setting.listener;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

@TargetApi(18)
public class NotificationOffOnClickListener extends BaseOnClickListener {

    private Context ctx;
    
    public NotificationOffOnClickListener(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    /**
     * Asks for notification handling confirmation before activating the mode and
     * unchecks the checkbox if it is not confirmed.
     * 
     * @param v
     *            the checkbox view that has been clicked
     */
    public void onClick(View v) {
    
    	// This is the state after the click.
    	boolean isChecked = ((CheckBox) v).isChecked();
    	
    	// Unchecking is stored without asking. Checking is stored only after confirmation.
    	// Otherwise the box is reverted and nothing is saved.
    	if(!isChecked) {
    		coreProxy.updateProfileOnNotificationOffChanged(false);
    	} else if (coreProxy.confirmNotificationHandling()){
    		coreProxy.updateProfileOnNotificationOffChanged(true);
    	} else {
    		((CheckBox) v).setChecked(false);
    	}
    }

}
