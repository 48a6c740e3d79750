/*
 * Shows the wizard's opening welcome page with a single title label.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardEntryFragment extends WizardFragment {

	private TextView mainLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.wizard_entry, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		setLabel();
	}

	private void findView() {
		mainLabel = (TextView) getView().findViewById(R.id.wizard_entry_main_label);
	}

	private void setLabel() {
		// The title is a literal in code rather than a string resource, so it is not localized.
		mainLabel.setText("Welcome to OFFTIME");
	}

}
