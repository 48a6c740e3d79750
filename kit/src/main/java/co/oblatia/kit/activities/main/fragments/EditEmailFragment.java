/*
 * Shows the change-email screen bound to the shared activity-scoped MainViewModel. It sets the
 * menu title and a back handler that returns to the edit-profile screen. It also asks the view
 * model for the current user each time the view is created.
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
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain4ChangeemailBinding;

public class EditEmailFragment extends Fragment {

    FragmentMain4ChangeemailBinding binding;
    String TAG = "EditEmailFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_4_changeemail, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);

        // The title string is read through the application object rather than through the
        // fragment's own getString.
        mainVM.getMenuModel().setTittle(OfftimeApp.get().getString(R.string.change_email));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        binding.setMainM(mainVM.getMainModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called from onViewCreated, so the request runs again on every view creation, not once
        // per fragment instance.
        mainVM.getCurrentUserWS();

    }

    private View.OnClickListener onClickBack = view -> {

        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }
        view.setTag(SystemClock.elapsedRealtime());

        // Taps less than one second after the last accepted one are dropped. The target is a fixed
        // key rather than the view model's previous screen.
        mainVM.setActiveFragment("EDIT_PROFILE_4");

    };
}
