/*
 * Wizard page asking whether the profile blocks calls and SMS together, as one yes/no choice.
 * setLabel checks the radio button that matches the stored state. When neither is blocked, it asks
 * the navigator to skip the next page. When only one is blocked, it invalidates the page so the
 * user must choose. The checked-change listener writes the choice to both settings, updates the
 * skip flag and validates. The click listeners only advance the wizard. addExtraFlow must supply
 * the navigator before the page is created, because setLabel already uses it.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;
import com.oblatia.rp1.view.wizard.WizardNavigator;

public class WizardProfileEditDoBlock extends WizardFragment {

    private WizardNavigator wizardNavigator;

    private BaseWizardActivity bwActivity;
    
    private RadioGroup radioGrp;
    private RadioButton radioYes;
    private RadioButton radioNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.wizard_profile_edit_doblock, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bwActivity = (BaseWizardActivity) getActivity();
        findView();
        // setLabel runs before setListener, so checking a button here does not send the stored
        // state back through the checked-change listener.
        setLabel();
        setListener();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the buttons again from the stored state, in case another page changed blocking
        // since this page was created.
        setLabel();
    }

    private void findView() {
    	radioGrp = (RadioGroup) getView().findViewById(R.id.wizard_profile_edit_doesblock_radiogrp);    	
        radioYes = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_doesblock_yes);
        radioNo = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_doesblock_no);
	}
    
    
	private void setLabel() {
		// There are three cases: both blocked selects Yes, neither blocked selects No and skips
		// the next page, and mixed selects nothing and invalidates the page.
		if (coreProxy.isCallBlocked() && coreProxy.isSmsBlocked()) {
			radioYes.setChecked(true);
			radioNo.setChecked(false);
		} else if (!(coreProxy.isCallBlocked()) && !(coreProxy.isSmsBlocked())) {
			radioYes.setChecked(false);
			radioNo.setChecked(true);
			wizardNavigator.skipNext(true);
		} else {
			wizardNavigator.invalidate();
		}
	}

	private void setListener() {
		radioYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Logger.log("onclick YES");
                // Both buttons advance on click. The settings themselves are written only by the
                // checked-change listener below.
                bwActivity.delayedNextPage();
            }
        });
		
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
				// Yes turns both call and SMS blocking on and keeps the next page. No turns both
				// off and skips the next page. In either case the page becomes valid.
				if (checkedId == R.id.wizard_profile_edit_doesblock_yes) {
					wizardNavigator.skipNext(false);
					coreProxy.updateProfileOnBlockCallsChanged(true);
					coreProxy.updateProfileOnBlockSmsChanged(true);
				} else if (checkedId == R.id.wizard_profile_edit_doesblock_no) {
					wizardNavigator.skipNext(true);
					coreProxy.updateProfileOnBlockCallsChanged(false);
					coreProxy.updateProfileOnBlockSmsChanged(false);
				} 
				wizardNavigator.validate();
			}
		});
	}

	@Override
	public void addExtraFlow(WizardNavigator wizardNavigator) {
		this.wizardNavigator = wizardNavigator;
	}

}
