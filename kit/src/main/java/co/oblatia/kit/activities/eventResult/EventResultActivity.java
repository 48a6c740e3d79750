/*
 * Shows the results of finished events passed in as a JSON extra and lets the user rate them
 * before returning to the main screen. onCreate wires a fresh EventResultModel and the view model
 * to this activity as their callback, attaches the blocked-actions adapter and the binding, then
 * loads the events. An empty or unparsable extra sends the user straight to MainActivity. The
 * model calls recalculateScreenSize whenever the shown event changes, and the view model calls
 * allEventsRated once nothing is left to rate.
 */
package co.oblatia.kit.activities.eventResult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.BlockedActionExpandableAdapter;
import co.oblatia.kit.blockingTools.jobs.StatsJob;
import co.oblatia.kit.databinding.ActivityEventResultBinding;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppToast;

import com.sdsmdg.harjot.crollerTest.utilities.Utils;

public class EventResultActivity extends AppCompatActivity implements EventResultInterface {

    private final String TAG = EventResultActivity.class.getSimpleName();
    ActivityEventResultBinding binding;
    EventResultViewModel eventResultVM;

    /**
     * Each row's view tag carries a package name, and the app is opened through its launch intent;
     * a toast is shown when the package has no launch intent.
     */
    private View.OnClickListener onClickBlockedAction = view -> {
        String packageName = (String) view.getTag();
        Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            startActivity(mIntent);
        } else {
            AppToast.showAppToast(R.string.app_not_found, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event_result);

        EventResultModel eventResultModel = new EventResultModel();
        eventResultModel.setEventResultInterface(this);

        // ViewModelProviders scopes the view model to this activity, but it is handed a new model
        // on every onCreate.
        eventResultVM = ViewModelProviders.of(this).get(EventResultViewModel.class);
        eventResultVM.setEventResultModel(eventResultModel);
        eventResultVM.setEventResultInterface(this);

        //Adapter for the blocked actions of the current event
        BlockedActionExpandableAdapter bAA = new BlockedActionExpandableAdapter(this, onClickBlockedAction);
        // The adapter must be on the model before setListadoStats below, because
        // setCurrentEventStat only feeds the adapter and triggers a resize when one is present.
        eventResultVM.getEventResultModel().setAdapterBlockedActions(bAA);
        binding.expEventList.setAdapter(eventResultVM.getEventResultModel().getAdapterBlockedActions());

        binding.setErM(eventResultVM.getEventResultModel());
        binding.setErVM(eventResultVM);

        //Update the tag data - first request
        eventResultVM.getEventResultModel().updateTagData();

        Bundle statsBundle = getIntent().getExtras();
        String eventStats = statsBundle.getString("EVENT_STATS", "");
        try {
            // A parse failure nulls eventStats, so the check below treats it like a missing extra.
            eventResultVM.getEventResultModel().setListadoStats(EventStat.getListFromJson(eventStats));
        } catch (Exception e) {
            e.printStackTrace();
            eventStats = null;
        }

        if (eventStats == null || eventStats.isEmpty()) {
            Intent i = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so this activity does not stay
            // behind MainActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    @Override
    public void allEventsRated() {
        //Force a stats backup
        StatsJob.runBackupJobImmediately();
        // Same task-clearing start of MainActivity as in onCreate, so the rating screen leaves the
        // back stack.
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void recalculateScreenSize() {
        try {
            // Each row takes 50dp plus 30dp overall; for example, two groups with 3 and 1 children
            // give 2 + 4 = 6 rows, so 6 * 50 + 30 = 330dp, converted to pixels.
            int numRows = 0;

            for (int i = 0; i < eventResultVM.getEventResultModel().getAdapterBlockedActions().getGroupCount(); i++) {
                //Group header row
                numRows++;
                numRows += eventResultVM.getEventResultModel().getAdapterBlockedActions().getChildrenCount(i);

                //Expand the group by default
                binding.expEventList.expandGroup(i);
            }

            float px = Utils.convertDpToPixel((numRows * 50) + 30, this);
            // A fixed height sized for every row lets all the expanded groups show at once.
            binding.expEventList.getLayoutParams().height = (int) px;
            binding.expEventList.requestLayout();

            binding.parentLayout.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
