/*
 * Wizard page asking whether the profile restricts app access through its app list. setLabel
 * checks the button that matches the stored state and puts the profile name into the description.
 * When the restriction is off, it asks the navigator to skip the next page. Selecting Yes turns
 * the app list on, sets the persistence level to ONE_MIN_DELAY and shows a toast. Selecting No
 * turns the app list off and sets LONG_PRESS. Either choice validates the page, and clicking a
 * button advances the wizard. addExtraFlow must supply the navigator before onActivityCreated,
 * because setLabel uses it.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;
import com.oblatia.rp1.view.wizard.WizardNavigator;

public class WizardProfileEditDoRestrictAppAccess extends WizardFragment {

    private WizardNavigator wizardNavigator;

    private BaseWizardActivity bwActivity;
    
    private RadioGroup radioGrp;
    private RadioButton radioYes;
    private RadioButton radioNo;
    
    private TextView mainDescr;
	private final Object waiter = new Object();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.wizard_profile_edit_dorestrictappaccess, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bwActivity = (BaseWizardActivity) getActivity();
        findView();
        setLabel();
        // Listeners are attached after setLabel, so the initial checking does not run the
        // checked-change listener and does not rewrite the profile.
        setOnClickListener();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

    private void findView() {
    	radioGrp = (RadioGroup) getView().findViewById(R.id.wizard_profile_edit_doesrestrictappaccess_radiogrp);    	
        radioYes = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_doesrestrictappaccess_yes);
        radioNo = (RadioButton) getView().findViewById(R.id.wizard_profile_edit_doesrestrictappaccess_no);
        mainDescr = (TextView) getView().findViewById(R.id.wizard_doesrestrictappaccess_description);
	}
    
    
	private void setLabel() {
		if (coreProxy.isAppListBlockActive()) {
			radioYes.setChecked(true);
			radioNo.setChecked(false);
		} else {
			radioYes.setChecked(false);
			radioNo.setChecked(true);
			wizardNavigator.skipNext(true);
		}
		// The description resource is a format string, and the current profile name is passed as
		// its argument.
		mainDescr.setText(String.format(getResources().getString(R.string.wizard_doesrestrictappaccess_description), coreProxy.getProfileName()));
	}

	private void setOnClickListener() {
		radioYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Logger.log("onclick YES");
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
				// Yes keeps the next page and pairs the app list with the one-minute delay. No
				// skips the next page and returns persistence to LONG_PRESS.
				if (checkedId == R.id.wizard_profile_edit_doesrestrictappaccess_yes) {
					wizardNavigator.skipNext(false);
					coreProxy.updateProfileOnAppListChanged(true);
					coreProxy.updateProfileOnPersistenveLevelChanged(Profile.PersistenceLevel.ONE_MIN_DELAY);
					Toast.makeText(bwActivity, getString(R.string.wizard_hurdle_set), Toast.LENGTH_SHORT).show();
					
				} else if (checkedId == R.id.wizard_profile_edit_doesrestrictappaccess_no) {
					wizardNavigator.skipNext(true);
					coreProxy.updateProfileOnAppListChanged(false);
					coreProxy.updateProfileOnPersistenveLevelChanged(Profile.PersistenceLevel.LONG_PRESS);
				} 
				// Validation happens after either branch, including a checked id that matches
				// neither button.
				wizardNavigator.validate();
			}
		});
	}
	

	@Override
	public void addExtraFlow(WizardNavigator wizardNavigator) {
		this.wizardNavigator = wizardNavigator;
	}
}
