package co.oblatia.kit.activities.main.fragments.dailyLimits.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.activities.main.fragments.dailyLimits.detail.apps.AppAdapter;
import co.oblatia.kit.blockingTools.AppLimiterService;
import co.oblatia.kit.databinding.FragmentMain4EditDailyLimitBinding;
import co.oblatia.kit.db.entities.DailyLimit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class that contains the Edit Daily Limit panel's code
 */
public class EditDailyLimitFragment extends Fragment implements EditDailyLimitInterface {

    /**
     * TAG to identify in logs
     */
    String TAG = "GeneralSettingsFragment";

    /**
     * Fragment's binding
     */
    FragmentMain4EditDailyLimitBinding binding;

    /**
     * Fragment's MainVM
     */
    MainViewModel mainVM;

    /**
     * Fragment's EditDailyLimitVM
     */
    EditDailyLimitViewModel edlVM;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /* Inflating the Fragment */
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_4_edit_daily_limit, container, false);

        /* Viewmodels */
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Both view models are scoped to the activity, so they outlive this view. Even so, a fresh
        // model is built and installed on every onCreateView.
        edlVM = ViewModelProviders.of(getActivity()).get(EditDailyLimitViewModel.class);

        /* Creating and linking the model for this fragment to the viewmodel */
        EditDailyLimitModel edlM = new EditDailyLimitModel();
        // The model's day listeners call back through this interface, so it is set before the
        // model is handed to the view model and the binding.
        edlM.setMainVM(mainVM);
        edlM.setInterface(this);
        edlVM.setEditDailyLimitModel(edlM);

        /* Binding the viewmodels and apropiate models to the binding */
        binding.setEdlVM(edlVM);
        // This reads the model back from the view model, so the binding gets the model installed
        // just above and not one left from an earlier view.
        binding.setEdlM(edlVM.getEditDailyLimitModel());

        /* Setting the title */
        mainVM.getMenuModel().setTittle(getString(R.string.edit_daily_limit));

        /* Layout manager, animator and dividers for the list */
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerApps.setLayoutManager(recyclerViewLayoutManager);
        binding.recyclerApps.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerApps.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        /* Setting up the adapter */
        AppAdapter appAdapter = new AppAdapter(getActivity());
        // The adapter must be on the model before loadApps delivers its list, because setAppList
        // only pushes the list to the adapter when one is present.
        edlVM.getEditDailyLimitModel().setAppAdapter(appAdapter);

        /* Selector to choose the notification time before daily limit */
        ArrayAdapter<CharSequence> adapterAlert = ArrayAdapter.createFromResource(getContext(), R.array.minutes_warning, R.layout.item_spinner);
        // The positions in this spinner are the ones that selectedPosition in the model maps to
        // and from notification minutes.
        binding.tvProfileValue.setAdapter(adapterAlert);

        /* Recycler that contains the list of apps to edit */
        binding.recyclerApps.setAdapter(edlVM.getEditDailyLimitModel().getAppAdapter());

        /* Setting the click of the back button in settings too */
        mainVM.getMenuModel().setClickBack(onClickBack);

        /* Setting click in back buttons of fragment and of settings (same behaviour) */
        binding.setMenuM(mainVM.getMenuModel());

        // This must be non-null, because setDailyLimit reads it at once and setAppList later reads
        // its limited apps. Setting it before loadApps keeps that order.
        DailyLimit storedDailyLimit = mainVM.getMainModel().getDailyLimit();

        /* Setting the value of dailylimit in the model (it will notify and update the UI) */
        edlVM.getEditDailyLimitModel().setDailyLimit(storedDailyLimit);

        /* Loading of the apps */
        loadApps();

        /* Return the binding's root */
        return binding.getRoot();
    }

    /**
     * Interface method called just after the onCreateView
     *
     * @param view               The view
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Method to load the apps with a Rx Observable
     */
    private void loadApps() {
        // getApps runs on an IO thread, including its setLoading(true) call. The list and
        // setLoading(false) are delivered on the main thread.
        Observable.fromCallable(this::getApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appDTOs -> {
                    // Loading is cleared on every delivery, before the null check.
                    mainVM.getMainModel().setLoading(false);

                    /* Update UI */
                    if (appDTOs != null) {
                        edlVM.getEditDailyLimitModel().setAppList(appDTOs);
                    }
                }, throwable -> mainVM.getMainModel().setLoading(false));

    }

    /**
     * Method that returns the list of populated apps
     *
     * @return A list of apps
     */
    public List<AppDTO> getApps() {
        /* Set up that it's loading */
        mainVM.getMainModel().setLoading(true);

        /* Preparing the variables to load the apps */
        PackageManager packageManager = getActivity().getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        /* Creating the app list */
        List<AppDTO> appList = new ArrayList<>();

        /* We go through all the applications in the phone */
        for (ApplicationInfo packageInfo : packages) {
            /* If it is of the system ignore it */
            if (packageInfo.publicSourceDir.contains("/system/")) {
                continue;
            }

            /* Setting up all the data for the application */
            String name = packageManager.getApplicationLabel(packageInfo).toString();
            // Apps whose label equals their package name are left out, along with the framework
            // package and the listed names and prefixes. contains matches anywhere in the name, so
            // "com.android" also drops com.android.chrome in this branch.
            String packageName = packageInfo.packageName;

            /* If the app is called as the packageName or it is an specific one then do not add it */
            if (!packageName.equals(name) &&
                    !packageName.equals("android") &&
                    !packageName.equals("com.quicinc.cne.CNEService.CNEServiceApp") &&
                    !packageName.equals("com.google.android.ext.services") &&
                    !packageName.equals("com.google.android.ext.shared") &&
                    !packageName.equals("com.google.android.onetimeinitializer") &&
                    !packageName.equals("com.google.android.googlequicksearchbox") &&
                    !packageName.equals("com.google.android.configupdater") &&
                    !packageName.equals("com.google.android.marvin.talkback") &&
                    !packageName.equals("com.google.android.apps.work.oobconfig") &&
                    !packageName.equals("com.google.android.apps.tachyon") &&
                    !packageName.equals("com.google.android.apps.turbo") &&
                    !packageName.equals("android.ui.overlay.ct") &&
                    !packageName.contains("com.google.android.apps.inputmethod") &&
                    !packageName.contains("com.google.android.inputmethod") &&
                    !packageName.contains("com.android") &&
                    !packageName.contains("com.qualcomm") &&
                    !packageName.contains("com.qti") &&
                    !packageName.contains("android.autoinstalls") &&
                    !packageName.contains("co.oblatia")) {

                /* We get the drawable and we create a patern with that application */
                Drawable icon = packageInfo.loadIcon(packageManager);
                // Icons are loaded here on the IO thread, so the adapter receives drawables that
                // are already loaded.
                AppDTO app = new AppDTO(name, packageName, icon);
                /* We add the app to the list */
                appList.add(app);
            } else if (packageName.equals("com.android.vending") ||
                    packageName.equals("com.android.chrome") ||
                    packageName.equals("com.android.settings")) {
                // These three packages fail the "com.android" test above and are re-admitted here.
                // For example, com.android.chrome lands in this branch.
                Drawable icon = packageInfo.loadIcon(packageManager);
                AppDTO app = new AppDTO(name, packageName, icon);
                appList.add(app);
            }
        }

        /* Returns the entire list */
        return appList;
    }

    /**
     * Interface method of the EditDailyLimit to show a dialog when the select days
     * to edit the time per day are selected
     *
     * @param minutes  Integer, number of minutes of the day
     * @param view     view of the day, its context is used for the dialog
     * @param positive positive button listener
     */
    @Override
    public void showDurationDialog(Integer minutes, View view, DialogInterface.OnClickListener positive) {
        // Any failure while building or showing the dialog is only printed. The user sees no
        // dialog and the day keeps its value.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(R.string.set_day_duration);

            /* We inflate the view to the builder */
            LayoutInflater inflater = this.getLayoutInflater();
            // The layout is inflated without a parent because the builder attaches it to the
            // dialog. That is why the model later finds these views through the Dialog.
            View dialogView = inflater.inflate(R.layout.dialog_choose_duration, null);

            /* Set the onchange behaviour to the switch */
            ((Switch) dialogView.findViewById(R.id.switchActivateDay))
                    .setOnCheckedChangeListener((compoundButton, checked) -> {
                        /* Changes to disable the minutes options on the spinners */
                        dialogView.findViewById(R.id.spinnerHoras).setEnabled(checked);
                        // The listener is attached before setChecked(true), so that call updates
                        // the spinners if it changes the state. The switch always opens checked,
                        // even for a day with no limit, so confirming without touching it stores
                        // the spinner values instead of clearing the day.
                        dialogView.findViewById(R.id.spinnerMinutos).setEnabled(checked);
                    });

            ((Switch) dialogView.findViewById(R.id.switchActivateDay)).setChecked(true);

            /*
             * We now create the adapters for the minutes and hours spinners and set the initial
             * selections based on the current data of the Model
             */
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.hours, R.layout.item_spinner);
            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getContext(), R.array.minutes5Interval, R.layout.item_spinner);

            /* We start with the hours */
            ((Spinner) dialogView.findViewById(R.id.spinnerHoras)).setAdapter(adapter);

            /* then with the minutes (this is in multiples of 5) */
            Integer selectedHours = 0;
            Integer selectedMinutes = 0;
            if (minutes != null) {
                selectedHours = minutes / 60;
                // Minutes become spinner positions in 5-minute steps and round down. 175 gives
                // hours position 2 and minutes position 11 (55 / 5), and 177 gives the same. The
                // model parses the chosen item text on confirm, so a value survives
                // open-and-confirm only if position k reads k hours and 5k minutes.
                selectedMinutes = (minutes % 60) / 5;
            }
            /* We select the current day preset if not we let the system decide it */
            ((Spinner) dialogView.findViewById(R.id.spinnerHoras)).setSelection(selectedHours);

            /* Minutes adapter */
            ((Spinner) dialogView.findViewById(R.id.spinnerMinutos)).setAdapter(adapter2);
            /* We select the current day preset if not we let the system decide it */
            ((Spinner) dialogView.findViewById(R.id.spinnerMinutos)).setSelection(selectedMinutes);

            builder.setView(dialogView);

            // The positive listener reads the spinners and writes the day. Cancel only dismisses,
            // so the day is left unchanged.
            builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes, positive);

            builder.setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss());

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarting the app limiter service
     */
    @Override
    public void restartService(){
        /* We start by checking if the service is running */
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list. Since API 26 this call only reports the app's
        // own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            /* If the service is found */
            if (AppLimiterService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
            }
        }

        /* If it was running we restart it */
        if (serviceRunning) {
            /* We restart the service in case it was active */
            Intent serviceIntent = new Intent(getContext(), AppLimiterService.class);
            // The service is started again only if stopService reports that it stopped an
            // instance. It is started as a foreground service, so it has to call startForeground
            // soon after starting.
            if (getContext().stopService(serviceIntent)) {
                ContextCompat.startForegroundService(getContext(), serviceIntent);
            }
        }
    }

    /**
     * ClickListener of the back button
     */
    private View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Preventing multiple clicks
            long mLastClickTime;
            // The last click time lives in the clicked view's tag, so each back button keeps its
            // own 1000 ms window. The tag must be absent or a Long, or the cast throws.
            if (v.getTag() != null) {
                mLastClickTime = (long) v.getTag();
            } else {
                mLastClickTime = 0;
            }

            // elapsedRealtime is monotonic, so a wall-clock change cannot reopen or extend the
            // window.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            v.setTag(SystemClock.elapsedRealtime());

            mainVM.setActiveFragment("DAILY_LIMITS_3");
        }
    };
}
