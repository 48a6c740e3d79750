/*
 * Shows the screen for creating a punctual blocking event, bound to the activity-scoped
 * MainViewModel shared with the other main-screen fragments. onCreateView seeds a zero duration
 * label if none exists and installs the menu title and back handler. Back clears the in-progress
 * creation data and returns to the schedule screen.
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
import co.oblatia.kit.databinding.FragmentMain24CreatePunctualEventBinding;

public class CreatePunctualEventFragment extends Fragment {

    FragmentMain24CreatePunctualEventBinding binding;
    String TAG = "FeedbackFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_2_4_create_punctual_event, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        // Only a null duration is replaced, so a duration already on the shared model survives the
        // view being recreated. The default is zero hours and zero minutes, built from the
        // localized unit abbreviations.
        if (mainVM.getMainModel().getDurationCD() == null) {
            mainVM.getMainModel().setDurationCD("00" + getString(R.string.hours_acronym_label)
                    + " 00" + getString(R.string.minutes_acronym_label));
        }

        mainVM.getMenuModel().setTittle(getString(R.string.punctual_program_block_label));
        mainVM.getMenuModel().setClickBack(onClickBack);

        binding.setMenuM(mainVM.getMenuModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    private View.OnClickListener onClickBack = view -> {
        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }
        view.setTag(SystemClock.elapsedRealtime());

        // The in-progress punctual data is reset before switching screens. Taps within one second
        // of the last accepted one never reach this point.
        mainVM.getMainModel().resetPunctualEventCreationData();
        mainVM.setActiveFragment("SCHEDULE_1");
    };
}
