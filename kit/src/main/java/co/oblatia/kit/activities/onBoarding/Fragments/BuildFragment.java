/*
 * Supplies the static third onboarding page by inflating its layout without attaching it, since
 * the pager attaches page views itself.
 */
package co.oblatia.kit.activities.onBoarding.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.oblatia.kit.R;

public class BuildFragment extends Fragment {


    String TAG = "BuildFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_onboarding_3_build, container, false);

    }
}
