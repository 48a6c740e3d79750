/*
 * Hosts the app's main screen: a two-page pager, with the knob page first and the insights
 * overview second, inside a navigation drawer. After the layout exists, init wires the drawer, the
 * pager and its page-change listener, starts the TOS check and the PIN overlay, and then calls
 * respondToIntent. respondToIntent picks the page from the saved start-screen preference or a
 * Screen extra, and fetches an event for an EventId extra so it can show an invite dialog.
 * onResume sends the user to the block screen when a profile is active, or to the wizard when none
 * exist; otherwise it refreshes the drawer entries and queues pop-ups. Every page change is saved
 * through GlobalSettingsPrefs, so the next launch opens on that page.
 */
package co.oblatia.lifestyle.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.activities.group.AccountEditActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.access.AppturboUnlockTools;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.TOS;
import co.oblatia.lifestyle.core.other.analytics.Analytics;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.ActiveUser;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.TimeCheck;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.AccountNotFoundDialog;
import co.oblatia.lifestyle.fragments.group.AccountVerifyDialog;
import co.oblatia.lifestyle.fragments.group.EventInviteReceivedDialog;
import co.oblatia.lifestyle.fragments.group.KnobFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsOverviewFragment;
import co.oblatia.lifestyle.views.AppRater;
import co.oblatia.lifestyle.views.PINDialog;
import co.oblatia.lifestyle.views.PopUps;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import retrofit2.Call;
import retrofit2.Response;

