/*
 * Shows the user's daily limits in an expandable list and lets them switch the AppLimiterService
 * on and off. At view creation it takes the activity-scoped DailyLimitsViewModel and MainViewModel
 * and builds a fresh DailyLimitsModel. It links that model to MainViewModel, a new adapter and the
 * list view, then binds the toolbar's title, back and info actions. Each resume reloads the limits
 * and sets the switch from a live check of the running services. Tapping a limit stores it in the
 * main model and opens the edit screen, while back and info ignore taps that come within 1000 ms
 * of the last accepted one.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.DailyLimitExpandableAdapter;
import co.oblatia.kit.blockingTools.AppLimiterService;
import co.oblatia.kit.databinding.FragmentMain4DailyLimitBinding;
import co.oblatia.kit.db.entities.DailyLimit;

public class DailyLimitsFragment extends Fragment {

    private FragmentMain4DailyLimitBinding binding;
    private String TAG = "DailyLimitsFragment";


    // View Models
    private DailyLimitsViewModel dailyLimitsVM;
    private MainViewModel mainVM;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_main_4_daily_limit, container, false);

        // View Model instances
        dailyLimitsVM = ViewModelProviders.of(getActivity())
                .get(DailyLimitsViewModel.class);
        // Both view models are scoped to the activity, so the same instances come back each time
        // this view is recreated within it.
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // A new model replaces the previous one on every view creation, so later loads write into
        // this view's adapter and list.
        DailyLimitsModel dlm = new DailyLimitsModel();
        dlm.setMainVM(mainVM);
        dailyLimitsVM.setDailyLimitsModel(dlm);

        // Each row hands its click to onClickEdit, which expects the row's tag to hold its
        // DailyLimit.
        DailyLimitExpandableAdapter expandableAdapterForTimers =
                new DailyLimitExpandableAdapter(getActivity(), onClickEdit);

        dailyLimitsVM.getDailyLimitsModel().setAdapter(expandableAdapterForTimers);
        this.binding.expDailyLimitList.setAdapter(dailyLimitsVM.getDailyLimitsModel().getAdapter());

        // Configure Toolbar
        mainVM.getMenuModel().setTittle(getString(R.string.daily_limits));
        mainVM.getMenuModel().setClickBack(onClickBack);

        binding.setDlM(dailyLimitsVM.getDailyLimitsModel());
        binding.setDlVM(dailyLimitsVM);

        mainVM.getMenuModel().setClickInfo(onClicInfo);
        binding.setMenuM(mainVM.getMenuModel());

        // toggle the limiter service
        binding.switchEnableLimitService.setOnClickListener(view -> {
            if (!binding.switchEnableLimitService.isChecked()) {
                if (isLimiterServiceRunning()) {
                    // Stopping waits for confirmation; until the user answers, the switch stays
                    // unchecked.
                    deactivateLimitService();
                } else {
                    binding.switchEnableLimitService.setChecked(false);
                }
            } else {
                if (!isLimiterServiceRunning()) {
                    activateLimitService();
                } else {
                    binding.switchEnableLimitService.setChecked(true);
                }
            }
        });

        // Needed by setDailyLimitList, which expands groups through this list view, so it must be
        // set before the load in onResume finishes.
        dailyLimitsVM.getDailyLimitsModel().setExpandableList(binding.expDailyLimitList);
        return binding.getRoot();
    }

    private void deactivateLimitService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.deactivate_daily_limit_title);
        // Not cancelable, so the user has to press one of the buttons, and each of them sets the
        // switch to match.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.deactivate_daily_limit_msg));
        builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes,
                (dialogInterface, i) -> {
                    Intent serviceIntent = new Intent(getContext(), AppLimiterService.class);
                    getContext().stopService(serviceIntent);
                    binding.switchEnableLimitService.setChecked(false);
                });

        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> {
            // Declining puts back the checked state that the tap removed.
            binding.switchEnableLimitService.setChecked(true);
            dialogInterface.dismiss();
        });
        builder.show();
    }

    private void activateLimitService() {

        Intent serviceIntent = new Intent(getContext(), AppLimiterService.class);
        // ContextCompat calls startForegroundService where the platform needs it and startService
        // otherwise.
        ContextCompat.startForegroundService(getContext(), serviceIntent);
        binding.switchEnableLimitService.setChecked(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume makes saves and deletes from the edit screen appear on return.
        dailyLimitsVM.loadStatsBD();

        // check if limit service is active or not
        binding.switchEnableLimitService.setChecked(isLimiterServiceRunning());
    }

    /**
     * Checks whether the AppLimiterService is running
     */
    @SuppressWarnings("deprecation")
    private boolean isLimiterServiceRunning() {
        // Matches running services by class name against AppLimiterService; Integer.MAX_VALUE asks
        // for every entry the system returns.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AppLimiterService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ***********************************************************************************
     * Events click
     * ***********************************************************************************
     */


    /**
     * Edits daily limit selected
     */
    private View.OnClickListener onClickEdit = v -> {
        // The tapped row's tag must be a DailyLimit, or this cast throws.
        DailyLimit selectedLimit = (DailyLimit) v.getTag();

        mainVM.getMainModel().setDailyLimit(selectedLimit);
        mainVM.setActiveFragment("EDIT_LIMITS_4");
    };


    /**
     * Goes back to the profile fragment
     */
    private View.OnClickListener onClickBack = v -> {

        // The tag holds the elapsedRealtime of the last accepted tap; ignored taps do not update
        // it. Example: taps at 5000, 5600 and 6200 ms navigate at 5000 and 6200 only.
        long lastTime = v.getTag() != null ? (long) v.getTag() : 0;

        if (SystemClock.elapsedRealtime() - lastTime < 1000) {
            return;
        } else {
            v.setTag(SystemClock.elapsedRealtime());
        }

        mainVM.setActiveFragment("PROFILE");
    };


    /**
     * Shows a dialog with info about daily limits
     */
    private View.OnClickListener onClicInfo = v -> {

        // The same 1000 ms guard as onClickBack, so a quick double tap opens a single dialog.
        long lastTime = v.getTag() != null ? (long) v.getTag() : 0;

        if (SystemClock.elapsedRealtime() - lastTime < 1000) {
            return;
        } else {
            v.setTag(SystemClock.elapsedRealtime());
        }

        // create Alert Dialog information
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.daily_limit_info_title);
        builder.setMessage(R.string.app_limit_info);

        builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes, (dialogInterface, i) ->
                dialogInterface.dismiss());

        builder.show();
    };
}
