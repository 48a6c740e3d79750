/*
 * Shows the profile held in the shared main model, with a back action in the shared menu. If no
 * profile is set, it asks the view model to go back to the previous fragment. It still inflates
 * and returns its view in that case.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.os.SystemClock;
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
import co.oblatia.kit.databinding.FragmentMain13ViewProfileBinding;

public class ViewProfileFragment extends Fragment {

    String TAG = "CreateProfileFragment";

    // The binding of fragment with xml layout
    FragmentMain13ViewProfileBinding binding;

    // The shared view model with main Activity
    MainViewModel mainVM;

    // Click listeners
    private View.OnClickListener onClickBack = v -> {
        // Clicks less than 1000 ms after the last accepted one, stored in the view's tag, are
        // ignored.
        long lastClickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        v.setTag(SystemClock.elapsedRealtime());
        // Back goes to whatever fragment the view model recorded as previous.
        mainVM.setActiveFragment(mainVM.getPreviousFragment());

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_1_3_view_profile, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        // A missing profile sends navigation back at once. The rest of this method still runs, so
        // the binding and menu are set up regardless.
        if (mainVM.getMainModel().getBlockingProfile() == null) {
            mainVM.setActiveFragment(mainVM.getPreviousFragment());
        }

        mainVM.getMenuModel().setTittle(getString(R.string.view_profile));
        // The back handler is installed in the shared menu model, replacing whatever handler the
        // last fragment set.
        mainVM.getMenuModel().setClickBack(onClickBack);

        binding.setMenuM(mainVM.getMenuModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
