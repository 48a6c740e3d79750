/*
 * Shows an existing punctual blocking event for editing, working on the event held as
 * getEventEditionPunctual in the shared MainViewModel. onCreateView copies the event's enabled and
 * admin flags into the menu model and lets the menu switch write back onto that event. It also
 * fills a horizontal participant strip whose taps open the participant list. Back passes the
 * edited event to saveEventBD rather than switching fragments itself.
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
import co.oblatia.kit.databinding.FragmentMain25EditPunctualEventBinding;

public class EditPunctualEventFragment extends Fragment {

    FragmentMain25EditPunctualEventBinding binding;
    String TAG = "EditPunctualEventFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_2_5_edit_punctual_event, container, false);

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        mainVM.getMenuModel().setTittle(getString(R.string.punctual_program_block_label));
        mainVM.getMenuModel().setClickBack(onClickBack);
        mainVM.getMenuModel().setCheckEnable(onCheckedChangeListener);
        // The switch starts from the punctual event's enabled flag. Editing is allowed only when
        // isAdmin is true on that event.
        mainVM.getMenuModel().setEnabled(mainVM.getMainModel().getEventEditionPunctual().isEnabled());
        mainVM.getMenuModel().setEditable(mainVM.getMainModel().getEventEditionPunctual().isAdmin());

        ParticipantEditionAdapter participantsAdapter = new ParticipantEditionAdapter(getActivity(), onClickParticipant);
        // Stored on the shared model with 2, where the daily edit screen passes 1. The recycler
        // then takes the adapter from the model rather than from this local variable.
        mainVM.getMainModel().setParticipantEditionAdapter(participantsAdapter, 2);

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
        // Saves the punctual edition object, not the daily one. Taps within one second of the last
        // accepted one are ignored first.
        mainVM.saveEventBD(mainVM.getMainModel().getEventEditionPunctual(),false, false);
    };

    /**
     * Toggling writes directly onto the in-memory punctual event, which back then hands to
     * saveEventBD.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener =  (buttonView, isChecked) ->   mainVM.getMainModel().getEventEditionPunctual().setEnabled(isChecked);


    private View.OnClickListener onClickParticipant = v -> {

        // No tap filter here. The punctual event becomes the one whose participants are listed,
        // and "EDITE_EVENT_PUNCTUAL_5" is stored as the list's origin before switching.
        mainVM.getMainModel().setEventParticipantes(mainVM.getMainModel().getEventEditionPunctual());
        mainVM.getMainModel().setOrigenList("EDITE_EVENT_PUNCTUAL_5");
        mainVM.setActiveFragment("PARTICIPANT_LIST_6");
    };
}
