/*
 * Shows the statistics screen: a donut-style MPAndroidChart chart, a tabbed list of stats and the
 * shared top menu. onCreateView configures the chart and legend and builds a StatsModel holding
 * the chart, the list adapter and the main view model. It stores that model in the activity-scoped
 * StatsViewModel, binds everything, and then asks that view model to load stats. Tapping a stat
 * serializes it to JSON and asks MainViewModel to show a detail fragment. Selecting a tab switches
 * the model's mode and scrolls back to the top.
 */
package co.oblatia.kit.activities.main.fragments.stats.master;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsFragment;
import co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatAdapter;
import co.oblatia.kit.databinding.FragmentMainStatsBinding;
import co.oblatia.kit.db.entities.EventStat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.google.android.material.tabs.TabLayout;

public class StatsFragment extends Fragment {

    private String TAG = "FeedbackFragment";
    private FragmentMainStatsBinding binding;
    private StatsViewModel statsVM;
    private MainViewModel mainVM;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_main_stats, container, false);
        // Both view models are scoped to the hosting activity, so they outlive this fragment's
        // view and are shared with other fragments of that activity.
        statsVM = ViewModelProviders.of(getActivity()).get(StatsViewModel.class);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // Chart look: a small center hole with a slightly larger translucent ring, no description
        // text and no labels on slices, with tap highlighting off and drag rotation on.
        binding.chart1.setHoleRadius(20f);
        binding.chart1.setExtraTopOffset(5);
        Description desc = new Description();
        desc.setText("");
        binding.chart1.setDescription(desc);
        binding.chart1.setDrawEntryLabels(false);
        binding.chart1.setHighlightPerTapEnabled(false);
        binding.chart1.setRotationEnabled(true);
        binding.chart1.setDrawSlicesUnderHole(false);
        binding.chart1.setTransparentCircleRadius(25f);

        binding.tabLayoutEvents.addOnTabSelectedListener(tabListener);

        Legend l = binding.chart1.getLegend();
        // The legend sits centered below the chart as a wrapping horizontal row of circles, using
        // the prompt_regular font resource.
        l.setTypeface(ResourcesCompat.getFont(OfftimeApp.get(),R.font.prompt_regular));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);
        l.setWordWrapEnabled(true);
        l.getCalculatedLineSizes();

        // A new StatsModel is created on every onCreateView and replaces any earlier one in the
        // activity-scoped view model. The recycler and layout bindings below read it back from
        // statsVM, so it must be stored first.
        StatsModel mreModel = new StatsModel();
        mreModel.setChart(binding.chart1);
        StatAdapter adapter  = new StatAdapter(getActivity(), onClickStat);
        mreModel.setStatAdapter(adapter);
        mreModel.setMainVM(mainVM);
        statsVM.setStatsModel(mreModel);
        // A one-column grid lays the stats out as a vertical list, with dividers between rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        binding.recyclerStats.setLayoutManager(layoutManager);
        binding.recyclerStats.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerStats.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerStats.setAdapter(statsVM.getStatsModel().getStatAdapter());
        binding.setStatVM(statsVM);
        binding.setStatM(statsVM.getStatsModel());


        //Se settean los valores del menu
        mainVM.getMenuModel().setTittle(getString(R.string.stats_label));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        // Runs only after the model, with its chart and adapter, is stored and bound.
        statsVM.loadStatsBD();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Debounces taps by keeping the last accepted click time from elapsedRealtime in the view's
     * tag, with a null tag counted as 0. For example, a tap at 5,000 ms followed by one at 5,600
     * ms is ignored because 600 < 1000, while a tap at 6,200 ms is accepted and stored.
     */
    private View.OnClickListener onClickBack = view -> {

        long lastClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        view.setTag(SystemClock.elapsedRealtime());

    };

    /**
     * Expects the tapped view's tag to be an EventStat. The stat travels to StatsDetailsFragment
     * as a JSON string under JSON_EVENT_STAT, and MainViewModel switches to that fragment under
     * the STATS_DETAIL_2 tag. If serialization fails, the error is printed and no navigation
     * happens.
     */
    private View.OnClickListener onClickStat = view -> {
        EventStat eventStat = (EventStat) view.getTag();

        Fragment fragment = new StatsDetailsFragment();
        try {

            Bundle args = new Bundle();
            args.putString("JSON_EVENT_STAT", eventStat.toJson());
            fragment.setArguments(args);

            mainVM.setActiveFragment(fragment, "STATS_DETAIL_2");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


    };

    /**
     * Every tab event scrolls both the outer scroll view and the recycler back to the top. Only a
     * newly selected tab also changes the model's mode, which is set to the tab's zero-based
     * position.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            binding.scrollStats.smoothScrollTo(0,0);
            statsVM.getStatsModel().setMode(tab.getPosition());
            binding.recyclerStats.smoothScrollToPosition(0);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            binding.scrollStats.smoothScrollTo(0,0);
            binding.recyclerStats.smoothScrollToPosition(0);

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            binding.scrollStats.smoothScrollTo(0,0);
            binding.recyclerStats.smoothScrollToPosition(0);
        }
    };


}
