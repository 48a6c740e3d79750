/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's block SMS setting: true
 * when checked, false when cleared.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A Listener for blocking incoming SMS.
 */
public class BlockSmsOnClickListener extends BaseOnClickListener {

    public BlockSmsOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnBlockSmsChanged(((CheckBox) v).isChecked());
    }
}
