/*
 * Final wizard page for profile editing, which only inflates its layout and has no logic of its
 * own.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardProfileEditFinishFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wizard_profile_edit_finish, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
