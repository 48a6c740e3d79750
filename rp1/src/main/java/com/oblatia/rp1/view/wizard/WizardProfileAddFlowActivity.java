/*
 * Runs the add-profile wizard: the navigator is built with the AddProfile flow, a temporary
 * custom-type profile is created when the activity starts, and a cancel button is offered.
 */
package com.oblatia.rp1.view.wizard;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.ProfileFactory;

public class WizardProfileAddFlowActivity extends BaseWizardActivity {

	/** Adds a Profile */
	private WizardNavigator wizardNavigator = new WizardNavigator(this, WizardNavigator.EntryFlow.AddProfile);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setActionBar();
		// create temporary profile
		setNewTemporaryProfile(ProfileFactory.ProfileType.PROFILETYPE_CUSTOM);
	}

	@SuppressLint("NewApi")
	private void setActionBar() {
		// The action bar is fetched from the support library only if it has not been set yet.
		if (actionBar == null) {
			actionBar = getSupportActionBar();
		}
		setTitle(R.string.wizard_flow_create);
	}

	@Override
	public WizardNavigator getWizardNavigator() {
		return wizardNavigator;
	}

	@Override
	public boolean hasCancelButton() {
		return true;
	}

}
