/*
 * Asks whether habit logging (insights) should be active and stores the answer in global settings.
 * The radio buttons start out matching the stored setting. A change of checked button writes the
 * new value, starts or stops HabitLogger, and marks the navigator valid. A tap on either button
 * asks the wizard activity to move to the next page after a delay. addExtraFlow must supply the
 * navigator before the user makes a choice, because the change listener calls validate on it.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;
import com.oblatia.rp1.view.wizard.WizardNavigator;

public class WizardDoActivateInsightsBlock extends WizardFragment {
	private WizardNavigator wizardNavigator;
	private BaseWizardActivity bwActivity;
	private RadioButton radioYes;
	private RadioButton radioNo;
	private RadioGroup radioGrp;
	private GlobalSettingsPrefs gprefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.wizard_profile_doactivateinsights, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bwActivity = (BaseWizardActivity) getActivity();
		// key value store
		gprefs = new GlobalSettingsPrefs();
		findView();
		// setLabel runs before the listeners are attached, so this first sync of the buttons
		// writes no setting and does not start or stop logging.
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
		setLabel();
	}

	private void findView() {
		radioGrp = (RadioGroup) getView().findViewById(R.id.wizard_doinsights_radiogrp);
		radioYes = (RadioButton) getView().findViewById(R.id.wizard_doinsights_yes);
		radioNo = (RadioButton) getView().findViewById(R.id.wizard_doinsights_no);
	}

	private void setLabel() {
		// Copies the stored setting into the buttons, exactly one of them checked.
		if (gprefs.isHabitLogging()) {
			radioYes.setChecked(true);
			radioNo.setChecked(false);
		} else {
			radioYes.setChecked(false);
			radioNo.setChecked(true);
		}
	}

	private void setListener() {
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
				// The checked id is compared with each button's id, so an id matching neither
				// button changes no setting but still marks the navigator valid.
				if (checkedId == radioYes.getId()) {
					gprefs.setHabitLogging(true);
					HabitLogger.start();
				} else if (checkedId == radioNo.getId()) {
					gprefs.setHabitLogging(false);
					HabitLogger.stop();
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
