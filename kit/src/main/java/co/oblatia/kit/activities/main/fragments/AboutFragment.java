/*
 * Shows the About screen through data binding on the activity-scoped MainViewModel. It fills in
 * version labels and sets a back action that returns to the profile screen.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain4AboutBinding;

public class AboutFragment extends Fragment {

    MainViewModel mainVM;
    FragmentMain4AboutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_4_about, container, false);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());
        // The menu model is shared by every main fragment, so each screen overwrites the title and
        // back listener when it is created.
        mainVM.getMenuModel().setTittle(getString(R.string.about_section_navigation_bar));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each value begins with a space so it can sit directly after a label in the layout. The
        // app version and build values are fixed strings, not values read at runtime.
        mainVM.getMainModel().setAndroidVersion(" " + OfftimeApp.get().getMobileDevice().getOsVersion());
        mainVM.getMainModel().setAppVersion(" 4.1.4");
        mainVM.getMainModel().setBuildVersion(" 270");
    }

    /**
     * Going back only changes the active-fragment key on the view model, and the host reacts to
     * that change.
     */
    View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mainVM.setActiveFragment("PROFILE");
        }
    };
}
