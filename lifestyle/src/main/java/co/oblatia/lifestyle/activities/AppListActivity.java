/*
 * Shows installed apps in a filterable list and keeps the selected profile's black list in step
 * with the user's picks. An AsyncAppsLoader, started on every resume, reads installed apps off the
 * UI thread and drops the caller, communication and alarm clock groups unless the profile blocks
 * system apps. It also derives the selected and recent subsets, and its onPostExecute builds the
 * list for the current Filter. Taps, select all and deselect all update selectedApps and the side
 * fragment at once and write the black list through the shared executor. The spinner, the search
 * toggle and setFilter all go through getList and updateAppList, so the spinner order must match
 * Filter.pos.
 */
package co.oblatia.lifestyle.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppGroup;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.AppsInfoFragment;
import co.oblatia.lifestyle.views.adapters.AppListAdapter;
import co.oblatia.lifestyle.views.adapters.AppListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Activity that lists the installed apps and lets the user select apps for the profile.
 */
public class AppListActivity extends BaseActivity {

    /**
     * Log tag used by updateSelectedItemLabel and the loader.
     */
    public static final String TAG = "ApplicationsList";

    /**
     * Installed apps left after the system group filtering; null until the first load finishes, so
     * getList can return null and updateAppList then keeps the old list.
     */
    private Collection<App> allApps;
    /**
     * Installed apps whose package is in the recent apps list, kept in allApps order; set by the
     * loader.
     */
    private Collection<App> recentApps;
    /**
     * Apps shown as checked. It starts empty, the loader replaces it with apps whose package is
     * among the profile's allowed apps, and the select and deselect methods then change it in
     * place.
     */
    private Collection<App> selectedApps;
    private Profile profile;

    private ProfileProvider pp;
    private ExecutorService executor;

    private List<String> spinnerItems;
    private ArrayAdapter<String> spinnerAdapter;
    private List<AppListItem> listItems;
    private Spinner spinner;
    private ListView listView;
    private AppListAdapter listAdapter;
    private ImageView appSearch;
    private EditText appSearchEdit;

    /**
     * Filter in use; previousFilter holds it while search forces AllApps, so closing search can
     * restore it.
     */
    private Filter filterType;
    private Filter previousFilter;
    private AlphaAnimation alphaIn;
    private AlphaAnimation alphaOut;
    private AsyncAppsLoader loader;

    /**
     * True while the search box replaces the options row.
     */
    private boolean searchVisible;

