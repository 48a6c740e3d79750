/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's soft block setting; the
 * context is also kept in a field beside the proxy from the base class.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for the soft block setting.
 */
public class SoftblockOnClickListener extends BaseOnClickListener {

    private Context ctx;
    
    public SoftblockOnClickListener(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }
    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnSoftblockChanged(((CheckBox) v).isChecked());
    }

}
