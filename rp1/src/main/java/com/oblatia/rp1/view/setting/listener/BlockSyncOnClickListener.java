/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's block sync setting:
 * true when checked, false when cleared.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for blocking background sync.
 */
public class BlockSyncOnClickListener extends BaseOnClickListener {

    public BlockSyncOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnBlockSyncChanged(((CheckBox) v).isChecked());
    } 
}
