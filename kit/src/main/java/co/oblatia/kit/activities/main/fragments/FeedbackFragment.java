/*
 * Shows the feedback screen bound to the shared activity-scoped MainViewModel, titling the menu
 * and installing a back handler that returns to the profile screen.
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
import co.oblatia.kit.databinding.FragmentMain32FeedbackBinding;

public class FeedbackFragment extends Fragment {

    FragmentMain32FeedbackBinding binding;
    String TAG = "FeedbackFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_3_2_feedback, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);

        binding.setMainM(mainVM.getMainModel());

        // The menu model is filled before it is bound, so the layout shows this screen's title and
        // back handler on the first bind.
        mainVM.getMenuModel().setTittle(getString(R.string.feedback_title));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View.OnClickListener onClickBack = view -> {

        // The view tag keeps the last accepted tap time. A tap at 2400 ms after one accepted at
        // 2000 ms is 400 ms apart, so it returns early without navigating.
        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }
        view.setTag(SystemClock.elapsedRealtime());

        mainVM.setActiveFragment("PROFILE");

    };
}
