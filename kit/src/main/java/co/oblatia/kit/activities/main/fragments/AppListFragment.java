/*
 * Lists the installed apps the user can choose to block and saves the chosen apps into the
 * blocking profile being edited. On creation it builds a new AppAdapter and stores it in the
 * shared main model. It then loads the app list on a background thread and pushes the result into
 * that model. The back action reads the checked apps from the same adapter, so the adapter has to
 * be set before back is pressed. Going back moves the flow to the second blocking-profile creation
 * step.
 */
package co.oblatia.kit.activities.main.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppAdapter;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.databinding.FragmentMain15AppListBinding;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment {

    String TAG = "AppListFragment";
    FragmentMain15AppListBinding binding;
    MainViewModel mainVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_1_5_app_list, container, false);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());
        mainVM.getMenuModel().setTittle(getString(R.string.blocked_apps_tittle));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerApps.setLayoutManager(linearLayoutManager);
        binding.recyclerApps.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerApps.addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        DividerItemDecoration.VERTICAL));
        AppAdapter appAdapter = new AppAdapter(getActivity());
        // The adapter is kept in the main model, not only in the RecyclerView, so onClickBack can
        // read the checked apps from it later.
        mainVM.getMainModel().setAppAdapter(appAdapter);
        binding.recyclerApps.setAdapter(mainVM.getMainModel().getAppAdapter());
        // The select-all switch only forwards its state to the adapter. Checking it selects every
        // listed app, and unchecking it clears them.
        binding.switchSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mainVM.getMainModel().getAppAdapter().setSelectAll(isChecked);
        });

        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        // Loading starts on every view creation, and each time it starts with a fresh adapter.
        loadApps();
        return binding.getRoot();
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * getApps runs on an RxJava IO thread and its result is delivered on the main thread. The
     * loading flag is cleared on success and on error, so a failed scan still hides the spinner.
     * The list is only replaced when the result is not null.
     */
    private void loadApps() {
        Observable.fromCallable(() -> getApps())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appDTOs -> {
                    mainVM.getMainModel().setLoading(false);
                    if (appDTOs != null) {
                        mainVM.getMainModel().setAppList(appDTOs);
                    }
                }, throwable -> mainVM.getMainModel().setLoading(false));
    }

    /**
     * Lists the launchable, user-facing apps as AppDTOs with their label, package name and icon.
     * Each app goes through two checks. If the package is not in the exclusion list, it is kept
     * only when its APK is not under /system/. If it is in the exclusion list, it is kept only
     * when it is one of the explicitly allowed packages in the else branch. Example:
     * com.android.settings contains "com.android", so it skips the first branch, matches the else
     * list and is added even though it is a system app.
     */
    public List<AppDTO> getApps() {
        mainVM.getMainModel().setLoading(true);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ApplicationInfo> pkgAppsList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<AppDTO> appDTOList = new ArrayList<>();
        for (ApplicationInfo applicationInfo : pkgAppsList) {
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            String packageName = applicationInfo.packageName;
            // These are substring matches, not prefix matches, so any package containing one of
            // the fragments is excluded. That includes this app's own package families. An app
            // whose label is the same as its package name is also treated as having no real label
            // and is excluded.
            if (!(packageName.equals(appName)
                    || packageName.equals("android")
                    || packageName.equals("com.quicinc.cne.CNEService.CNEServiceApp")
                    || packageName.equals("com.google.android.ext.services")
                    || packageName.equals("com.google.android.ext.shared")
                    || packageName.equals("com.google.android.onetimeinitializer")
                    || packageName.equals("com.google.android.googlequicksearchbox")
                    || packageName.equals("com.google.android.configupdater")
                    || packageName.equals("com.google.android.marvin.talkback")
                    || packageName.equals("com.google.android.apps.work.oobconfig")
                    || packageName.equals("com.google.android.apps.tachyon")
                    || packageName.equals("com.google.android.apps.turbo")
                    || packageName.equals("android.ui.overlay.ct")
                    || packageName.contains("com.google.android.apps.inputmethod")
                    || packageName.contains("com.google.android.inputmethod")
                    || packageName.contains("com.android")
                    || packageName.contains("com.qualcomm")
                    || packageName.contains("com.qti")
                    || packageName.contains("android.autoinstalls")
                    || packageName.contains("co.oblatia.kit")
                    || packageName.contains("co.oblatia.alpha")
                    || packageName.contains("co.oblatia.beta")
            )) {
                // The install path of the APK separates preinstalled system apps from
                // user-installed ones.
                if (!applicationInfo.publicSourceDir.contains("/system/")) {
                    Drawable appIcon = applicationInfo.loadIcon(packageManager);
                    appDTOList.add(new AppDTO(appName, packageName, appIcon));
                }
            } else if (packageName.equals("com.android.vending") || packageName.equals("com.android.chrome") || packageName.equals("com.android.settings") || packageName.contains("com.samsung.")) { //soporte de apps especiales
                Drawable appIcon = applicationInfo.loadIcon(packageManager);
                appDTOList.add(new AppDTO(appName, packageName, appIcon));
            }
        }
        return appDTOList;
    }

    /**
     * The view's tag holds the time of the last accepted click, from elapsedRealtime in
     * milliseconds, which makes this a simple debounce. First click: the tag is null, so it is
     * treated as 0. The difference is large, so the click passes and the time is stored. A second
     * click 400 ms later gives 400 < 1000 and is ignored. Accepted clicks set the owner and the
     * checked apps on the profile, refresh it, and then navigate.
     */
    private View.OnClickListener onClickBack = view -> {
        if (SystemClock.elapsedRealtime() - (view.getTag() != null ? (long) view.getTag() : 0) < 1000L) {
            return;
        } else {
            view.setTag(SystemClock.elapsedRealtime());
        }
        Integer userId = AppSafePreferences.getUserIdInt();
        mainVM.getMainModel().getBlockingProfile().setProfileUserOwner(userId);
        mainVM.getMainModel().getBlockingProfile().setBlockedApps(mainVM.getMainModel().getAppAdapter().getCheckedAppList());
        mainVM.getMainModel().refreshBlockingProfile();
        mainVM.setActiveFragment("CREATE_BLOCKING_PROFILE_2");
    };
}
