/*
 * Wizard page asking whether notifications should be hidden. Choosing Yes on API 18 or later takes
 * effect only once notification handling is confirmed. Then the profile's notification-off flag is
 * set and the fallback is turned off. Below API 18, the fallback is used instead: it turns on sync
 * blocking and the mobile data setting and shows a toast. onActivityResult makes the same decision
 * when the user returns from the notification handling settings screen. Listeners and button
 * states are rebuilt on every resume.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardProfileEditDoHideNotifications extends WizardFragment {

    private BaseWizardActivity bwActivity;
    
    private RadioGroup radioGrp;
    private RadioButton radioYes;
    private RadioButton radioNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.wizard_profile_edit_dohidenotifications, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bwActivity = (BaseWizardActivity) getActivity();
        findView();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 101: return from the notification handling settings
    	if (requestCode == CoreProxy.ACTIVITY_RESULT_NOTIFICATION_HANDLING) {
	    	// Confirmation sets notification-off and clears the fallback. Without confirmation,
	    	// the fallback is turned on so Yes still has an effect.
	    	if (coreProxy.confirmNotificationHandling()) {
	    		coreProxy.updateProfileOnNotificationOffChanged(true);
	    		setFallbackNotificationHandling(false);
	    	} else {
	    		setFallbackNotificationHandling(true);	    		
	    	}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLabel();
        setOnClickListener();
    }

    /**
     * Sets sync blocking and the mobile data setting together. The toast is shown only when they
     * are turned on.
     */
    private void setFallbackNotificationHandling(boolean setActive) {
    	coreProxy.updateProfileOnBlockSyncChanged(setActive);
    	coreProxy.updateProfileOnMobileDataChanged(setActive);
    	if (setActive) {
    		Toast.makeText(bwActivity, getString(R.string.wizard_mobiledata_disabled), Toast.LENGTH_LONG).show();
    	}
    }
    
    private void findView() {
    	radioGrp = (RadioGroup) getView().findViewById(R.id.wizard_profile_edit_dohidenotif_radiogrp);    	
        radioYes = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_dohidenotif_yes);
        radioNo = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_dohidenotif_no);
	}
    
    
	private void setLabel() {
		// The notification-off flag is cleared when handling is not confirmed, so the check below
		// cannot show Yes on that flag alone.
		if (coreProxy.isNotificationOff() && !coreProxy.confirmNotificationHandling()) {
			coreProxy.updateProfileOnNotificationOffChanged(false);
		}
    	// Because && binds tighter than ||, this reads as (sync blocked and mobile data off) or
    	// notifications off. For example, sync blocked with mobile data still on and
    	// notification-off clear shows No.
    	if (coreProxy.isSyncBlocked() && coreProxy.isMobileDataOff() || coreProxy.isNotificationOff()) { 
			radioYes.setChecked(true);
			radioNo.setChecked(false);
		} else {
			radioYes.setChecked(false);
			radioNo.setChecked(true);
		}
	}

	
	private void setOnClickListener() {
		// Once attached, this Yes listener stays in place on later resumes even if No is checked
		// then, because nothing here removes it.
		if (radioYes.isChecked()) { // als das active sein sollte, kann man hingehen
			radioYes.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Logger.log("onclick YES");
	                bwActivity.delayedNextPage();
	            }
	        });
		}
		
		radioNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Logger.log("onclick NO");
                bwActivity.delayedNextPage();
            }
        });

		radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.wizard_profile_edit_dohidenotif_yes) {
					// On API 18 or later without confirmed handling, choosing Yes changes nothing
					// and does not advance.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						if (coreProxy.confirmNotificationHandling()) {
							coreProxy.updateProfileOnNotificationOffChanged(true);
							setFallbackNotificationHandling(false);
							bwActivity.delayedNextPage();
						}
					} else { 	 // if < Jelly Bean MR2
						setFallbackNotificationHandling(true);
						bwActivity.delayedNextPage();
					}
				} else if (checkedId == R.id.wizard_profile_edit_dohidenotif_no) {
					// No clears all three settings that Yes may have set: sync blocking, the
					// mobile data setting and notification-off.
					coreProxy.updateProfileOnBlockSyncChanged(false);
					coreProxy.updateProfileOnMobileDataChanged(false);
					coreProxy.updateProfileOnNotificationOffChanged(false);
				} 
			}
		});
	}
}
