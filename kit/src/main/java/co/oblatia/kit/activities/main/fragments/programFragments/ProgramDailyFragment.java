/*
 * Shows daily events in a single-column RecyclerView. Its adapter lives in the activity-scoped
 * MainViewModel's model, so it is built only on the first onCreateView and reused when the view is
 * recreated. Tapping an item takes the Event from the view's tag, marks it for editing and
 * switches the active fragment. Pull-to-refresh sets the daily refreshing flag and asks the view
 * model to reload all events. onDestroyView detaches the adapter, so the reused adapter stops
 * referencing the old RecyclerView.
 */
package co.oblatia.kit.activities.main.fragments.programFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventAdapter;
import co.oblatia.kit.databinding.FragmentProgram1DailyBinding;
import co.oblatia.kit.db.entities.Event;

public class ProgramDailyFragment extends Fragment {

    private String TAG = "ProgramDailyFragment";

    private FragmentProgram1DailyBinding binding ;

    private MainViewModel mainVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_program_1_daily, container, false );

        // Activity scope lets the model and adapter outlive this fragment's view and be shared
        // with the activity's other fragments.
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        if(mainVM.getMainModel().getEventAdapter() == null) {
            // Assigned only when the adapter is first built. Later fragment instances leave this
            // field null, but the reused adapter still holds the earlier listener.
            clickEvent = newClickEvent(mainVM);
            EventAdapter eventAdapter = new EventAdapter(getActivity(), clickEvent);
            eventAdapter.setHasStableIds(true);
            mainVM.getMainModel().setEventAdapter(eventAdapter);
        }

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 1);

        final RecyclerView rv = binding.parentLayout;
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setLayoutManager(glm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // A freshly inflated list has no adapter, so the shared one is attached here.
        if(binding.parentLayout.getAdapter()==null)
            binding.parentLayout.setAdapter(mainVM.getMainModel().getEventAdapter());


        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        return binding.getRoot();

    }

    private View.OnClickListener clickEvent;

    /**
     * Static and given the view model as a parameter, so the listener captures only mainVM and not
     * this fragment, whose view the shared adapter outlives.
     */
    private static View.OnClickListener newClickEvent(final MainViewModel mainVM) {
        return v -> {

            Object tag = v.getTag();
            // The cast assumes the tag is an Event. A null tag yields a null event being set for
            // editing.
            Event event = (Event) tag;

            mainVM.getMainModel().setEventEdition(event);

            mainVM.setActiveFragment("EDIT_EVENT_DAILY_3");

        };
    }

    @Override
    public void onDestroyView() {
        // Without this, the RecyclerView would stay registered with the shared adapter after its
        // view is gone.
        binding.parentLayout.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);



        binding.swiperefresh.setOnRefreshListener(() -> {

            mainVM.getMainModel().setRefreshingDaily(true);
            mainVM.getAllEventsWS();
        });

    }



}
