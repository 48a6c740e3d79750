/*
 * Shows an existing daily blocking event for editing, working on the event held as getEventEdition
 * in the shared MainViewModel. onCreateView pushes the event's enabled and admin flags into the
 * menu model and hooks the menu switch to write back onto that event. It also fills a horizontal
 * participant strip whose taps open the participant list. Back hands the edited event to
 * saveEventBD instead of choosing a fragment itself.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionAdapter;
import co.oblatia.kit.databinding.FragmentMain23EditDailyEventBinding;

public class EditDailyEventFragment extends Fragment {

    FragmentMain23EditDailyEventBinding binding;
    private String TAG = "FeedbackFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_2_3_edit_daily_event, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        mainVM.getMenuModel().setTittle(getString(R.string.daily_block_data_label));
        mainVM.getMenuModel().setClickBack(onClickBack);
        mainVM.getMenuModel().setCheckEnable(onCheckedChangeListener);
        // The menu switch starts from the event's stored enabled flag. Editing is allowed only
        // when isAdmin is true on the event.
        mainVM.getMenuModel().setEnabled(mainVM.getMainModel().getEventEdition().isEnabled());
        mainVM.getMenuModel().setEditable(mainVM.getMainModel().getEventEdition().isAdmin());

        ParticipantEditionAdapter participantsAdapter = new ParticipantEditionAdapter(getActivity(), onClickParticipant);
        // The adapter is stored on the shared model with 1 (the punctual edit screen passes 2).
        // The recycler below then reads the adapter back from the model, so it uses whatever the
        // model holds after this call.
        mainVM.getMainModel().setParticipantEditionAdapter(participantsAdapter, 1);

        LinearLayoutManager recyclerManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        binding.recyclerParticipantes.setLayoutManager(recyclerManager);
        binding.recyclerParticipantes.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerParticipantes.setAdapter(mainVM.getMainModel().getParticipantEditionAdapter());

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
        // Only taps more than a second apart get here, and this handler itself does not call
        // setActiveFragment.
        mainVM.saveEventBD(mainVM.getMainModel().getEventEdition(),false, false );
    };

    /**
     * The switch writes straight onto the in-memory event, which back later passes to saveEventBD.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener =  (buttonView, isChecked) ->   mainVM.getMainModel().getEventEdition().setEnabled(isChecked);

    private View.OnClickListener onClickParticipant = v -> {
        // Unlike back, this has no one-second tap filter. It marks the edited event as the one
        // whose participants are listed, and records this screen's string as the list's origin
        // before switching.
        mainVM.getMainModel().setEventParticipantes(mainVM.getMainModel().getEventEdition());
        mainVM.getMainModel().setOrigenList("EDIT_EVENT_DAILY_3");
        mainVM.setActiveFragment("PARTICIPANT_LIST_6");
    };


}
