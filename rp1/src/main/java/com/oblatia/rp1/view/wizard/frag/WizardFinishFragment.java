/*
 * Shows the wizard's final page from the wizard_finish layout; it adds no logic of its own beyond
 * inflating that layout.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardFinishFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.wizard_finish, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
