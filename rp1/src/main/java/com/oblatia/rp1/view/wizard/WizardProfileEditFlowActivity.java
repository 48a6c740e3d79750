/*
 * Runs the profile edit wizard over the EditProfile flow and can open straight on a given page
 * when the launching intent carries an index extra.
 */
package com.oblatia.rp1.view.wizard;

import android.os.Bundle;
import android.view.Menu;

import com.oblatia.rp1.R;

public class WizardProfileEditFlowActivity extends BaseWizardActivity {

	/** Edit a Profile */
	private WizardNavigator wizardNavigator = new WizardNavigator(
		this, WizardNavigator.EntryFlow.EditProfile);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setActionBar();
		// The extra's value goes through setIndex, which adjusts values below -1 or above the flow
		// size, before the nav buttons and the page are refreshed.
		if(getIntent().hasExtra("co.oblatia.rp1.wizard.index")){
			wizardNavigator.setIndex(
				getIntent().getExtras().getInt("co.oblatia.rp1.wizard.index"));
			reloadNavButtonsAndUnsetFirstProfileRun();
			currentPage();
		}
	}

	private void setActionBar() {
		if (actionBar == null) {
			actionBar = getSupportActionBar();
		}
		setTitle(R.string.wizard_flow_edit);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The flag is set before super.onCreateOptionsMenu runs.
		showAdvancedSettingsIcon = true;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public WizardNavigator getWizardNavigator() {
		return wizardNavigator;
	}

	@Override
	protected boolean hasDeleteButton() {
		// Delete is offered only while more than one profile exists, so the last remaining profile
		// cannot be deleted here.
		return (coreProxy.getProfiles().size() > 1);
	}
}
