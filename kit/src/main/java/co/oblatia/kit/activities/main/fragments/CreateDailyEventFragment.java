/*
 * Shows the screen for creating a daily scheduled block through data binding on the shared
 * MainViewModel. It gives the duration a zero default, and its back action discards the draft
 * event before returning to the schedule screen.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain22CreateDailyEventBinding;

public class CreateDailyEventFragment extends Fragment {

    String TAG = "FeedbackFragment";
    FragmentMain22CreateDailyEventBinding binding;
    MainViewModel mainVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_2_2_create_daily_event, container, false);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());
        // The default is set only when no duration exists yet. Returning to this screen during the
        // same creation keeps any value already chosen. The result looks like "00" plus the hour
        // abbreviation, then " 00" plus the minute abbreviation.
        if (mainVM.getMainModel().getDurationCD() == null) {
            mainVM.getMainModel().setDurationCD("00" + getString(R.string.hours_acronym_label) + " 00" + getString(R.string.minutes_acronym_label));
        }
        mainVM.getMenuModel().setTittle(getString(R.string.daily_program_block_label));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());
        return binding.getRoot();
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clicks within 1000 ms of the last accepted one, stored in the view's tag, are ignored. Going
     * back clears all the daily-event creation data first, so the next visit starts from the
     * defaults again.
     */
    private View.OnClickListener onClickBack = view -> {
        if (SystemClock.elapsedRealtime() - (view.getTag() != null ? (long) view.getTag() : 0) < 1000L) {
            return;
        } else {
            view.setTag(SystemClock.elapsedRealtime());
        }
        mainVM.getMainModel().resetDailyEventCreationData();
        mainVM.setActiveFragment("SCHEDULE_1");
    };

}
