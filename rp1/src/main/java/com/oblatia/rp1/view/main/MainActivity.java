/*
 * Hosts the top-level screens in a drawer layout, swapping one of three fragments into
 * drawer_content and offering settings, feedback and about from a secondary drawer list. When the
 * core reports an active profile, onCreate and onResume hand off to BlockActivity and finish.
 * Otherwise the last top screen stored in AppPrefs is restored: showScreen persists the choice,
 * gets a reused fragment from getFragment and swaps it in with showFragment, which mirrors shown
 * fragments in mainFragmentBackstack so onBackPressed can work out the previous screen and title.
 * The drawer exists only after setMenu runs, so handlers check drawerLayout or isDrawerInitialized
 * first.
 */
package com.oblatia.rp1.view.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActionBarActivity;
import com.oblatia.rp1.view.about.AboutActivity;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.event.EventListActivity;
import com.oblatia.rp1.view.feedback.FeedbackActivity;
import com.oblatia.rp1.view.globalsettings.GlobalSettingsActivity;
import com.oblatia.rp1.view.main.frag.HabitLabMainFragment;
import com.oblatia.rp1.view.main.frag.HabitlabDetailsFragment;
import com.oblatia.rp1.view.main.frag.OfftimeFragment;
import com.oblatia.rp1.view.main.frag.TopScreenFragment;
import com.oblatia.rp1.view.menu.MenuListAdapter;
import com.oblatia.rp1.view.rating.AppRater;
import com.oblatia.rp1.view.wizard.WizardMainFlowActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActionBarActivity implements View.OnClickListener {
	/**
	 * Positions in the secondary drawer list; they must match the order of items returned by
	 * getListItemsSecondary.
	 */
	private static final int MENU_INDEX_SETTINGS = 0;
	private static final int MENU_INDEX_FEEDBACK = 1;
	private static final int MENU_INDEX_ABOUT = 2;
	
	public static final String TAG = "MainActivity";

	private HabitLabMainFragment habitLabMainFragment;
    private HabitlabDetailsFragment habitlabDetailsFragment;
    private OfftimeFragment offtimeFragment;
    private Fragment currentFragment;

    private int backPressCounter = 0;
	private String[] drawerNaviItems;
	private DrawerLayout drawerLayout;
	private ListView drawerListSecondary;
	private LinearLayout drawerPosition;
	/**
	 * Settled drawer state, updated by the toggle callbacks and read by onDrawerStateChanged to
	 * decide whether title and icon change during movement.
	 */
	private boolean isDrawerOpen = false;
	private ActionBarDrawerToggle drawerToggle;

	private AppPrefs prefs;
	private AppRater rater;

	public MainActivity() {
		super();
		Log.i(TAG,"MainActivity");
	}

	private TopScreen currentScreen = TopScreen.DEFAULT;
	
	/**
	 * Fragments in the order last shown, each held once; the last element is the current fragment.
	 */
	private List<Fragment> mainFragmentBackstack = new ArrayList<Fragment>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		
		// Checked again in onResume, so an already created activity also leaves once a profile
		// becomes active.
		if (coreProxy.isProfileActive()) {
			Log.d(TAG, "profile active -> reroute to block screen");
			rerouteTo(BlockActivity.class);
		} else {
			// prefs must exist before setActionbar and showScreen, which both read it.
			prefs = new AppPrefs(this);
			rater = AppRater.getInstance(this);
			
			setContentView(R.layout.drawer_main);
			setActionbar();

			// restore the last shown screen
			TopScreen fragScreen = prefs.getLastTopScreen();
			// Only restoring straight into Habitlab counts as an insights view here; choosing it
			// later through onClickMenu does not.
			if(fragScreen == TopScreen.Habitlab){
				rater.increaseInsightsCount();
			}
			showScreen(fragScreen);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		
		if (coreProxy.isProfileActive()) {
			Log.d(TAG, "profile active -> reroute to block screen");
			rerouteTo(BlockActivity.class);
		} else {
			// setActionbar skips setMenu until the initial tips are seen, so the drawer may still
			// have to be built here.
			if (drawerLayout == null) {
				setMenu();
			}

			drawerLayout.closeDrawer(drawerPosition);

			rater.check((ViewGroup) findViewById(R.id.rate_app_space));
		}
	}
	
	private void rerouteTo(Class<?> target) {
		Log.d(TAG, "rerouteTo " + target.getName());
		// The router takes over the navigation, and finish() keeps this activity from staying
		// underneath the target.
		GlobalContext.getCtx().router.reRoute(this, new Intent(this, target));
		finish();
	}

	public void showHint(boolean show) {
		Log.d(TAG, "showHint " + show);
		TextView txt = (TextView) this.findViewById(R.id.drawer_main_hint);
		txt.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	protected void hideHint() {
		Log.d(TAG, "hideHint");
		TextView txt = (TextView) this.findViewById(R.id.drawer_main_hint);
		txt.setVisibility(View.GONE);
	}

	private void initMenu() {
		drawerNaviItems = getResources().getStringArray(R.array.main_slider_nav_items);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerPosition = (LinearLayout) findViewById(R.id.drawer_linear);
		// Seeds the open flag from the layout's real state instead of assuming closed.
		isDrawerOpen = drawerLayout.isDrawerOpen(drawerPosition);
		drawerListSecondary = (ListView) findViewById(R.id.main_bottom_menu);
	}

	private void setMenu() {
		Log.d(TAG, "setMenu");
		
		if (drawerLayout == null) {
			initMenu();
		}

		// set up the drawer's list view with items and click handling
		drawerListSecondary.setOnItemClickListener(new DrawerListSecondaryItemClickListener());

		// Three entries drawn from drawerNaviItems indices 5, 6 and 8, so the string array needs
		// at least nine items.
		MenuListAdapter adapterSecondary = new MenuListAdapter(this, R.layout.menu_list_item_secondary, getListItemsSecondary());
		drawerListSecondary.setAdapter(adapterSecondary);

		// Make ActionBar responsive
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.bg_top_menu_left, R.string.app_name, R.string.app_name) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu(Menu)
				backPressCounter = 0;
				isDrawerOpen = false;
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu(Menu)
				isDrawerOpen = true;
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				// While the drawer is closed, settling hides the title and shows a transparent
				// icon; any other state restores title and menu icon. Once open, state changes
				// leave the action bar alone until onDrawerClosed clears the flag.
				if (newState == DrawerLayout.STATE_SETTLING) {
					if (!isDrawerOpen) {
						actionBar.setDisplayShowTitleEnabled(false);
						actionBar.setIcon(R.drawable.ic_transparent);
					}
				} else {
					if (!isDrawerOpen) {
						actionBar.setDisplayShowTitleEnabled(true);
						actionBar.setIcon(R.drawable.ic_action_menu);
					}
				}
			};
		};

		drawerLayout.setDrawerListener(drawerToggle);
	}

	public void setActionbar() {
		Log.d(TAG, "setActionbar");
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		
		// Before the initial tips are seen the bar shows no title and no drawer is built.
		if (!prefs.initialTipsSeen()) {
			actionBar.setDisplayShowTitleEnabled(false);
		} else {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.habitlab_overview_title);
			actionBar.setIcon(R.drawable.ic_action_menu);
			
			setMenu();
		}
	}

	private void setActionbarTitle(int titel) {
		// No-op until the initial tips are seen, matching setActionbar.
		if (prefs.initialTipsSeen()) {
			if (actionBar == null) {
				actionBar = getSupportActionBar();
			}
			
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(titel);
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");

		// An open drawer is closed first; only a second back press navigates.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerPosition)) {
			Log.d(TAG, "close drawer");
			drawerLayout.closeDrawer(drawerPosition);
		} else {
			// With two or more shown fragments, the current one is dropped and the new last
			// element becomes current. Example: Habitlab, Offtime, then Habitlab again leaves
			// [Offtime, Habitlab], so back returns to Offtime. With one or none the user is sent
			// home instead of finishing.
			if(mainFragmentBackstack != null && mainFragmentBackstack.size()>1) {
				mainFragmentBackstack.remove(currentFragment);
				currentFragment = mainFragmentBackstack.get(mainFragmentBackstack.size()-1);
				// Screen is derived by identity; any fragment that is neither the offtime nor the
				// details instance maps to Habitlab.
				if (currentFragment == offtimeFragment) {
					currentScreen = TopScreen.Offtime;
				} else if (currentFragment == habitlabDetailsFragment) {
					currentScreen = TopScreen.HabitlabDetails;
				} else {
					currentScreen = TopScreen.Habitlab;
				}
				prefs.setLastTopScreen(currentScreen);
				setActionbarTitle(((TopScreenFragment) currentFragment).getTitleStringRes());
				 
				// Pops the FragmentManager back stack entry that showFragment added for the
				// replaced fragment.
				super.onBackPressed();
			} else {
				Util.goToHome(this);  
			}
			
		}
	}

	/**
	 * Takes the last fragment the FragmentManager reports, falling back to currentFragment when
	 * that list is null or empty.
	 */
	private Fragment getLastFragment() {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		Fragment current;
		if (fragments != null && fragments.size() > 0) {
			current = fragments.get(fragments.size() - 1);
		} else {
			current = currentFragment;
		}
		return current;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ok;
		// The hardware menu key toggles the drawer once it is built and the event counts as
		// handled; otherwise the superclass decides.
		if (drawerLayout != null && keyCode == KeyEvent.KEYCODE_MENU) {
			if (drawerLayout.isDrawerOpen(drawerPosition)) {
				drawerLayout.closeDrawer(drawerPosition);
			} else {
				drawerLayout.openDrawer(drawerPosition);
			}
			ok = true;
		} else {
			ok = super.onKeyUp(keyCode, event);
		}
		return ok;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the drawer toggle handles items here; everything else, or any item before the
		// drawer exists, returns false.
		if (isDrawerInitialized()) {
			// Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isDrawerInitialized()) {
			// Sync the toggle state after onRestoreInstanceState has occurred.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isDrawerInitialized()) {
			// Pass any configuration change to the drawer toggles
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	private boolean isDrawerInitialized() {
		return drawerLayout != null && drawerToggle != null;
	}

	private class DrawerListSecondaryItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			displayViewSecondary(position);
			drawerLayout.closeDrawer(drawerPosition);
		}
	}

	public class MenuListItem {
		public final int icon;
		public final String label;

		public MenuListItem(int icon, String label) {
			this.icon = icon;
			this.label = label;
		}
	}

	/**
	 * Item order defines the click positions checked against the MENU_INDEX_* constants in
	 * displayViewSecondary.
	 */
	private MenuListItem[] getListItemsSecondary() {
		MenuListItem items[] = { new MenuListItem(R.drawable.ic_action_profilesettings, drawerNaviItems[5]),
					new MenuListItem(R.drawable.ic_action_feedback, drawerNaviItems[6]),
					new MenuListItem(R.drawable.ic_action_help, drawerNaviItems[8])
		};
		return items;
	}

	/**
	 * Starts the activity for the given position in the secondary navigation list
	 * 
	 * @param position
	 *            The clicked position in the navigation list
	 */
	private void displayViewSecondary(int position) {

		switch (position) {
		case MENU_INDEX_SETTINGS:
			startActivity(new Intent(MainActivity.this, GlobalSettingsActivity.class));
			break;
		case MENU_INDEX_FEEDBACK:
			startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
			break;
		case MENU_INDEX_ABOUT:
			startActivity(new Intent(MainActivity.this, AboutActivity.class));
			break;
		// Positions outside the three known items are ignored.
		default:
			break;
		}
	}

	/**
	 * Protocol opens a separate activity; the other three ids swap the top screen. The left drawer
	 * is closed afterwards whenever it exists.
	 */
	public void onClickMenu(View view) {
		Log.d(TAG, "onClickMenu " + view.getId());
		switch (view.getId()) {
		case R.id.menu_offtime:
			showScreen(TopScreen.Offtime);
			break;
		case R.id.menu_insights:
			showScreen(TopScreen.Habitlab);
			break;
		case R.id.menu_insights_details:
			showScreen(TopScreen.HabitlabDetails);
			break;
		case R.id.menu_protocol:
			startActivity(new Intent(this, EventListActivity.class));
			break;
		default:
			break;
		}

		if (drawerLayout != null) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	private void showFragment(TopScreenFragment fragment) {
		if (fragment != null) {
			Log.d(TAG, "show fragment: " + currentFragment + " -> " + fragment);

			// Reselecting the shown fragment leaves both back stacks and the transaction
			// untouched.
			if (fragment.equals(currentFragment)) {
				Log.v(TAG, "same fragment as before");
			} else {

				FragmentManager manager = this.getSupportFragmentManager();
				Log.v(TAG, "back trace count: " + manager.getBackStackEntryCount());

				FragmentTransaction ft = manager.beginTransaction().replace(R.id.drawer_content, fragment);
				// The very first fragment gets no back stack entry; later ones add one and are
				// removed from the list first so re-adding moves them to the end instead of
				// duplicating them.
				if (currentFragment != null) {
					String name = fragment.toString();
					ft.addToBackStack(name);

					mainFragmentBackstack.remove(fragment);
				}
				mainFragmentBackstack.add(fragment);
				
				
				// Commits even if instance state was already saved, accepting that this change may
				// be lost on restore.
				ft.commitAllowingStateLoss();
				
				currentFragment = fragment;
			}

		}
	}

	public void showScreen(TopScreen screen) {
		Log.d(TAG, "showScreen " + screen);
		// The condition only fails when both screen and currentScreen are null, so reselecting the
		// current screen still runs and showFragment then skips the swap.
		if (screen != currentScreen || screen != null) {
			prefs.setLastTopScreen(screen);
			currentScreen = screen;

			TopScreenFragment frag = getFragment(currentScreen);

			// Offtime is stored as the last screen before rerouting, so a later onCreate that
			// restores it goes back to the wizard while the first profile run is still pending.
			if (screen == TopScreen.Offtime && prefs.isFirstProfileRun()) {
				Log.d(TAG, "no profile yet -> reroute to wizard");
				rerouteTo(WizardMainFlowActivity.class);
			} else {
				// show fragment
				showFragment(frag);
				// set title text
				setActionbarTitle(frag.getTitleStringRes());
			}
		}
	}

	/**
	 * showScreen creates habitlabDetailsFragment through getFragment, so the field is set before
	 * loadTab is called.
	 */
	public void showHabitLab(HabitlabDetailsFragment.Screen screen) {
		showScreen(TopScreen.HabitlabDetails);

		habitlabDetailsFragment.loadTab(screen);
	}

	/**
	 * Creates each fragment lazily and reuses it afterwards, so showFragment's equals check and
	 * onBackPressed's identity comparisons see the same instances. A null screen falls back to
	 * DEFAULT, and the default branch serves Habitlab.
	 */
	private TopScreenFragment getFragment(TopScreen screen) {
		Log.d(TAG, "getFragment " + screen);
		
		if (screen == null) {
			Log.w(TAG, "Asking for Fragment with null screen, use default screen: " + TopScreen.DEFAULT);
			screen = TopScreen.DEFAULT;
		}
		
		TopScreenFragment frag = null;
		
		Log.v(TAG, "offtimeFragment:" + offtimeFragment);
		Log.v(TAG, "habitlabDetailsFragment:" + habitlabDetailsFragment);
		Log.v(TAG, "habitLabMainFragment:" + habitLabMainFragment);

		switch (screen) {
		case Offtime:
			if (offtimeFragment == null) {
				offtimeFragment = new OfftimeFragment();
			}
			frag = offtimeFragment;
			break;
		case HabitlabDetails:
			if (habitlabDetailsFragment == null) {
				habitlabDetailsFragment = new HabitlabDetailsFragment();
			}
			frag = habitlabDetailsFragment;
			break;
		default:
			if (habitLabMainFragment == null) {
				habitLabMainFragment = new HabitLabMainFragment();
			}
			frag = habitLabMainFragment;
		}

		return frag;
	}

	@Override
	public void onClick(View v) {
	}
	
	public void onClickSwitchType(View v) {
		Log.d(TAG, "switch type: " + v.toString());
		// These click handlers forward to the details fragment only while it is the current
		// screen; otherwise the click is dropped.
		if (currentScreen == TopScreen.HabitlabDetails) {
			HabitlabDetailsFragment frag = (HabitlabDetailsFragment) getFragment(TopScreen.HabitlabDetails);
			frag.onClickSwitchType(v);
		}
	}

	public void onClickSwitchPeriod(View v) {
		Log.d(TAG, "switch period: " + v.toString());
		if (currentScreen == TopScreen.HabitlabDetails) {
			((HabitlabDetailsFragment) getFragment(TopScreen.HabitlabDetails)).onClickSwitchPeriod(v);
		}
	}

	public void onClickNavBar(View v) {
		if (currentScreen == TopScreen.HabitlabDetails) {
			((HabitlabDetailsFragment) getFragment(TopScreen.HabitlabDetails)).onClickNavBar(v);
		}
	}

	public enum TopScreen {
		Offtime("offtime"),
		Habitlab("habitlab"),
		HabitlabDetails("habitlab_details");
		
		public String id;
		public static TopScreen DEFAULT = Habitlab;

		private TopScreen(String id) {
			this.id = id;
		}

		/**
		 * Linear search over values by id; null or unknown ids give DEFAULT, so "habitlab_details"
		 * yields HabitlabDetails while "foo" yields Habitlab.
		 */
		public static TopScreen get(String id) {
			Log.d(TAG, "TopScreen.get " + id);
			
			TopScreen screen;
			
			if (id != null) {
				for (TopScreen a : TopScreen.values()) {
					if (a.id.equals(id)) {
						screen = a;
						return screen;
					}
				}
				screen = DEFAULT;
			} else {
				screen = DEFAULT;
			}
			
			return screen;
		}
	}

}
