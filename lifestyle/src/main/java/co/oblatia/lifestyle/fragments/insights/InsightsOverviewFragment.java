/*
 * Builds the insights home screen: today's usage figures (device sessions, top contact, top app,
 * device time, score and optionally a goal), an optional campaign banner, banners about logging
 * and app-tracking permission, and a three-step tips overlay. onCreateView picks one of two
 * layouts depending on whether the next campaign is active. The @AfterViews init then wires the
 * listeners and, for an active campaign, fills the banner once its details arrive. onResume either
 * restarts the tips overlay, while the tips flag is unset, or refreshes the banners and calls
 * fillFacts. fillFacts runs one loader per figure for the current day and reposts itself every
 * REFRESH_DELAY until onPause removes it.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.GoalsActivity;
import co.oblatia.lifestyle.activities.InsightsActivity;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.activities.group.CampaignActivity;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.habitlab.PastLogger;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.AccountNotFoundDialog;
import co.oblatia.lifestyle.fragments.group.AccountVerifyDialog;
import co.oblatia.lifestyle.views.loaders.AppTimeLoader;
import co.oblatia.lifestyle.views.loaders.DeviceSessionsLoader;
import co.oblatia.lifestyle.views.loaders.DeviceTimeLoader;
import co.oblatia.lifestyle.views.loaders.GoalLoader;
import co.oblatia.lifestyle.views.loaders.InfoSnippetLoader;
import co.oblatia.lifestyle.views.loaders.ScoreLoader;
import co.oblatia.lifestyle.views.loaders.TopContactLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class InsightsOverviewFragment extends BaseFragment implements PastLogger.ProgressListener
{
  private static final String TAG= "InsightsOverviewFragment";

  /**
   * Injected after onCreateView returns, so none of these views can be touched before init runs;
   * campaignView is null-checked in onResume and in the overlay handler, so those spots tolerate a
   * layout without it.
   */
  @ViewById(R.id.banner_app_tracking)                       View appTrackingBanner;
  @ViewById(R.id.fragment_insights_overview_contacts)       View contactsView;
  @ViewById(R.id.fragment_insights_overview_app_usage)      View appUsageView;
  @ViewById(R.id.fragment_insights_overview_goal)           View goalView;
  @ViewById(R.id.fragment_insights_overview_body)           View body;
  @ViewById(R.id.campaignContainer)                         View campaignContainer;
  @ViewById(R.id.campaign)                                  View campaignView;

  /**
   * Root view cached in init; setBannerVisibility, setupClickHandler, fillFacts and onPause all
   * look up views or post runnables through it, so it must be set before any of them run.
   */
  private View view;
  private MenuItem loggingButton;
  /**
   * Set once in onCreateView from CampaignManager.getNextCampaign; it decides the layout and is
   * read again by the banner click handler and campaignInfoClicked, which use its id and url
   * rather than the refreshed copy passed to the listener.
   */
  private Campaign campaign;
  private AppPrefs prefs;
  private GlobalSettingsPrefs gPrefs;

  /**
   * Casts the host activity to MainActivity, so this button works only while the fragment is
   * hosted there.
   */
  @Click(R.id.habitlab_action_take_offtime)
  void takeOfftime() {
    ((MainActivity)getActivity()).showScreen("offtimeScreen");
  }

  @Click(R.id.campaignInfoContainer)
  void campaignInfoClicked() {
    // campaign.id is read directly, so this handler relies on campaign having been set in
    // onCreateView; the dialog shows the description from the freshly fetched details, whose
    // parameter shadows the field.
    CampaignManager.getCampaignDetails(ctx, campaign.id, new CampaignManager.Listener()
    {
      @Override
      public void onDetailsRefreshed(Campaign campaign)
      {
        new AlertDialog.Builder(ctx)
                .setTitle(null)
                .setCancelable(true)
                .setMessage(campaign.lang.description)
                .setPositiveButton(R.string.general_ok, null)
                .show();
      }
    });
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ctx = getActivity();
    // ctx is assigned here because init, which runs later, and the campaign callbacks use it.
    campaign = CampaignManager.getNextCampaign(ctx);

    View view;
    // Picks fragment_insights_overview2 only for an active campaign; init repeats the test before
    // touching the campaign views.
    if (campaign != null && campaign.isActive()) {
      view = inflater.inflate(R.layout.fragment_insights_overview2, container, false);
    } else {
      view = inflater.inflate(R.layout.fragment_insights_overview, container, false);
    }
    return view;
  }

  /**
   * Host activity captured in onCreateView and used as the Context for campaign requests, dialogs
   * and toasts.
   */
  private Context ctx;

  @AfterViews
  void init()
  {
    view = getView();
    // Campaign details arrive asynchronously through the listener, so everything inside it runs
    // later, possibly after the user has left the screen.
    if (campaign != null && campaign.isActive()) {

      CampaignManager.getCampaignDetails(ctx, campaign.id, new CampaignManager.Listener()
      {
        @Override
        public void onDetailsRefreshed(Campaign c)
        {
          // The callback can arrive after the fragment has been detached, when getActivity()
          // returns null and the metrics lookup below would fail.
          if (getActivity() == null) return;
          DisplayMetrics metrics = new DisplayMetrics();
          getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
          // Makes the body 1.3 times the screen height to leave room for the banner; a
          // 1920-pixel-high display gives a body of 2496 pixels.
          body.getLayoutParams().height = (int) (metrics.heightPixels * 1.3f);
          body.requestLayout();

          campaignContainer.setVisibility(View.VISIBLE);

          int imageColor = CampaignManager.getColor(ctx, c.style.home_banner_color, R.color.ci_primary);
          int textColor = CampaignManager.getColor(ctx, c.style.home_banner_text_color, R.color.ci_primary);

          ImageView logo = (ImageView) campaignView.findViewById(R.id.logo);
          Util.loadImageUrl(ctx, c.style.sponsor, logo);

          ImageView image = (ImageView) campaignView.findViewById(R.id.image);
          // The multiply filter tints whatever drawable the image view holds at this moment,
          // before the banner URL starts loading.
          image.getDrawable().setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
          Util.loadImageUrl(ctx, c.style.banner, image);

          TextView title = (TextView) campaignView.findViewById(R.id.title);
          // An empty title or subtitle hides its view entirely instead of leaving a blank line;
          // both texts use the same colour.
          if (TextUtils.isEmpty(c.lang.home_banner_title)) {
            title.setVisibility(View.GONE);
          } else {
            title.setText(c.lang.home_banner_title);
            title.setTextColor(textColor);
            title.setVisibility(View.VISIBLE);
          }

          TextView text = (TextView) campaignView.findViewById(R.id.text);
          if (TextUtils.isEmpty(c.lang.home_banner_subtitle)) {
            text.setVisibility(View.GONE);
          } else {
            text.setText(c.lang.home_banner_subtitle);
            text.setTextColor(textColor);
            text.setVisibility(View.VISIBLE);
          }

          AnalyticsFactory.getAnalytics().customEvent("campaign-banner-shown", "insights", "");

          campaignView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              AnalyticsFactory.getAnalytics().customEvent("campaign-banner-clicked", "insights", "");

              // A campaign with a usable url opens it in a browser; otherwise the user must pass
              // account verification before the campaign screen opens. The url comes from the
              // campaign field, not from the refreshed details.
              if (Util.isSafeString(campaign.url)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.url));
                startActivity(browserIntent);
              } else {
                AccountVerifyDialog fragment = AccountVerifyDialog.newInstance();
                fragment.setListener(new AccountVerifyDialog.Listener()
                {
                  @Override
                  public void onVerificationResult(boolean ok)
                  {
                    // On success, saved faces are cleared before CampaignActivity starts; on
                    // failure the account dialog is shown, and a returned account only produces a
                    // login-success toast built from its first and last name.
                    if (ok) {
                      Util.clearSavedFaces(ctx);
                      Intent intent= CampaignActivity.getIntent(ctx, campaign.id);
                      startActivity(intent);
                    } else {
                      AccountNotFoundDialog newFragment = AccountNotFoundDialog.newInstance();
                      newFragment.setListener(new AccountNotFoundDialog.Listener() {
                        @Override
                        public void onAccountReturned(Account a) {
                          Toast.makeText(ctx,
                                  getResources().getString(R.string.account_login_success, a.firstName+" "+a.lastName),
                                  Toast.LENGTH_SHORT).show();
                        }
                      });
                      Util.showDialog(getChildFragmentManager(), "accountCreateDialog", newFragment, true);
                    }
                  }
                });
                Util.showDialog(getChildFragmentManager(), "verificationDialog", fragment, false);
              }
            }
          });

        }
      });
    }

    // Shows exactly one of the app-usage and contacts cards per creation: an even draw such as 4
    // shows app usage, an odd one such as 7 shows contacts.
    int number= Util.random(1, 10);
    if (number % 2 == 0) {
      appUsageView.setVisibility(View.VISIBLE);
    } else {
      contactsView.setVisibility(View.VISIBLE);
    }

    goalView.setVisibility(View.VISIBLE);

    // prefs is created here and read in onResume, so init must run before the first onResume.
    prefs= new AppPrefs();
    gPrefs= GlobalSettingsPrefs.getInstance();

    // After the permission flow is dismissed, the banners are recomputed, which hides this banner
    // once permissions are no longer needed.
    appTrackingBanner.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AppDetector.getDetector(getActivity()).requestPermissionsIfNeeded(new DialogInterface.OnDismissListener()
        {
          @Override
          public void onDismiss(DialogInterface dialog)
          {
            setBannerVisibility();
          }
        });
      }
    });

    // Created once here and reused by prepopulateDataFromLogs and onProgress.
    progressDialog = Util.getLoadingIndicator(getActivity());

    setupClickHandlers();

    setHasOptionsMenu(true);
    // Retaining the instance keeps the fields (campaign, prefs, loggingButton) across
    // configuration changes while the views are rebuilt.
    setRetainInstance(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Devices with a hardware menu key get a menu whose overflow item is forced into the action
    // bar, so the extra options stay reachable on screen.
    if(Util.hasHardwareMenuButton()) {
      Log.d(TAG, "force options menu");
      inflater.inflate(R.menu.menu_habitlab_force_opt, menu);
      menu.findItem(R.id.menu_action_more_options).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    } else {
      Log.d(TAG, "regular menu");
      inflater.inflate(R.menu.fragment_insights_overview, menu);
    }

    GlobalSettingsPrefs gprefs= GlobalSettingsPrefs.getInstance();

    boolean logging = gprefs.isHabitLogging();
    // The logging item is stored so onResume can resync its icon and title with isHabitLogging if
    // the setting changes elsewhere.
    loggingButton= menu.findItem(R.id.menu_action_control);
    loggingButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    loggingButton.setIcon(logging ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
    loggingButton.setTitle(logging ? R.string.menu_action_stop : R.string.menu_action_start);

    // The check mark means filtered apps are shown, so it is the inverse of areAppsFiltered.
    menu.findItem(R.id.menu_barchart_show_filtered_apps).setChecked(!gprefs.areAppsFiltered());
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Log.d(TAG, "onOptionsItemSelected "+item);
    GlobalSettingsPrefs gprefs= GlobalSettingsPrefs.getInstance();

    switch (item.getItemId()) {

      case R.id.menu_action_control: {
        // True means logging has just been switched on, and only then are tracking permissions
        // requested.
        boolean enabled= !gprefs.isHabitLogging();
        // Icon, title and banners are updated at once, so the screen matches the new setting
        // before any permission dialog appears.
        gprefs.setHabitLogging(enabled);
        item.setIcon(enabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        item.setTitle(enabled ? R.string.menu_action_stop : R.string.menu_action_start);
        setBannerVisibility();
        MainActivity.showLoggingChangeMessage(getActivity(), enabled);
        if(enabled)
          AppDetector.getDetector(getActivity()).requestPermissionsIfNeeded( new DialogInterface.OnDismissListener()
          {
            @Override
            public void onDismiss(DialogInterface dialog) {
              setBannerVisibility();
            }
          });
      } break;

      case R.id.menu_barchart_show_filtered_apps: {
        // Flips the filter and keeps the check mark inverted: if apps were filtered, filterApps
        // becomes false and the item becomes checked; fillFacts then reloads the figures.
        boolean filterApps= !gprefs.areAppsFiltered();
        gprefs.setFilterApps(filterApps);
        item.setChecked(!filterApps);
        fillFacts();
      } break;

      default:
        // Unhandled items go to the base class; handled ones leave the switch and return true.
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the refresh loop while the fragment is not visible; onResume restarts it through
    // fillFacts.
    view.removeCallbacks(refreshRunnable);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Until the tips flag is set, every resume restarts the overlay at step one and skips loading
    // figures.
    boolean showTips= !prefs.get(AppPrefs.Flag.InitialTipsSeen);

    // All overlays are hidden first, so after resume only the first step is visible, or none at
    // all.
    overlay_1.setVisibility(View.GONE);
    overlay_2.setVisibility(View.GONE);
    overlay_3.setVisibility(View.GONE);

    if (showTips) {
      overlay_1.setVisibility(View.VISIBLE);

      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // The campaign banner stays hidden during the tips until the last overlay button shows it
      // again. Body and overlays are sized to exactly one screen height, undoing the 1.3 factor
      // set for the banner.
      if (campaignView != null) campaignView.setVisibility(View.GONE);

      body.getLayoutParams().height = (int) (metrics.heightPixels * 1.0f);
      body.requestLayout();

      overlay_1.getLayoutParams().height = (int) (metrics.heightPixels * 1.0f);
      overlay_1.requestLayout();
      overlay_2.getLayoutParams().height = (int) (metrics.heightPixels * 1.0f);
      overlay_2.requestLayout();
      overlay_3.getLayoutParams().height = (int) (metrics.heightPixels * 1.0f);
      overlay_3.requestLayout();
    } else {
      boolean enabled = GlobalSettingsPrefs.getInstance().isHabitLogging();
      // The normal path refreshes the banners, loads the figures and starts the refresh loop.
      setBannerVisibility();

      fillFacts();

      // loggingButton is null until the options menu has been created, which may happen after the
      // first resume.
      if (loggingButton != null) {
        loggingButton.setIcon(enabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        loggingButton.setTitle(enabled ? R.string.menu_action_stop : R.string.menu_action_start);
      }
    }
  }

  // overlays
  @ViewById(R.id.fragment_insights_overview_overlay_1)      View overlay_1;
  @ViewById(R.id.fragment_insights_overview_overlay_2)      View overlay_2;
  @ViewById(R.id.fragment_insights_overview_overlay_3)      View overlay_3;

  /**
   * The disabled banner shows whenever logging is off; the tracking banner shows only when logging
   * is on and AppDetector still needs permissions, so at most one of the two is visible.
   */
  private void setBannerVisibility() {
    boolean isLogging = GlobalSettingsPrefs.getInstance().isHabitLogging();
    view.findViewById(R.id.habitlab_disabled_banner).setVisibility(isLogging ? View.GONE : View.VISIBLE);
    boolean needsPermission= AppDetector.getDetector(getActivity()).needsPermissions();
    view.findViewById(R.id.banner_app_tracking).setVisibility(isLogging && needsPermission ? View.VISIBLE : View.GONE);
  }

  /**
   * Looks the id up in the cached root view, so each id must exist in whichever layout was
   * inflated.
   */
  private void setupClickHandler(int action_id, View.OnClickListener listener) {
    view.findViewById(action_id).setOnClickListener(listener);
  }

  private void setupClickHandlers() {
    // Each figure card opens InsightsActivity with extras naming the detail fragment and query
    // type; device usage is the only card that asks for Time, the others ask for Count.
    View.OnClickListener factClickListener= new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity(), InsightsActivity.class);
        switch (view.getId()) {
          case R.id.fragment_insights_overview_unlocks:
            i.putExtra("co.oblatia.lifestyle.InsightsActivity.String", "InsightsDetailDeviceFrag");
            i.putExtra("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", InsightsDetailFragment.QueryType.Count);
            break;
          case R.id.fragment_insights_overview_device_usage:
            i.putExtra("co.oblatia.lifestyle.InsightsActivity.String", "InsightsDetailDeviceFrag");
            i.putExtra("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", InsightsDetailFragment.QueryType.Time);
            break;
          case R.id.fragment_insights_overview_contacts:
            i.putExtra("co.oblatia.lifestyle.InsightsActivity.String", "InsightsDetailCommsFrag");
            i.putExtra("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", InsightsDetailFragment.QueryType.Count);
            break;
          case R.id.fragment_insights_overview_app_usage:
            i.putExtra("co.oblatia.lifestyle.InsightsActivity.String", "InsightsDetailAppsFrag");
            i.putExtra("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", InsightsDetailFragment.QueryType.Count);
            break;
          case R.id.fragment_insights_overview_score:
            i.putExtra("co.oblatia.lifestyle.InsightsActivity.String", "InsightsDetailScoreFrag");
            i.putExtra("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", InsightsDetailFragment.QueryType.Count);
            break;
        }
        startActivity(i);
      }
    };
    for(int id : new int[] {
        R.id.fragment_insights_overview_score,
        R.id.fragment_insights_overview_device_usage,
        R.id.fragment_insights_overview_contacts,
        R.id.fragment_insights_overview_app_usage,
        R.id.fragment_insights_overview_unlocks,
    }) {
      setupClickHandler(id, factClickListener);
    }

    // Clicks on an overlay background match no case and do nothing, but registering a listener
    // makes the overlay clickable, so it absorbs taps meant for the content beneath. The buttons
    // move the sequence from step 1 to 2, from 2 to 3, and from 3 to done.
    View.OnClickListener overlayClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        switch (view.getId())
        {
          case R.id.fragment_insights_overview_overlay_1_button:
            overlay_1.setVisibility(View.GONE);
            overlay_2.setVisibility(View.VISIBLE);
            break;
          case R.id.fragment_insights_overview_overlay_2_button:
            overlay_2.setVisibility(View.GONE);
            overlay_3.setVisibility(View.VISIBLE);
            break;
          // The last step records the flag, which stops onResume from showing the tips again, then
          // does the loading that onResume skipped.
          case R.id.fragment_insights_overview_overlay_3_button:
            overlay_3.setVisibility(View.GONE);
            prefs.set(AppPrefs.Flag.InitialTipsSeen, true);
            setBannerVisibility();
            fillFacts();
            if (campaignView != null) campaignView.setVisibility(View.VISIBLE);
            break;
        }
      }
    };

    for (int id : new int[] {
        R.id.fragment_insights_overview_overlay_1,
        R.id.fragment_insights_overview_overlay_1_button,
        R.id.fragment_insights_overview_overlay_2,
        R.id.fragment_insights_overview_overlay_2_button,
        R.id.fragment_insights_overview_overlay_3,
        R.id.fragment_insights_overview_overlay_3_button
    }) {
      setupClickHandler(id, overlayClickListener);
    }

    // Goal
    View.OnClickListener addGoalClickListener= new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(getActivity(), GoalsActivity.class));
      }
    };
    // Both the goal card and the add-goal button open GoalsActivity; fillFacts decides which of
    // the two is visible.
    setupClickHandler(R.id.fragment_insights_overview_goal2, addGoalClickListener);
    setupClickHandler(R.id.fragment_insights_overview_goal_button, addGoalClickListener);
  }

  /**
   * While true, fillFacts returns without loading, so figures are not read while past logs are
   * being imported.
   */
  private boolean isPrePopulating;
  private ProgressDialog progressDialog;
  /**
   * Imports fourteen days of communication history once. The Prepopulated flag is set right after
   * the job is queued, so a second call does nothing even while the first import is still running.
   */
  private void prepopulateDataFromLogs() {
    if(!prefs.get(AppPrefs.Flag.Prepopulated)) {
      isPrePopulating= true;
      progressDialog.setMessage(String.format(getResources().getString(R.string.habitlab_preload_data), ""));
      progressDialog.show();

      final PastLogger pl = new PastLogger(getActivity());
      pl.setProgressListener(this);

      // The root view is captured so the background job can post fillFacts back to the UI thread
      // when it ends.
      final View view= getView();
      final Runnable onEnd= new Runnable() {
        @Override
        public void run() {
          fillFacts();
        }
      };
      Util.getExecutorService().execute(new Runnable() {
        @Override
        public void run() {
          Log.d(TAG, "pl run");
          // Any failure of the import is swallowed, so the dialog is still dismissed and
          // isPrePopulating still cleared.
          try {
            pl.logCommsPastDays(14);
          } catch (Throwable t) {}

          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          isPrePopulating = false;
          view.post(onEnd);
        }
      });
      prefs.set(AppPrefs.Flag.Prepopulated, true);
    }
  }

  /**
   * Only logs; the end of an import is handled by the background job in prepopulateDataFromLogs.
   */
  @Override
  public void onFinished() {
    Log.d(TAG, "onFinished");
  }

  @Override
  public void onError() {
    Log.d(TAG, "onError");
  }

  /**
   * Called with import progress; returns false once the UI update has been posted, and true when
   * there is no activity or posting threw.
   */
  @Override
  public boolean onProgress(int progress, int total) {
    boolean ok= true;

    Log.d(TAG, "progress: "+progress+", "+total);
    if (getActivity() == null) {
      Log.e(TAG, "onProgress no Activity!");
    } else {
      final String _strPrefix= getResources().getString(R.string.habitlab_preload_data);

      // Progress becomes a whole percentage: 3 of 12 gives 25. With a total of zero, a zero
      // progress gives 0 (NaN cast to int) and any other progress gives Integer.MAX_VALUE.
      final int progressInPercent= (int) (((float) progress / (float) total)*100.0f);

      try {
        getView().post(new Runnable()
        {
          @Override
          public void run()
          {
            // The message is changed on the UI thread through the view, and the dialog is shown
            // again if it had been dismissed.
            progressDialog.setMessage(String.format(_strPrefix, progressInPercent+"%"));
            if (!progressDialog.isShowing()) progressDialog.show();
          }
        });
        ok= false;
      } catch (Exception e) {
        Log.e(TAG, "onProgress", e);
        AnalyticsFactory.getAnalytics().exception("hmf164", e.getMessage(), e);
      }
    }

    return ok;
  }


  /**
   * Interval in milliseconds between automatic fillFacts runs.
   */
  protected final static long REFRESH_DELAY= 30000L; // 30secs
  /**
   * Posted by fillFacts and removed in onPause; each run calls fillFacts, which posts it again,
   * forming the refresh loop.
   */
  private final Runnable refreshRunnable= new Runnable()
  {
    @Override
    public void run()
    {
      fillFacts();
    }
  };

  private void fillFacts() {
    Log.d(TAG, "fillFacts, isPrePopulating: "+isPrePopulating+", isLogging: "+gPrefs.isHabitLogging());
    // Skipped while importing or when detached, and in that case no further refresh is scheduled.
    if (!isPrePopulating && getActivity() != null) {

      List<InfoSnippetLoader> loaders= new ArrayList<>();
      loaders.add(new DeviceSessionsLoader(
          view,
          R.id.habitlab_main_device_access_number, R.id.habitlab_main_device_access_loading, R.id.habitlab_main_device_access_number));
      loaders.add(new TopContactLoader(
          view,
          R.id.habitlab_contact_main,
          R.id.habitlab_contact_loading,
          R.id.habitlab_main_most_contacted_icon,
          R.id.habitlab_main_most_contacted_times,
          R.id.habitlab_main_most_contacted_text));
      loaders.add(new AppTimeLoader(
          view,
          R.id.habitlab_app_main,
          R.id.habitlab_app_loading,
          R.id.habitlab_main_top_app_icon,
          R.id.habitlab_main_top_app_number,
          R.id.habitlab_main_top_app_name));

      // With goals disabled, no GoalLoader runs; the goal card is hidden and the add-goal button
      // shown instead.
      if (prefs.get(AppPrefs.Flag.GoalsEnabled)) {
        loaders.add(new GoalLoader(view,
            R.id.fragment_insights_overview_goal2,
            R.id.fragment_insights_overview_goal_button,
            R.id.habitlab_goal_loading,
            R.id.habitlab_goal_title,
            R.id.habitlab_goal_value,
            R.id.habitlab_goal_progress));
      } else {
        view.findViewById(R.id.fragment_insights_overview_goal2).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_insights_overview_goal_button).setVisibility(View.VISIBLE);
      }

      loaders.add(new DeviceTimeLoader(
          view,
          R.id.habitlab_main_device_time_number,
          R.id.habitlab_device_time_loading,
          R.id.habitlab_main_device_time_number,
          R.id.habitlab_main_device_time_text));
      loaders.add(new ScoreLoader(
          view,
          R.id.habitlab_offtime_score,
          R.id.habitlab_offtime_score_loading,
          R.id.habitlab_offtime_score));

      // All loaders query the same calendar day, taken from the current time at the start of this
      // call.
      FactPeriod todayPeriod = FactPeriod.Day(new Date());
      for(InfoSnippetLoader l : loaders){
        l.execute(todayPeriod);
      }

      // Schedules the next refresh REFRESH_DELAY milliseconds from now.
      if (view != null) {
        view.postDelayed(refreshRunnable, REFRESH_DELAY);
      }
    }
  }

  // Static
  public static InsightsOverviewFragment newInstance() {
    // Builds the generated subclass so the view injection and click bindings take effect.
    return InsightsOverviewFragment_.builder().build();
  }

}
