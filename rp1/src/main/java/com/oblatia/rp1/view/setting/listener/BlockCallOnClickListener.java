/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's block calls setting:
 * true when checked, false when cleared.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for blocking incoming phone calls.
 */
public class BlockCallOnClickListener extends BaseOnClickListener {

    public BlockCallOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnBlockCallsChanged(((CheckBox) v).isChecked());
    }
    
}
