/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's app list setting; a
 * view that is not a CheckBox fails the cast.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for white listed apps.
 */
public class AppListOnClickListener extends BaseOnClickListener {
    
    public AppListOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {        
        coreProxy.updateProfileOnAppListChanged(((CheckBox) v).isChecked());
    }
}
