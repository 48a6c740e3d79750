/*
 * Shows the program section: a tab pager of event lists plus an add-event action wired into the
 * shared menu model. Creating the view binds the activity-scoped MainViewModel and hands the add
 * listener to its menu model. onViewCreated attaches the pager and tabs and restores the last tab.
 * Tab choices are written back to the main model. Clicking add goes through a permission check and
 * a premium check before the event-type dialog. Picking a type there switches the active fragment
 * through the view model.
 */
package co.oblatia.kit.activities.main.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.ProgramFragmentPagerAdapter;
import co.oblatia.kit.activities.permissionViewPager.PermisionViewpagerActivity;
import co.oblatia.kit.databinding.FragmentMain21ProgramBinding;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.Utils;

import com.google.android.material.tabs.TabLayout;

public class ProgramFragment extends Fragment {

    // The binding of fragment with xml layout
    FragmentMain21ProgramBinding binding;

    // The shared view model with main Activity
    MainViewModel mainVM;

    // Click listeners

    private View.OnClickListener onClickAddEvent = v -> {
        // The view's tag holds the time of the last accepted click, so clicks within one second
        // are dropped. For example, clicks at 5000 ms and 5600 ms differ by 600, so the second one
        // returns here.
        long lastClickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        v.setTag(SystemClock.elapsedRealtime());

        // Without permissions, the cached HAS_CHECKED_PERMISSIONS flag decides the path. If it is
        // set, the user goes on to event creation. If not, the permission screen opens instead.
        if (!Utils.hasPermissions(getActivity())) {

            // Check Permissions with SharedPreferences cache

            boolean checkedPermissions = OfftimeApp.get().getUserSP().getBoolean("HAS_CHECKED_PERMISSIONS", false);
            if (checkedPermissions) {
                if (AppSafePreferences.isLoggedUserPremium()) {
                    showDialogCreateEvent();
                } else {
                    // Cancelling the premium dialog still leads to the event-type dialog, so
                    // non-premium users can go on after dismissing it.
                    DialogInterface.OnCancelListener onCancelListenerNO = (dialog) -> {
                        showDialogCreateEvent();

                    };
                    mainVM.getMainInterface().showPremiumDialog(onCancelListenerNO);
                }
            } else {
                Intent openPermissions = new Intent(getActivity(), PermisionViewpagerActivity.class);
                getActivity().startActivity(openPermissions);
            }

        } else {

            // Same premium branching as the cached-permission path above.
            if (AppSafePreferences.isLoggedUserPremium()) {
                showDialogCreateEvent();
            } else {
                DialogInterface.OnCancelListener onCancelListenerNO = (dialog) -> {
                    showDialogCreateEvent();
                };
                mainVM.getMainInterface().showPremiumDialog(onCancelListenerNO);

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_main_2_1_program, container, false);

        // The view model is scoped to the activity, so the title, click handlers and selected tab
        // are shared with the activity and its other fragments.
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        mainVM.getMenuModel().setTittle(getString(R.string.program_section_navigation_bar));
        // The add button lives in the shared menu model, so this fragment must install its own
        // handler each time its view is created.
        mainVM.getMenuModel().setClickAddEvent(onClickAddEvent);
        binding.setMenuM(mainVM.getMenuModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPagerProgram);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutEvents);

        viewPager.setAdapter(new ProgramFragmentPagerAdapter(getChildFragmentManager()));

        // Passing true lets the tabs follow changes to the adapter's pages.
        tabLayout.setupWithViewPager(viewPager, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored in the shared model so it can be restored when this view
                // is rebuilt.
                mainVM.getMainModel().setTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Only position 1 passes this check. Position 0 is the tab already shown after setup, and
        // values of 2 or more are ignored.
        if (mainVM.getMainModel().getTabSelected()>0 && mainVM.getMainModel().getTabSelected()<2){
            TabLayout.Tab tab = tabLayout.getTabAt(mainVM.getMainModel().getTabSelected());
            if (tab!=null){
                tab.select();
            }
        }
    }

    /**
     * The positive button and the negative button each open a different create-event fragment by
     * its key. The neutral button only closes the dialog.
     */
    public void showDialogCreateEvent(){
        // Make a popup (Dialog) to choose an Event
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_option_program_offtime_label);
        builder.setPositiveButton(R.string.daily_program_block_label, (paramDialogInterface, paramInt) -> {
            mainVM.setActiveFragment("CREATE_EVENT_DAILY_2");

        });
        builder.setNegativeButton(R.string.punctual_program_block_label, (paramDialogInterface, paramInt) -> {
            mainVM.setActiveFragment("CREATE_EVENT_PUNCTUAL_4");

        });
        builder.setNeutralButton(R.string.photo_sheet_option3, (paramDialogInterface, paramInt) -> {
            paramDialogInterface.dismiss();
        });
        builder.show();
    }

}
