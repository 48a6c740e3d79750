/*
 * Supplies the static second onboarding page; the empty public constructor lets the fragment
 * manager re-create it after a state restore.
 */
package co.oblatia.kit.activities.onBoarding.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.oblatia.kit.R;

public class EnjoyFragment extends Fragment {

    public EnjoyFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_2_enjoy, container, false);
    }
}
