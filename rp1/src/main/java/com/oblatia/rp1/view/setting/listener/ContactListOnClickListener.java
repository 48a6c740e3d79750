/*
 * Sends the clicked checkbox's checked state to coreProxy as the profile's contact list setting; a
 * view that is not a CheckBox fails the cast.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A listener for white listed contacts.
 */
public class ContactListOnClickListener extends BaseOnClickListener {
    
    public ContactListOnClickListener(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View v) {
        coreProxy.updateProfileOnContactListChanged(((CheckBox) v).isChecked());
    }
}
