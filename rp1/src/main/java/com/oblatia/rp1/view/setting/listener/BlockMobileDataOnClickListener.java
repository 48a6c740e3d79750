/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's mobile data setting;
 * the context is also kept in a field, apart from the proxy lookup the base class does.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for blocking mobile data.
 */
public class BlockMobileDataOnClickListener extends BaseOnClickListener {

    private Context ctx;
    
    public BlockMobileDataOnClickListener(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnMobileDataChanged(((CheckBox) v).isChecked());
    }
}
