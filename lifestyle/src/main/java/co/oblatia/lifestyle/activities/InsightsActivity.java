/*
 * Hosts the insights screens as tabs in a ViewPager and keeps one time period and query type
 * shared across them. onCreate picks the opening page from an intent tag, and on each page switch
 * the shown fragment is handed the current period and query type, which fragments update through
 * the Listener callbacks. The menu toggles app filtering, which rebuilds the pages, and turns
 * habit logging on or off.
 */
package co.oblatia.lifestyle.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.share.SimpleShare;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailFragment;
import co.oblatia.lifestyle.views.adapters.InsightsDetailFragmentPagerAdapter;

import java.util.Date;

public class InsightsActivity extends BaseActivity implements InsightsDetailFragment.Listener {

    public static final String TAG = "InsightsActivity";
    public static final String EXTRA_SCREEN = "co.oblatia.lifestyle.InsightsActivity.String";

    /**
     * Starts as today and is replaced whenever a fragment reports a new period.
     */
    FactPeriod factPeriod;

    String firstScreenTag;
    InsightsDetailFragment.QueryType queryType;

    private GlobalSettingsPrefs gprefs = GlobalSettingsPrefs.getInstance();


    private InsightsDetailFragmentPagerAdapter pagerAdapter;
    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        setToolbar(R.id.toolbar, R.string.activity_insights_title);



        // Used when the intent has no extras, opening the comms page at index 3.
        firstScreenTag = "InsightsDetailCommsFrag";

        Bundle b = getIntent().getExtras();
        if(b != null) {
            // When extras exist but carry no screen tag, the tag becomes empty, the switch below
            // matches nothing and the first page opens; queryType is read only when a tag is given
            // and otherwise stays null.
            firstScreenTag = b.getString(EXTRA_SCREEN, "");
            if(!firstScreenTag.isEmpty()) queryType = (InsightsDetailFragment.QueryType)b.getSerializable("co.oblatia.lifestyle.InsightsDetailFragment.QueryType");
        }

        factPeriod = FactPeriod.Day(new Date());

        pagerAdapter = new InsightsDetailFragmentPagerAdapter(this, queryType, factPeriod);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        int firstScreen = 0;

        // Maps a screen tag to its page index; an unknown tag leaves index 0.
        switch (firstScreenTag) {

            case "InsightsDetailScoreFrag":
                firstScreen = 0;
                break;

            case "InsightsDetailDeviceFrag":
                firstScreen = 1;
                break;

            case "InsightsDetailAppsFrag":
                firstScreen = 2;
                break;

            case "InsightsDetailCommsFrag":
                firstScreen = 3;
                break;

            case "InsightsDetailFactsFrag":
                firstScreen = 4;
                break;
        }

        pager.setCurrentItem(firstScreen);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Finds the fragment under the tag "android:switcher:<pager id>:<position>"; pages
                // not yet created return null and are skipped. Syncing here lets a page show the
                // period and query type chosen on another page.
                InsightsDetailFragment newfragment = (InsightsDetailFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
                if(newfragment != null){
                    newfragment.syncParams(factPeriod,queryType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs = (TabLayout)findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Devices with a hardware menu button get a different menu resource with its more-options
        // item always shown in the bar.
        if (Util.hasHardwareMenuButton()) {
            Log.d(TAG, "force options menu");
            inflater.inflate(R.menu.menu_habitlab_force_opt, menu);
            menu.findItem(R.id.menu_action_more_options).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        } else {
            Log.d(TAG, "regular menu");
            inflater.inflate(R.menu.activity_insights, menu);
        }

        // The inflated menu defaults to the running state, so only the stopped state needs
        // changing here.
        if(!GlobalSettingsPrefs.getInstance().isHabitLogging()) {
            MenuItem item = menu.findItem(R.id.menu_action_control);
            item.setIcon(R.drawable.ic_toggle_off);
            item.setTitle(R.string.menu_action_start);
        }

        // The item is checked when apps are not filtered, the inverse of the stored setting.
        menu.findItem(R.id.menu_barchart_show_filtered_apps).setChecked(!gprefs.areAppsFiltered());

        menu.findItem(R.id.menu_action_control).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.menu_action_share:
                Log.d(TAG, "Share!");
                SimpleShare.shareScreen(this);
                break;
            case R.id.menu_barchart_show_filtered_apps:
                boolean newFilteredApps = !gprefs.areAppsFiltered();
                // After saving the inverted filter setting, the item keeps the same inverse
                // meaning as in onCreateOptionsMenu.
                gprefs.setFilterApps(newFilteredApps);
                item.setChecked(!newFilteredApps);
                int index = pager.getCurrentItem();
                // Setting the same adapter again makes the pager rebuild its pages with the new
                // filter, and the saved index keeps the user on the same tab.
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(index);


                break;
            case R.id.menu_action_control:

                boolean enabled = !gprefs.isHabitLogging();
                gprefs.setHabitLogging(enabled);

                item.setIcon(enabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
                item.setTitle(enabled ? R.string.menu_action_stop : R.string.menu_action_start);

                MainActivity.showLoggingChangeMessage(this, enabled);

                // Permissions are requested only when logging is turned on.
                if(enabled) AppDetector.getDetector(this).requestPermissionsIfNeeded();

                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onFactPeriodChanged(FactPeriod fp) {
        // Kept so the next selected page can be synced in onPageSelected.
        this.factPeriod = fp;
    }

    @Override
    public void onQueryTypeChanged(String tag, InsightsDetailFragment.QueryType qt) {
        // The tag argument is not used; only the query type is kept for later page switches.
        this.queryType = qt;
    }



}
