/*
 * Hosts a five-page permission walkthrough: a ViewPager with tabs shows one fragment per
 * permission group, and a shared PermissionViewpagerModel holds the grant flags and the selected
 * page for data binding. The activity implements PermissionViewPagerInterface, so click listeners
 * in the view model call back here to open a runtime permission dialog or the matching system
 * settings screen. On every resume, every activity result and every multi-permission result,
 * checkPermissions runs again; it rewrites the model's flags from the live system state, which
 * refreshes the bound views.
 */
package co.oblatia.kit.activities.permissionViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.news.NewsActivity;
import co.oblatia.kit.constants.General_Constants;
import co.oblatia.kit.databinding.ActivityPermissionViewPagerBinding;

import java.util.List;

public class PermisionViewpagerActivity extends FragmentActivity implements PermissionViewPagerInterface {

    /**
     * Generated binding for activity_permission_view_pager; onCreate uses its pager and tabLayout
     * views and fills its permiM, permiVM and menuM variables.
     */
    ActivityPermissionViewPagerBinding binding;
    /**
     * onCreate builds a new model each time and hands it to the view model, so the view model
     * points at the model of the latest activity instance.
     */
    PermissionViewpagerModel permissionViewpagerModel;
    PermissionViewpagerViewModel permissionViewpagerViewModel;

    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link androidx.fragment.app.FragmentStatePagerAdapter}.
     */
    PermissionCustomPagerAdapter mSectionsPagerAdapter;

    private final String TAG = PermisionViewpagerActivity.class.getSimpleName();

    /**
     * Info button handler passed to the menu: it shows a dialog explaining the permissions, and
     * the dialog's only button closes it.
     */
    private View.OnClickListener onClickInfo = v -> {
        AlertDialog.Builder builder = new AlertDialog.Builder(PermisionViewpagerActivity.this);
        builder.setTitle(R.string.permissions);
        builder.setMessage(R.string.permission_info);
        builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes, (dialog, which) ->{
            dialog.dismiss();
        });
        builder.show();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission_view_pager);

        // The model must get this activity as its interface and be set on the view model before
        // binding or checkPermissions, because the click handlers and the checks call through it.
        permissionViewpagerViewModel = ViewModelProviders.of(this).get(PermissionViewpagerViewModel.class);
        permissionViewpagerModel = new PermissionViewpagerModel();
        permissionViewpagerModel.setPermissionInterface(this);
        permissionViewpagerViewModel.setModel(permissionViewpagerModel);


        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new PermissionCustomPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        binding.pager.setAdapter(mSectionsPagerAdapter);
        // Passing true lets the tabs refresh when the adapter's data changes; there is one tab per
        // page of the five-page adapter.
        binding.tabLayout.setupWithViewPager(binding.pager, true);

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the model's selectedPage equal to the visible page, and the model
                // re-notifies all five states. Example: swiping to page 2 makes getState3 return 1
                // or 3 and drops the previous page's state by 1.
                permissionViewpagerModel.setSelectedPage(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The model keeps the pager so that onClickNavigatePage in the view model can switch pages
        // from a button.
        permissionViewpagerViewModel.getPermissionViewpagerModel().setPager(binding.pager);

        //setup menu
        MenuModel menuM = new MenuModel();
        menuM.setTittle(OfftimeApp.get().getString(R.string.permissions));
        menuM.setClickInfo(onClickInfo);
        // The back button only closes this screen, and no result is set.
        menuM.setClickBack(v-> {
            finish();
        });

        //set binding
        binding.setPermiM(permissionViewpagerViewModel.getPermissionViewpagerModel());
        binding.setPermiVM(permissionViewpagerViewModel);
        binding.setMenuM(menuM);

        // Records in the user preferences that the permission screen was opened. This is written
        // on every creation, whatever is granted.
        OfftimeApp.get().getUserSP().edit().putBoolean("HAS_CHECKED_PERMISSIONS", true).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on each resume picks up grants the user made in system settings while
        // this screen was in the background.
        permissionViewpagerViewModel.checkPermissions(this);
    }

    @Override
    public void requestSimplePermissions(List<String> permissions) {
        // A null or empty list is ignored, so no empty request reaches ActivityCompat.
        if(permissions!=null && !permissions.isEmpty()) {
            String[] perms = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, perms, General_Constants.INTENTS.PERMISSION_MULTIPLE);
        }
    }

    @Override
    public void requestNotification() {
        // Notification-listener access has no runtime dialog, so the user goes to the system
        // settings screen, and checkPermissions later reads the outcome from the system.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, General_Constants.INTENTS.PERMISSION_NOTIFICATION_LISTENER_PERMISSION);
    }

    @Override
    public void requestDND() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, General_Constants.INTENTS.PERMISSION_NOTIFICATION_ADMIN_PERMISSION);
    }

    @Override
    public void requestDrawOverlay() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This request code is a literal, and onActivityResult does not branch on request codes,
        // so its value does not change how the result is handled.
        startActivityForResult(intent, 19924);
    }

    @Override
    public void requestUsageStats() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, General_Constants.INTENTS.PERMISSION_USAGE_STATS_PERMISSION);
    }

    @Override
    public void requestBattery() {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, General_Constants.INTENTS.PERMISSION_IGNORE_BATTERY_OPTIMIZATION);
    }

    @Override
    public void batteryTutorial() {
        // Launches NewsActivity with IS_BATTERY_TUTORIAL set to true, without waiting for a
        // result.
        Intent batteryTutorialIntent = new Intent(this, NewsActivity.class);
        batteryTutorialIntent.putExtra("IS_BATTERY_TUTORIAL", true);
        startActivity(batteryTutorialIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, for any request code and even a cancel, triggers a full check, because
        // grant state is read from the system and not from resultCode.
        permissionViewpagerViewModel.checkPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the multi-permission request code leads to a check here; other codes go to super
        // and nothing more.
        switch (requestCode) {
            case General_Constants.INTENTS.PERMISSION_MULTIPLE: {
                permissionViewpagerViewModel.checkPermissions(this);
            }
        }
    }
}
