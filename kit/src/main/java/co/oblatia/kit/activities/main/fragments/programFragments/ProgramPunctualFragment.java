/*
 * Shows punctual events in an ExpandableListView. A new adapter is built on each onCreateView and
 * stored in the activity-scoped model. Group clicks are consumed, so groups are never collapsed by
 * tapping. The list view is handed to the model in onCreateView, onViewCreated and onResume, so
 * the model refers to the current instance. Item taps store the tagged Event for editing and
 * switch fragments, and pull-to-refresh sets the punctual flag and reloads all events.
 */
package co.oblatia.kit.activities.main.fragments.programFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents.EventsExpandableAdapter;
import co.oblatia.kit.databinding.FragmentProgram2PunctualBinding;
import co.oblatia.kit.db.entities.Event;

public class ProgramPunctualFragment extends Fragment {

    private String TAG = "ProgramDailyFragment";

    private FragmentProgram2PunctualBinding binding ;

    private MainViewModel mainVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_program_2_punctual, container, false );

        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // clickEvent is a field initializer, so it is already non-null when the constructor has
        // run before this point.
        EventsExpandableAdapter puntualAdapter = new EventsExpandableAdapter(getActivity(), clickEvent);
        mainVM.getMainModel().setAdapterPunctual(puntualAdapter);
        binding.expEventList.setAdapter(mainVM.getMainModel().getAdapterPunctual());

        // Returning true marks the click as handled, so the default expand and collapse never
        // runs.
        binding.expEventList.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            // consume group clicks so groups don't collapse
            return true;
        });


        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        mainVM.getMainModel().setExpEventList(binding.expEventList );

        return binding.getRoot();

    }

    @Override
    public void onResume() {
        super.onResume();
        mainVM.getMainModel().setExpEventList(binding.expEventList );
    }

    /**
     * Reads the mainVM field at click time, so it relies on onCreateView having set it. A tag that
     * is not an Event throws ClassCastException.
     */
    private View.OnClickListener  clickEvent = v -> {

        Object tag = v.getTag();
        Event event = (Event) tag;

        mainVM.getMainModel().setEventEditionPunctual(event);

        mainVM.setActiveFragment("EDITE_EVENT_PUNCTUAL_5");
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mainVM.getMainModel().setExpEventList(binding.expEventList );

        // The punctual flag is set before the reload request, the same way the daily list does it.
        binding.swiperefresh.setOnRefreshListener(() -> {
            mainVM.getMainModel().setRefreshingPunctual(true);
            mainVM.getAllEventsWS();
        });
        mainVM.getMainModel().setExpEventList(binding.expEventList );

    }



}