    private AppsInfoFragment appInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        this.filterType = Filter.DEFAULT;
        this.selectedApps = new ArrayList<>();
        this.alphaIn = new AlphaAnimation(0.0F, 1.0F);
        this.alphaOut = new AlphaAnimation(1.0F, 0.0F);
        this.searchVisible = false;

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_app_list);
        this.setToolbar(R.id.toolbar, R.string.activity_app_list_title);

        this.executor = Util.getExecutorService();
        this.pp = ProfileProvider.getInstance();
        this.profile = pp.getSelectedProfile();

        // Both fades run 300 ms and fillAfter keeps the end alpha, so a view faded out stays
        // transparent after the animation.
        this.alphaIn.setDuration(300L);
        this.alphaIn.setFillAfter(true);
        this.alphaOut.setDuration(300L);
        this.alphaOut.setFillAfter(true);

        // Setting up the list adapter
        this.listView = (ListView) findViewById(R.id.applistView);
        this.listView.requestFocus();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped item from listItems by position, flips its checked state and
                // restyles the tapped row right away instead of waiting for a redraw.
                AppListItem item = listItems.get(position);
                boolean newState = !item.isChecked();
                item.setChecked(newState);
                AppListActivity.this.setSelected(view, newState);

                // A new check adds the app to selectedApps, the side fragment and the black list;
                // an uncheck reverses all three.
                if(newState) {
                    AppListActivity.this.selectApp(item.app);
                } else {
                    AppListActivity.this.deselectApp(item.app);
                }

                AppListActivity.this.updateSelectedItemLabel();
                ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });

        // Setting up the app search
        this.appSearchEdit = (EditText) this.findViewById(R.id.appSearchEdit);
        appSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                // The adapter is null until the first load, so typing before that does nothing.
                if (listAdapter != null && listAdapter.getFilter() != null) {
                    listAdapter.getFilter().filter(seq);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Setting up the app type switch
        this.spinnerItems = new ArrayList<>();
        // Order here must match Filter.pos: 0 is RecentlyUsedApps, 1 is AllApps and 2 is the
        // selected label, which updateSelectedItemLabel later rewrites in place.
        spinnerItems.add(this.getString(R.string.app_type_important));
        spinnerItems.add(this.getString(R.string.app_type_all));
        spinnerItems.add(this.getSelectedItemLabel());

        this.spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerItems);
        this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinner = (Spinner) findViewById(R.id.appType);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map straight to Filter; getFilter falls back to
                // RecentlyUsedApps for an out of range position.
                setFilter(Filter.getFilter(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(spinnerAdapter);
        spinner.requestFocus();


        // Setting up the app search icon toggle
        this.appSearch = (ImageView) this.findViewById(R.id.appListSearchToggle);
        this.appSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View appListSearch = findViewById(R.id.appListSearch);
                View appListOptions = findViewById(R.id.appListOptions);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                searchVisible = !searchVisible;

                // Toggle between the all apps / search / selected apps buttons
                if (searchVisible) {
                    // Search always covers all apps, so the current filter is saved first and put
                    // back when search closes.
                    previousFilter = filterType;
                    setFilter(Filter.AllApps);

                    appListSearch.startAnimation(alphaIn);
                    appListOptions.startAnimation(alphaOut);
                    appListSearch.setVisibility(View.VISIBLE);
                    appSearchEdit.setVisibility(View.VISIBLE);
                    appListOptions.setVisibility(View.GONE);
                    appListOptions.clearFocus();
                    appSearchEdit.requestFocus();

                    imm.showSoftInput(appSearchEdit, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Clearing the text also runs the watcher with an empty string, then the saved
                    // filter rebuilds the list.
                    appSearchEdit.setText("");
                    setFilter(previousFilter);

                    appListSearch.startAnimation(alphaOut);
                    appListOptions.startAnimation(alphaIn);
                    appListSearch.setVisibility(View.GONE);
                    appSearchEdit.setVisibility(View.GONE);
                    appListOptions.setVisibility(View.VISIBLE);
                    appListOptions.requestFocus();
                    appSearchEdit.clearFocus();

                    imm.hideSoftInputFromWindow(appSearchEdit.getWindowToken(), 0);
                }

                // The toggle icon shows cancel while search is open and the search icon otherwise.
                appSearch.setBackgroundResource(searchVisible ?
                        R.drawable.ic_action_search_cancel : R.drawable.ic_action_search_alt);


                AppListActivity.this.updateSelectedItemLabel();
            }
        });

        // The fragment on the right side. replace drops the one restored with a recreated
        // activity, so only this one is shown.
        this.appInfoFragment = new AppsInfoFragment(12);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.app_list_appFragment, this.appInfoFragment).commit();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_applist, menu);
        profile.systemAppsBlocked();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the two selection entries go to the base class, whose result is
        // returned.
        boolean handled = true;

        switch(item.getItemId()) {
            case R.id.menuSelectAll:
                this.selectAll();
                break;
            case R.id.menuDeselectAll:
                this.deselectAll();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so the loader dismisses its dialog in
        // onCancelled instead.
        if(loader != null) loader.cancel(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsFactory.getAnalytics().enterScreen("AppList");

        // A fresh loader is made each time because an AsyncTask can be executed only once; the
        // list is reloaded every time the screen comes back.
        loader = new AsyncAppsLoader(this);
        loader.execute();
    }

    /**
     * Moves the spinner to f's position and rebuilds the list from f's collection; before the
     * first load that collection may be null and the list stays as it was.
     */
    public void setFilter(Filter f) {
        this.filterType = f;
        spinner.setSelection(f.pos);
        updateAppList(getList(this.filterType));
    }

    private void updateAppList(Collection<App> apps) {
        if(apps != null) {
            this.listItems = new ArrayList<>();
            // Identity check: when the selectedApps collection itself is shown, every row is
            // checked without a contains lookup. Otherwise each app is checked by membership, e.g.
            // AllApps with 3 of 40 apps selected gives 3 checked rows.
            boolean showingSelected = (apps == selectedApps);

            for (App app : apps) {
                boolean z = showingSelected || selectedApps.contains(app);
                AppListItem item = new AppListItem(app, z);
                listItems.add(item);
            }

            // Create a list adapter using the list items and set it to list view
            this.listAdapter = new AppListAdapter(this, R.layout.li_app, this.listItems);
            this.listView.setAdapter(listAdapter);
        }
    }

    /**
     * Returns the collection to be displayed for the specified Filter f.
     * @param f Filter
     * @return Collection of Apps
     */
    private Collection<App> getList(Filter f) {
        // Returns the field itself rather than a copy, which the identity check in updateAppList
        // relies on.
        Collection<App> list;

        switch(f) {
            case RecentlyUsedApps: list = this.recentApps; break;
            case SelectedApps: list = this.selectedApps; break;
            case AllApps:
            default: list = allApps; break;
        }

        return list;
    }


    /**
     * After confirmation, marks the profile's system apps as blocked and adds the
     * installed communication, caller and alarm clock apps to the black list.
     * @param item Menu option clicked that called this method
     */
    private void blockCommApps(final MenuItem item) {

        // With setCancelable(false), back and outside taps do not close the dialog; only accept or
        // cancel does.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setMessage(R.string.block_comm_apps_message)
               .setPositiveButton(R.string.general_accept, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // The profile update and the black list writes run off the UI thread, and
                       // each group is first narrowed to apps that are actually installed.
                       Util.getExecutorService().execute(new Runnable() {
                           @Override
                           public void run() {
                               profile.setBlockSystemApps();
                               pp.updateProfile(profile);

                               InstalledAppList list = new InstalledAppList();
                               Collection<App> installed = list.getInstalledApps();

                               pp.addAppsToBlackList(profile, AppGroup.getCommunicationApps(AppListActivity.this).filterIfNotBelongs(installed));
                               pp.addAppsToBlackList(profile, AppGroup.getCallerApps(AppListActivity.this).filterIfNotBelongs(installed));
                               pp.addAppsToBlackList(profile, AppGroup.getAlarmClocks(AppListActivity.this).filterIfNotBelongs(installed));
                           }
                       });

                       // The menu item is checked and disabled at once, and a new loader reloads
                       // the list.
                       item.setChecked(true);
                       item.setEnabled(false);

                       AsyncAppsLoader loader = new AsyncAppsLoader(AppListActivity.this);
                       loader.execute();
                   }
               })
               .setNegativeButton(R.string.general_cancel, null).show();
    }

    /**
     * De-Select all apps.
     */
    private void deselectAll() {
        // Collects every item the adapter reports, checked or not, and removes all of them from
        // selectedApps and the black list; only checked ones are removed from the side fragment.
        // Needs listAdapter, which exists only after the first load.
        final List<App> visible = new ArrayList<>();
        for(int i = 0; i < this.listAdapter.getCount(); i++) {
            AppListItem item = this.listAdapter.getItem(i);
            if (item.isChecked()) {
                appInfoFragment.removeItem(item.app);
            }

            item.setChecked(false);
            visible.add(item.app);
        }

        this.selectedApps.removeAll(visible);

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The background task gets its own list, built before it runs and not changed
                // afterwards.
                pp.removeAppsFromBlackList(profile, visible);
            }
        });

        // Only rows currently attached to the ListView are restyled here.
        for(int i = 0; i < this.listView.getChildCount(); i++) {
            this.setSelected(this.listView.getChildAt(i), false);
        }

        this.updateSelectedItemLabel();
    }

    /**
     * Select all apps.
     */
    private void selectAll() {
        // Only unchecked items are collected, so apps already selected are not added twice to
        // selectedApps, the fragment or the black list; e.g. 10 rows with 4 checked passes 6 apps
        // on.
        final List<App> visible = new ArrayList<>();
        for(int i = 0; i < this.listAdapter.getCount(); i++) {
            AppListItem item = this.listAdapter.getItem(i);
            if(!item.isChecked()) {
                appInfoFragment.addItem(item.app);
                visible.add(item.app);
            }

            item.setChecked(true);
        }

        this.selectedApps.addAll(visible);

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                pp.addAppsToBlackList(profile, visible);
            }
        });

        for(int i = 0; i < this.listView.getChildCount(); i++) {
            this.setSelected(listView.getChildAt(i), true);
        }

        this.updateSelectedItemLabel();
    }

    /**
     * Select app and add it to black list.
     * @param x the app to select
     */
    private void selectApp(final App x) {
        // The black list write runs on the executor, while the in-memory set and the fragment
        // change at once on the UI thread.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                pp.addAppToBlackList(profile, x);
            }
        });
        this.selectedApps.add(x);
        this.appInfoFragment.addItem(x);
    }

    /**
     * Deselect app and remove it from black list.
     * @param x the app to deselect
     */
    private void deselectApp(final App x) {
        // Mirrors selectApp: the black list removal runs on the executor, and the set and fragment
        // are updated right away.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                pp.removeAppFromBlackList(profile, x);
            }
        });
        this.selectedApps.remove(x);
        this.appInfoFragment.removeItem(x);
    }

    /**
     * Updates the checkbox image and background of a list row.
     * @param base the list row view
     * @param flag whether the row is selected
     */
    private void setSelected(View base, boolean flag) {
        ImageView img = (ImageView) base.findViewById(R.id.appListItemCheckbox);
        img.setImageResource(flag ? R.drawable.ic_checked_blank : R.drawable.ic_blocked_blank);
        base.setBackgroundResource(flag ? R.color.grey : R.color.white);
    }

    /**
     * Returns the label for the spinner item that displays selected items
     * @return String
     */
    private String getSelectedItemLabel() {
        // Formats the selected label with the current count, e.g. 3 when three apps are selected.
        return String.format(this.getString(R.string.app_type_selected), this.selectedApps.size());
    }

    /**
     * Update the label for the spinner item that displays selected items
     */
    private void updateSelectedItemLabel() {
        Log.d(TAG, "updateSelectedItemLabel");
        // Replaces the entry at index 2 rather than appending, which keeps the list at three items
        // so the Filter positions stay valid.
        this.spinnerItems.remove(Filter.SelectedApps.pos);
        this.spinnerItems.add(Filter.SelectedApps.pos, this.getSelectedItemLabel());
        this.spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the apps whose pkg is in filter, in the order of apps; an empty filter gives an empty
     * list.
     */
    private Collection<App> filter(Collection<App> apps, Collection<String> filter) {
        List<App> ret = new ArrayList<>();
        for(App app : apps) {
            if(filter.contains(app.pkg)) ret.add(app);
        }

        return ret;
    }

    private enum Filter {
        RecentlyUsedApps(0),
        AllApps(1),
        SelectedApps(2);

        /**
         * Fallback used by onCreate and by getFilter.
         */
        public static Filter DEFAULT = RecentlyUsedApps;

        public final int pos;

        private Filter(int pos) {
            this.pos = pos;
        }

        /**
         * Any position outside 0 to 2 gives DEFAULT.
         */
        public static Filter getFilter(int pos) {
            return (pos >= 0 && pos < Filter.values().length) ? Filter.values()[pos] : Filter.DEFAULT;
        }
    }

    /**
     * Loads the app collections on a background thread and refreshes the list on the UI thread.
     */
    private class AsyncAppsLoader extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog = null;
        private Context ctx;

        public AsyncAppsLoader(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            // Loading dialog shown before the background work and dismissed in onPostExecute or
            // onCancelled.
            dialog = Util.getLoadingIndicator(ctx);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            InstalledAppList ial = new InstalledAppList();

            Log.d(TAG, "profile.systemAppsBlocked(): " + profile.systemAppsBlocked());
            AppListActivity.this.allApps = ial.getInstalledApps();

            // If system apps are not blocked, they are not shown on the list.
            if (!AppListActivity.this.profile.systemAppsBlocked()) {
                Log.d(TAG, "system apps are not blocked, removing them from the list");
                // Each group's filterIfBelongs result replaces allApps, so the three group filters
                // apply one after another.
                for (AppGroup ag : new AppGroup[] { AppGroup.getCallerApps(ctx), AppGroup.getCommunicationApps(ctx), AppGroup.getAlarmClocks(ctx) }) {
                    AppListActivity.this.allApps = ag.filterIfBelongs(allApps);
                }
            }

            // Both subsets are derived from the already filtered allApps, so hidden system apps
            // never appear as selected or recent.
            AppListActivity.this.selectedApps = filter(allApps, profile.getAllowedApps());
            AppListActivity.this.recentApps = filter(allApps, ial.getRecentApps());

            return null;
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog only if it is still showing, then drops the reference.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread and uses the fields set in doInBackground to rebuild the list
            // and the selected count.
            updateAppList(getList(AppListActivity.this.filterType));
            updateSelectedItemLabel();

            // Dismissal is skipped when the activity is finishing.
            if (dialog != null && dialog.isShowing() && !AppListActivity.this.isFinishing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

}