/**
 * AndroidAnnotations generates the MainActivity_ subclass from this annotation. That subclass sets
 * the layout, injects the fromDeepLink extra and calls init once the views exist. This is why the
 * static intent builders at the end target MainActivity_ rather than this class.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    final static public String TAG = "MainActivity";

    /**
     * Extra key with its two accepted values. showScreen maps SCREEN_OFFTIME to page 0 and treats
     * every other string as the insights page.
     */
    final static public String EXTRA_SCREEN = "Screen";
    final static public String SCREEN_OFFTIME = "offtimeScreen";
    final static public String SCREEN_MY_DAY = "myDayScreen";

    /**
     * When this extra is non-empty, respondToIntent loads that event and shows an invite dialog.
     * The first pager page is also created with its flag set to false.
     */
    final static public String EXTRA_EVENT_ID = "EventId";

    private FragmentPagerAdapter pagerAdapter;

    @Extra boolean fromDeepLink;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private ViewPager pager;

    private AppPrefs prefs;
    private AppRater rater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // When a profile is running, the user is rerouted to the block screen. onResume repeats
        // this check.
        if(ProfileProvider.isProfileActive()){
            Log.d(TAG, "profile active -> reroute to block screen");
            GlobalContext.getCtx().showBlockScreen();
            finish();
        }
    }

    /**
     * Runs after setContentView in the generated subclass, so findViewById is valid here. drawer,
     * drawerToggle and pager are only set once this has run, and onResume, onBackPressed and
     * onKeyUp all use them.
     */
    @AfterViews void init(){

        drawer = (DrawerLayout) findViewById(R.id.drawer);

        // Pro users get a different header image at the top of the drawer.
        if(AccessControl.hasProAccess()){
            ((ImageView)drawer.findViewById(R.id.drawer_menu_top_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_drawer_menu_top_pro));
        }

        // The same string resource serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawer,
                R.string.app_name, R.string.app_name) {

            boolean isDrawerOpen = false;
            @Override
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };
        // The toggle must receive the drawer events so its icon follows the drawer. syncState in
        // onPostCreate then aligns it with the restored state.
        drawer.setDrawerListener(drawerToggle);
        setToolbar(R.id.toolbar, null, R.drawable.ic_action_menu);

        // There are exactly two pages. getItem and getPageTitle return null outside 0..1, and a
        // count of 2 keeps the pager from asking for those positions.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // The flag is true when there is no intent or its EventId extra fails
                        // Util.isSafeString, so a launch for an event invite builds this page with
                        // false. FragmentPagerAdapter only calls getItem when the fragment is not
                        // already in the manager, so a later onNewIntent does not rebuild the page
                        // with a new flag.
                        return KnobFragment.newInstance(getIntent()==null || !Util.isSafeString(getIntent().getStringExtra(EXTRA_EVENT_ID)));

                    case 1:
                        return InsightsOverviewFragment.newInstance();
                }

                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                switch (position) {
                    case 0:
                        return getResources().getString(R.string.activity_main_tabs_offtime);
                    case 1:
                        return getResources().getString(R.string.activity_main_tabs_insights);
                }

                return null;
            }
        };

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        final GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each selection saves which page is the start screen (true for page 0) and restyles
            // the toolbar. The knob page gets a blank title over a transparent bar, and insights
            // gets its title on a light grey bar.
            @Override
            public void onPageSelected(int position) {
                if(position==0) {
                    gPrefs.setStartScreen(true);
                    setToolbarTitle(R.string.blank);
                    setToolbarColor(R.color.transparent);
                } else {
                    gPrefs.setStartScreen(false);
                    setToolbarTitle(R.string.menu_insights);
                    setToolbarColor(R.color.grey_light);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        prefs = new AppPrefs();

        rater = new AppRater(this);

        // ask for TOS acceptance, close if declined
        TOS tos = new TOS(this);
        tos.startupCheck(this, new TOS.Listener() {
            @Override
            public void onTOSResponse(boolean accepted) {
                if(!accepted) finish();
            }
        });

        // A stored PIN locks the app (at the start, and when this screen closes): it is asked here.
        if (AccessControl.isLocked()) PINDialog.overlay((ViewGroup) findViewById(android.R.id.content));

        // Runs after the TOS check and the PIN overlay have started. The page switch and any
        // invite dialog therefore come from the launching intent.
        respondToIntent();
    }

    /**
     * setIntent is needed so that respondToIntent, and later getIntent calls, read the new extras
     * instead of those of the intent that first created the activity.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        respondToIntent();
    }

    /**
     * Works in two steps: first the saved start screen, then any Screen extra on top of it. Each
     * showScreen that changes the page fires onPageSelected, so an extra also overwrites the saved
     * preference. For example, if insights is saved and the intent comes from getIntentForOfftime,
     * the pager moves to page 0 and true is stored.
     */
    private void respondToIntent(){

        final GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();
        showScreen(gPrefs.getStartScreen() ? SCREEN_OFFTIME : SCREEN_MY_DAY);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (!TextUtils.isEmpty(extras.getString(EXTRA_SCREEN))) {
                showScreen(extras.getString(EXTRA_SCREEN));
            }
            // A non-empty EventId extra starts an asynchronous fetch with the stored API token.
            // Only onSuccess is handled here, and the other callbacks just defer to
            // Api.SuccessHandler.
            if (!TextUtils.isEmpty(extras.getString(EXTRA_EVENT_ID))) {
                // show a popup
                                                Api.Events.get(Api.getToken(), extras.getString(EXTRA_EVENT_ID)).enqueue(new Api.SuccessHandler<EventsApi.GetResponse>(this) {
                                                    @Override
                                                    public void onResponse(Call<EventsApi.GetResponse> call, Response<EventsApi.GetResponse> response) {
                                                        super.onResponse(call, response);
                                                    }

                                                    @Override
                                                    public void onSuccess(final EventsApi.GetResponse response) {
                                                        // The dialog is built from the event in the response
                                                        // and shown under the tag inviteReceivedDlg.
                                                        final DialogFragment fragment = EventInviteReceivedDialog.newInstance(response.event);
                                                        Util.showDialog(getSupportFragmentManager(), "inviteReceivedDlg", fragment, false);
                                                    }

                                                    @Override
                                                    public void onFailure(Call<EventsApi.GetResponse> call, Throwable t) {
                                                        super.onFailure(call, t);
                                                    }
                                                });
                                            }
                                        }
                                    }

    /**
     * The order matters. An active profile overrides everything and finishes the activity. Next, a
     * user with no profiles is rerouted to the wizard and nothing else runs. Only after both
     * checks are the toolbar, the drawer entries and the pop-ups refreshed.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.d(TAG, "onResume");

        if(ProfileProvider.isProfileActive()){
            Log.d(TAG, "profile active -> reroute to block screen");
            GlobalContext.getCtx().showBlockScreen();
            finish();
        } else {

            if (ProfileProvider.getInstance().getNumActiveProfiles() == 0) {
                // no profiles yet: send the user to the wizard to create the first one
                GlobalContext.getCtx().router.reRoute(this, WizardActivity_.firstProfile(this), getIntent(this));
                return;
            } else {

                // Sets the title for the current page here, because the page listener only runs
                // when the page changes.
                if (pager.getCurrentItem() == 1) {
                    setToolbarTitle(R.string.menu_insights);
                } else {
                    setToolbarTitle(R.string.blank);
                }

                Button schedulingButton = (Button) findViewById(R.id.menu_scheduling);
                // Pro users see the scheduling entry without its compound drawables, and the
                // donate entry is hidden. Everyone else sees the donate entry relabelled as the
                // go-pro item. requestLayout makes the button measure again after its drawables
                // are removed.
                if (AccessControl.hasProAccess()) {
                    schedulingButton.setCompoundDrawables(null, null, null, null);
                    schedulingButton.requestLayout();
                    findViewById(R.id.menu_donate).setVisibility(View.GONE);
                } else {
                    Button donateButton = (Button) findViewById(R.id.menu_donate);
                    donateButton.setText(R.string.menu_gopro);
                }

                // Closes a drawer that was left open when another screen was started from it.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                View rateView = findViewById(R.id.rate_app_space);
                // The rater only runs when the current layout contains the rate space view.
                if (rateView != null) {
                    rater.check(rateView);
                }

                // App turbo "apps of the day"
                long now = new Date().getTime();
                // The dialog appears only before a fixed cutoff moment and while
                // AppturboUnlockTools.shouldShowMessage is true. Calendar counts months from zero,
                // so the month argument is one less than the calendar month. Tapping the image in
                // the dialog closes it.
                Calendar cal = Calendar.getInstance();
                cal.set(2016, 11, 31);
                long expiry = cal.getTimeInMillis();
                if (now < expiry && AppturboUnlockTools.shouldShowMessage()) {
                    View view = getLayoutInflater().inflate(R.layout.dlg_app_of_the_day, null);
                    final Dialog dlg = new AlertDialog.Builder(this)
                            .setView(view)
                            .show();
                    view.findViewById(R.id.app_turbo_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                }

                // Runs at most once a day. The check is marked fresh before ActiveUser.checkAll
                // runs, so a run that fails waits another day before trying again. The runnable
                // executes right away on this thread.
                boolean isStale = TimeCheck.isStale(TimeCheck.Checkable.ActiveUser_, 1, TimeCheck.Period.DAYS);
                if (isStale) {
                    TimeCheck.markAsFresh(TimeCheck.Checkable.ActiveUser_);
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ActiveUser.checkAll(MainActivity.this);
                        }
                    };
                    runnable.run();
                }

                // Asks PopUps about each listed type on every resume. onPause clears whatever is
                // still queued, and the next onResume queues the types again.
                PopUps.checkAll(this,
                        PopUps.Type.Translation,
                        PopUps.Type.ProVersion,
                        PopUps.Type.UninstallMyTime,
                        PopUps.Type.Android51,
                        PopUps.Type.Android6,
                        PopUps.Type.StoriesContext,
                        PopUps.Type.Interview
                );
            }
        }

    }

    @Override protected void onPause() {
        super.onPause();

        // Drops the pop-ups queued in onResume that are still pending while the screen leaves the
        // foreground.
        PopUps.clearQueue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Locks again when the activity is destroyed, so the next init shows the PIN overlay once
        // more.
        AccessControl.lock();
    }

    /**
     * Back closes an open drawer first. Otherwise it finishes this activity without calling the
     * default handling.
     */
    @Override public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        // The hardware menu key opens or closes the drawer and consumes the event. Every other key
        // goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else
                drawer.openDrawer(Gravity.START);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    /**
     * Toolbar items for the two pages switch pages directly. Everything else goes to the drawer
     * toggle, which handles the home icon and returns false for items it does not handle.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_offtime:
                showScreen(SCREEN_OFFTIME);
                return true;
            case R.id.menu_my_day:
                showScreen(SCREEN_MY_DAY);
                return true;
        }

        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Click handler for the drawer entries. An open drawer is closed first, and then the entry
     * either switches page or starts another screen. Ids that are not listed do nothing.
     */
    @SuppressLint("InflateParams")
    public void onClickMenu(View v) {

        if(drawer!=null && drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }

        switch (v.getId()) {
            case R.id.menu_offtime:
                showScreen(SCREEN_OFFTIME);
                break;
            case R.id.menu_scheduling:
                // Scheduling needs pro access and at least one active profile. Without pro access
                // the donate screen opens with the recurring_schedule source, and without a
                // profile a toast explains that one must be created first.
                if (!AccessControl.hasProAccess()) {
                    startActivity(DonateActivity.getIntent(this, "recurring_schedule"));
                } else {
                    if(!(ProfileProvider.getInstance().getNumActiveProfiles() > 0)){
                        Toast.makeText(this, R.string.rs_need_first_create_profile_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(this, SchedulingActivity.class));
                    }
                }
                break;
            case R.id.menu_protocol:
                startActivity(EventListActivity.getIntent(this));
                break;
            case R.id.menu_insights:
                showScreen(SCREEN_MY_DAY);
                break;
            case R.id.menu_goals:
                startActivity(new Intent(this, GoalsActivity.class));
                break;
            case R.id.menu_compare:
                startActivity(new Intent(this, ComparisonActivity.class));
                break;
            case R.id.menu_donate:
                Intent intent = DonateActivity.getIntent(this, "drawer-menu");
                startActivity(intent);
            break;
            case R.id.menu_account:
                // Chains two dialogs. A verified account opens the account editor. Otherwise
                // AccountNotFoundDialog appears, and an account it returns is greeted by full name
                // in a toast. activity holds this screen, because inside the listeners this refers
                // to the listener.
                final AccountVerifyDialog fragment = AccountVerifyDialog.newInstance();
                final Context activity = this;
                fragment.setListener(new AccountVerifyDialog.Listener() {
                    @Override
                    public void onVerificationResult(boolean verified) {
                        if(verified){
                            startActivity(AccountEditActivity.getIntent(activity));
                        } else {
                            final AccountNotFoundDialog newFragment = AccountNotFoundDialog.newInstance();
                            newFragment.setListener(new AccountNotFoundDialog.Listener() {
                                @Override
                                public void onAccountReturned(Account account) {
                                    Toast.makeText(activity, getResources().getString(R.string.account_login_success, account.firstName + " " + account.lastName), Toast.LENGTH_SHORT).show();
                                }
                            });
                            Util.showDialog(getSupportFragmentManager(), "accountCreateDialog", newFragment, true);
                        }
                    }
                });
                Util.showDialog(getSupportFragmentManager(), "verificationDialog", fragment, false);

                break;
            case R.id.menu_global_settings:
                startActivity(new Intent(this, GlobalSettingsActivity.class));
                break;
            case R.id.menu_feedback:
                showFeedbackDialog();
                break;
            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable dialog with two choices, and each one closes the dialog after starting
     * its target. One opens the feedback screen. The other records an FAQ screen view and opens
     * the FAQ page in a browser.
     */
    private void showFeedbackDialog(){
        View view = getLayoutInflater().inflate(R.layout.activity_start_support, null);
        final Dialog dlg = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .show();

        view.findViewById(R.id.support_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), FeedbackActivity.class));
                dlg.dismiss();
            }
        });

        view.findViewById(R.id.support_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsFactory.getAnalytics().enterScreen("FAQ");

                // For example, a device language of de gives the de path, and fr falls back to en.
                String lang = "en";
                // German locales get the German FAQ, all others the English one
                if( Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()) ) {
                    lang = "de";
                }

                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://vendor.example/faq/" + lang)));
                dlg.dismiss();
            }
        });
    }

    /**
     * Changes page without smooth scrolling. Any value other than SCREEN_OFFTIME, null included,
     * selects insights. A real change runs onPageSelected, which saves the start screen and
     * restyles the toolbar.
     */
    public void showScreen(String screen) {
        if (SCREEN_OFFTIME.equals(screen)) {
            pager.setCurrentItem(0, false);
        } else {
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * Static, so other screens can call it after switching logging. If logging was just enabled
     * and the notification question has never been answered (isSet false), it asks once. Otherwise
     * it shows a toast with the current habit-logging state. Cancelling the dialog with back does
     * not reach the click listener, so nothing is stored and the question returns next time.
     */
    public static void showLoggingChangeMessage(Activity act, boolean enabled) {

        Log.d(TAG, "showLoggingChangeMessage");

        final GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();

        Log.d(TAG, "enabled: " + enabled);
        Log.d(TAG, "gPrefs.insightsNotificationShown(): " + gPrefs.insightsNotificationShown());

        if (enabled && !gPrefs.insightsNotificationShown().isSet) {

            final Analytics an = AnalyticsFactory.getAnalytics();
            an.customEvent("notif-query", "shown", null);

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button counts as enabled, and the negative button stores
                    // false. Either way the answer is saved, so the question is not asked again,
                    // and analytics logs the choice.
                    final boolean enabled = (which == DialogInterface.BUTTON_POSITIVE);
                    gPrefs.setInsightsNotificationShown(enabled);
                    dialog.dismiss();
                    an.customEvent("notif-query", enabled ? "enabled" : "disabled", null);
                }
            };

            new AlertDialog.Builder(act)
                    .setTitle(R.string.insights_notif_query_title)
                    .setCancelable(true)
                    .setMessage(R.string.insights_notif_query_message)
                    .setPositiveButton(R.string.insights_notif_query_enable, clickListener)
                    .setNegativeButton(R.string.insights_notif_query_disable, clickListener)
                    .show();
        } else {
            Toast.makeText(act,
                    gPrefs.isHabitLogging() ? R.string.insights_activated : R.string.insights_deactivated,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the Screen extra, which respondToIntent uses to open the knob page and, as a result,
     * save it as the start screen.
     */
    public static Intent getIntentForOfftime(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity_.class);
        intent.putExtra(EXTRA_SCREEN, SCREEN_OFFTIME);
        return intent;
    }

    /**
     * Like getIntentForOfftime, but selects the insights page.
     */
    public static Intent getIntentForInsights(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity_.class);
        intent.putExtra(EXTRA_SCREEN, SCREEN_MY_DAY);
        return intent;
    }

    /**
     * A plain intent with no extras, so respondToIntent opens the saved start screen.
     */
    public static Intent getIntent(Context ctx){
        Intent intent = new Intent(ctx, MainActivity_.class);
        return intent;
    }

}
