/*
 * Shows the event participant list in a vertical RecyclerView, bound to the activity-scoped
 * MainViewModel and its main model. It sets the shared menu model's title and back handler. The
 * back handler returns to the fragment that the main model names as the list's origin.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListAdapter;
import co.oblatia.kit.databinding.FragmentMain26EventContactlistBinding;

public class ParticipantListFragment extends Fragment {

    FragmentMain26EventContactlistBinding binding;
    MainViewModel mainVM;

    private String TAG = "FeedbackFragment";


    /**
     * Ignores clicks within 1000 ms of the last accepted one, whose elapsed-realtime is stored in
     * the view's tag; a missing tag counts as 0.
     */
    private View.OnClickListener onClickBack = (view) -> {
        long count = 0;
        if (view.getTag() != null) count = (long) view.getTag();
        if (SystemClock.elapsedRealtime() - count < 1000L)
            return;
        view.setTag(SystemClock.elapsedRealtime());

        // Reads the destination from the main model at click time, so it follows the origin value
        // current at that moment.
        mainVM.setActiveFragment(mainVM.getMainModel().getOrigenList());
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_main_2_6_event_contactlist, container, false);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());


        mainVM.getMenuModel().setTittle(getString(R.string.lista_de_participantes));
        mainVM.getMenuModel().setClickBack(onClickBack);

        // Each view creation builds a new adapter and replaces the one held in the main model. The
        // RecyclerView then reads it back from the model, so the list shows the same instance that
        // other code reaches through the model.
        ParticipantListAdapter adapter = new ParticipantListAdapter(getActivity());
        mainVM.getMainModel().setParticipantListAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerParticipantes.setLayoutManager(mLayoutManager);
        binding.recyclerParticipantes.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerParticipantes.setAdapter(mainVM.getMainModel().getParticipantListAdapter());

        // Binds the menu model after its title and back handler are set for this screen.
        binding.setMenuM(mainVM.getMenuModel());

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View widget, Bundle savedInstanceState) {
        super.onViewCreated(widget, savedInstanceState);

    }


}
