/*
 * First-start wizard that runs the Basic entry flow and titles the screen accordingly, with the
 * action bar's home and up affordances turned off. The navigator is built as a field initializer,
 * so it exists when the base onCreate asks for it.
 */
package com.oblatia.rp1.view.wizard;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.oblatia.rp1.R;

public class WizardMainFlowActivity extends BaseWizardActivity {

	private WizardNavigator wizardNavigator = new WizardNavigator(this, WizardNavigator.EntryFlow.Basic);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
	}

	@SuppressLint("NewApi")
	private void setActionBar() {
		if (actionBar == null)
			actionBar = getSupportActionBar();
		setTitle(R.string.wizard_flow_firststart);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
	}
	
	@Override
	public WizardNavigator getWizardNavigator() {
		return wizardNavigator;
	}

}
