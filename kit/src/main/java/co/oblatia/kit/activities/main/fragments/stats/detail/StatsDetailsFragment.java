/*
 * Shows the details of one event statistic passed as a JSON argument, with an expandable list of
 * its blocked actions. onCreateView puts a fresh StatsDetailsModel into the activity-scoped
 * StatsDetailsViewModel and attaches a BlockedActionExpandableAdapter to it before decoding the
 * stat, so setting the stat also fills the list; it then binds the model and sets the shared menu
 * title and back handler. onResume expands every group and sets the list height to fit all rows.
 * Both the back button and a missing or unreadable stat return to the STATS_1 screen through
 * MainViewModel.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail;

import android.content.Intent;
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
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.BlockedActionExpandableAdapter;
import co.oblatia.kit.databinding.FragmentMainStatsDetailBinding;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppToast;

import com.sdsmdg.harjot.crollerTest.utilities.Utils;

public class StatsDetailsFragment extends Fragment {

    private FragmentMainStatsDetailBinding binding;
    private MainViewModel mainVM;
    private StatsDetailsViewModel statsVM;


    private String TAG = "FeedbackFragment";

    /**
     * onClick en boton de regreso
     */
    private View.OnClickListener onClickBack = private_view -> {

        // The view tag keeps the time of the last accepted click; a click at elapsed 5600 ms after
        // one at 5000 ms is ignored because 600 is under 1000.
        long lastClickTime = private_view.getTag() != null ? (long) private_view.getTag() : 0;

        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000){
            return;
        } else {
            private_view.setTag(SystemClock.elapsedRealtime());
        }

        mainVM.setActiveFragment("STATS_1");

    };

    private View.OnClickListener onClickBlockedAction = private_view -> {

        // The tag of a blocked-action view is read as a package name; the app is launched if the
        // package manager has a launch intent for it, otherwise a toast reports it as not found.
        String appID = (String)private_view.getTag();

        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appID);

        if (intent!=null) {
            getActivity().startActivity(intent);
        } else {
            AppToast.showAppToast(R.string.app_not_found,false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_stats_detail,container,false);

        // Both view models are scoped to the activity, so they outlive this fragment's view and
        // are shared with the activity's other fragments.
        statsVM = ViewModelProviders.of(getActivity()).get(StatsDetailsViewModel.class);
        mainVM =  ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        StatsDetailsModel statsDetailsModel = new StatsDetailsModel();
        statsVM.setStatsDetailsModel(statsDetailsModel);

        // The adapter must be on the model before setEventStat runs, since that call hands the
        // blocked actions to whatever adapter is attached.
        BlockedActionExpandableAdapter adapter = new BlockedActionExpandableAdapter(getActivity(), onClickBlockedAction);
        statsVM.getStatsDetailsModel().setAdapterBlockedActions(adapter);
        binding.expEventList.setAdapter(statsVM.getStatsDetailsModel().getAdapterBlockedActions());


        String eventStatJS = getArguments().getString("JSON_EVENT_STAT");

        // Navigation back is requested, but the view is still built and returned with an empty
        // model.
        if (eventStatJS == null){//no se recibe un evento de estadisticas
            mainVM.setActiveFragment("STATS_1");
        } else {
            try {
                EventStat eventStat = EventStat.getFromJson(eventStatJS);
                statsVM.getStatsDetailsModel().setEventStat(eventStat);
            } catch (Exception e){
                e.printStackTrace();
                mainVM.setActiveFragment("STATS_1");
            }
        }


        statsVM.setStatsDetailsModel(statsVM.getStatsDetailsModel());
        binding.setSdM(statsVM.getStatsDetailsModel());
        binding.setSdVM(statsVM);


        mainVM.getMenuModel().setTittle(getString(R.string.stats_label));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            int pixeles = 0;
            int parentCount = statsVM.getStatsDetailsModel().getAdapterBlockedActions().getGroupCount();

            // Example: two groups with three and one children count 2 + 4 = 6 rows, giving 6 * 50
            // + 30 = 330 dp, then converted to pixels.
            for (int i = 0 ; i < parentCount; i++){
                //for each day, add the parent + its childs count
                pixeles = pixeles + 1;
                int childs = statsVM.getStatsDetailsModel().getAdapterBlockedActions().getChildrenCount(i);
                pixeles = pixeles + childs;

                //expand each group
                binding.expEventList.expandGroup(i);
            }


            //50dp per row plus 30dp for the top of the layout, converted to pixels
            float px = Utils.convertDpToPixel(( pixeles * 50 ) +30,getContext());
            binding.expEventList.getLayoutParams().height  = (int)px;
            binding.expEventList.requestLayout();

            binding.parentLayout.requestLayout();

        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
