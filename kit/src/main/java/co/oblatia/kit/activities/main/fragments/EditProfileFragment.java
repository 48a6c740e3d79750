/*
 * Inflates the edit-profile layout and binds the activity-scoped MainViewModel and its main model,
 * leaving all interaction to the layout's bindings. Unlike the sibling screens, it does not change
 * the menu model's title or back handler.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain34EditprofileBinding;

public class EditProfileFragment extends Fragment {

    FragmentMain34EditprofileBinding binding;
    MainViewModel mainViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_3_4_editprofile, container, false);

        // Using the activity as the scope makes this the same view model instance the other main
        // fragments share.
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainViewModel);
        binding.setMainM(mainViewModel.getMainModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
