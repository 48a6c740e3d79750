/*
 * Supplies the first onboarding page, which is also the adapter's fallback for any out-of-range
 * index; it only inflates a layout, which the pager attaches.
 */
package co.oblatia.kit.activities.onBoarding.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.oblatia.kit.R;

public class QualityFragment extends Fragment {

    String TAG = "QualityTimeFragment";

    public QualityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_onboarding_1_quality_time, container, false);

    }
}
