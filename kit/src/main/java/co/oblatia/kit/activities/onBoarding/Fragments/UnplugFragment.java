/*
 * Shows the last onboarding page and, once that page is both resumed and visible to the user, asks
 * the activity-scoped OnBoardingViewModel to swap the two control groups. The check runs from both
 * onResume and setUserVisibleHint because the pager's visibility hint and the resume can arrive in
 * either order.
 */
package co.oblatia.kit.activities.onBoarding.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.onBoarding.OnBoardingViewModel;

public class UnplugFragment extends Fragment{
    String TAG = "UnplugFragment";
    private OnBoardingViewModel onBoardingViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboarding_4_unplug, container, false);
        // Returns the same instance the activity holds, since both ask the activity's provider.
        onBoardingViewModel =  ViewModelProviders.of(getActivity()).get(OnBoardingViewModel.class);
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            habilitarBotones();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        if (isResumed()) {
            if (isVisibleToUser) {
                if (getActivity() == null) {
                    return;
                }

                // The hint can arrive before onCreateView has run, so the view model may still be
                // unset here.
                if (onBoardingViewModel==null){
                    onBoardingViewModel =  ViewModelProviders.of(getActivity()).get(OnBoardingViewModel.class);
                }
                habilitarBotones();
            }
        }
    }

    private void habilitarBotones() {
        // The visibles flag makes this one-shot: after the first swap, onClickSkip is not called
        // again from here.
        if (isVisible() && isResumed() && !onBoardingViewModel.getVisibles()){
            onBoardingViewModel.onClickSkip();
        }
    }
}
