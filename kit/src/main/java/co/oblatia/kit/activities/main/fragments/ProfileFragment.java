/*
 * Shows the profile screen bound to the activity-scoped MainViewModel and its main model. Unlike
 * the other screens here, it leaves the shared menu model's title and back handler unchanged.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain31ProfileBinding;

public class ProfileFragment extends Fragment {

    FragmentMain31ProfileBinding binding;
    MainViewModel mainViewModel;

    String TAG = "ProfileFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_3_1_profile,
                container, false);
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainViewModel);
        binding.setMainM(mainViewModel.getMainModel());


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View widget, Bundle savedInstanceState) {
        super.onViewCreated(widget, savedInstanceState);
        // Raises a change for currentUserPremium once the view exists. Bindings on that property
        // then re-read the value from the main model each time this view is created.
        mainViewModel.getMainModel().notifyPropertyChanged(BR.currentUserPremium);
    }


}
