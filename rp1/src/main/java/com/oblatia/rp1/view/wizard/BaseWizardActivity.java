/*
 * Hosts a multi-page wizard: a subclass supplies the WizardNavigator, and this activity swaps each
 * WizardFragment it returns into one container. It keeps the previous and next buttons and the
 * advanced-mode menu icon in step with the navigator's position. Forward moves are gated by the
 * current page's validateContents, and the previous button and the back key both go through
 * onBackPressed. Pages build a temporary profile with setNewTemporaryProfile and persist it with
 * saveNewTemporaryProfileType, which stores it, selects it through the core proxy and marks it
 * SAVED.
 */
package com.oblatia.rp1.view.wizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileFactory;
import com.oblatia.rp1.core.profile.ProfileFactory.ProfileType;
import com.oblatia.rp1.core.profile.ProfileFactory.State;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActionBarActivity;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.setting.SettingActivity;

/**
 * Base activity for the wizard.
 * 
 * This activity has a WizardNavigator that navigates
 * between the wizard pages.
 * 
 */
public abstract class BaseWizardActivity extends BaseActionBarActivity {
	
	public static final String TAG = "WIZARD";
	/**
	 * Taken from the subclass in onCreate; the page-changing methods and both button handlers read
	 * it.
	 */
	private WizardNavigator wizardNavigator;

	/**
	 * Called in onCreate before super.onCreate, so the subclass must already hold its navigator at
	 * that point, for example as a field initializer.
	 */
	public abstract WizardNavigator getWizardNavigator();

	/**
	 * Since the wizard has a default profileType when creating
	 * a new profile via the wizard we take 
	 * PROFILETYPE_CUSTOM.
	 * 
	 * 
	 */
	private static ProfileType NEWPROFILE_DEFAULT_TYPE = ProfileType.PROFILETYPE_CUSTOM;
	
	// type of the temporary profile; NEWPROFILE_DEFAULT_TYPE is used
	// when no temporary profile was set
	private ProfileType newTemporaryProfileType = ProfileType.PROFILETYPE_NONE;
	
	/**
	 * Created in onCreate before the first button refresh, which writes the first-profile-run flag
	 * through it.
	 */
	private AppPrefs prefs;
	
	// Navigation between wizard pages
	private Button previousBtn;
	private Button nextBtn;
	
	// temporary profile is set, but not saved to db yet!
	private Profile newTemporaryProfile;

	/**
	 * NONE until setNewTemporaryProfile sets it to WAITING; saveNewTemporaryProfileType sets it to
	 * SAVED after storing and selecting the profile.
	 */
	public State newTemporaryProfileState = State.NONE;

	/**
	 * Read by onCreateOptionsMenu. The button refresh sets it to true only on the last page, and
	 * it only does so on API 11 and above.
	 */
	public boolean showAdvancedSettingsIcon = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched first because initNavButtons, the button refresh and currentPage below all use
		// the navigator.
		wizardNavigator = getWizardNavigator();
		super.onCreate(savedInstanceState);
		// The layout must be set before initNavButtons, whose findViewById calls look up the two
		// buttons in it.
		setContentView(R.layout.wizard_main);
		prefs = new AppPrefs(this);
		initNavButtons();
		reloadNavButtonsAndUnsetFirstProfileRun();
		// Shows the navigator's current page, so the wizard opens at whatever index the navigator
		// already holds.
		currentPage();
	}

	/**
	 * Switch to advanced mode!
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// False while further pages remain. The refresh calls invalidateOptionsMenu so that this
		// runs again when the last page is reached.
		if (showAdvancedSettingsIcon) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_wizard, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Leaving for advanced mode: MainActivity is brought up with the activities above it
		// cleared, and SettingActivity opens on top with the wizard's page index as the
		// wizardIndex extra. The advanced edit mode is then stored in prefs and the wizard
		// finishes.
		case R.id.wizardSwitchToAdvanced:
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			startActivity(i);
			Intent i2 = new Intent(this, SettingActivity.class);
			i2.putExtra("wizardIndex", wizardNavigator.getIndex());
			startActivity(i2);
			prefs.setProfileEditModeAdvanced(true);
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	
	public Profile getNewTemporaryProfile() {
		return newTemporaryProfile;
	}
	
	public ProfileType getNewTemporaryProfileType() {
		return newTemporaryProfileType;
	}
	

	/**
	 * A new profile was just created by the wizard. Get a new clean temporary
	 * profile.
	 */
	public void setNewTemporaryProfile(final ProfileType type) {
		Log.d(TAG, "setNewTemporaryProfile");
		// A fresh profile from the factory replaces any earlier unsaved one; nothing is written to
		// the database here.
		newTemporaryProfile = ProfileFactory.getInstance(this).createNewProfile(type);
		newTemporaryProfileType = type;
		newTemporaryProfileState = State.WAITING;
	}

	/**
	 * Set the new temporary profile type
	 */
	public void saveNewTemporaryProfileType() {
		Log.d(TAG, "saveNewTemporaryProfileType");
		ProfileProvider pp = new ProfileProvider(GlobalContext.getCtx());
		// Falls back to a new custom-type profile when no page has set one.
		if (newTemporaryProfile == null) {
			setNewTemporaryProfile(NEWPROFILE_DEFAULT_TYPE);
		}
		long profileId;
		if (new AppPrefs(this).isFreshInstall() || newTemporaryProfileState == State.SAVED)
			profileId = coreProxy.getProfileId();
		else
			profileId = pp.getNewProfileId();
		Log.d(TAG, "xx_ save new profile type: "
				+ newTemporaryProfileType + "; " + profileId		);

		// A profile that turns notifications off keeps that setting only if the core proxy
		// confirms notification handling; otherwise it is saved with notifications on.
		if (newTemporaryProfile.isNotificationOff())
			if (! coreProxy.confirmNotificationHandling())
				newTemporaryProfile.setNotificationOff(false);
		pp.saveProfile(newTemporaryProfile);
		
		coreProxy.selectProfile(newTemporaryProfile);
		newTemporaryProfileState = State.SAVED;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After returning from the notification-handling screen, the profile is updated only if
		// handling is now confirmed; other request codes are ignored here.
		if (requestCode == CoreProxy.ACTIVITY_RESULT_NOTIFICATION_HANDLING) {
			if (coreProxy.confirmNotificationHandling())
				coreProxy.updateProfileOnNotificationOffChanged(true);
		} 
	}
	
	/**
	 * Can be overridden in sub classes to show a delete button.
	 */
	protected boolean hasDeleteButton() {
		// When true and the wizard is on its first page, the previous button becomes a red delete
		// button that opens the delete dialog.
		return false;
	}

	protected boolean hasCancelButton() {
		// Checked only when there is no previous page and no delete button. The previous button
		// then reads cancel, calls onCancel and goes back.
		return false;
	}

	/**
	 * Can be overridden by subclasses to react to the cancel button.
	 */
	public void onCancel() {
	}

	@SuppressLint("NewApi")
	private void initNavButtons() {
		Log.d(TAG, "initNavButtons");
		previousBtn = (Button) findViewById(R.id.previousButton);
		final Activity activity = this;
		previousBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order here matches the labels set in the refresh: back, then delete, then
				// cancel. With none of these the button is disabled.
				if(wizardNavigator.hasPrev()) {
					onBackPressed();
				} else if (hasDeleteButton()) {
					SettingActivity.showDeleteDialog(activity);
				} else if (hasCancelButton()) {
					onCancel();
					// On the first page, onBackPressed hands over to the parent class's back
					// handling once the page validates.
					onBackPressed();
				}
			}
		});
		nextBtn = (Button) findViewById(R.id.nextButton);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An invalid selection shows a toast and stays on the page. A valid one moves on,
				// or on the last page returns to the main screen.
				if (! wizardNavigator.isValid())
					Toast.makeText(getApplicationContext(), R.string.wizard_select_something, Toast.LENGTH_SHORT).show();
				else if (wizardNavigator.hasNext())
					nextPage();
				else
					backToMain();
			}
		});
	}
	
	// Sets text and buttons activation
	@SuppressLint("NewApi")
	public void reloadNavButtonsAndUnsetFirstProfileRun() {
		// On the last page the button reads finish, and reaching that page clears the
		// first-profile-run flag in prefs.
		if(wizardNavigator.hasNext()) {
			nextBtn.setText(R.string.wizard_nav_next);
			if (Build.VERSION.SDK_INT >= 11) nextBtn.setActivated(false);
		} else {
			nextBtn.setText(R.string.wizard_nav_finish);
			if (Build.VERSION.SDK_INT >= 11) nextBtn.setActivated(true);
			prefs.setFirstProfileRun(false);
		}
		if(wizardNavigator.hasPrev()) {
			previousBtn.setText(R.string.wizard_nav_back);
			previousBtn.setTextColor(getResources().getColor(R.color.black));
			previousBtn.setEnabled(true);
		} else {
			if (hasDeleteButton()) {
				previousBtn.setText(R.string.wizard_nav_delete);
				previousBtn.setTextColor(getResources().getColor(R.color.red));
				previousBtn.setEnabled(true);
			} else if (hasCancelButton()) {
				previousBtn.setText(R.string.general_cancel);
				previousBtn.setTextColor(getResources().getColor(R.color.black));
				previousBtn.setEnabled(true);
			} else {
				previousBtn.setEnabled(false);
			}
		}
		// The menu icon and setActivated are only updated on API 11 and above, where
		// invalidateOptionsMenu exists.
		if (Build.VERSION.SDK_INT >= 11) {
			if (wizardNavigator.hasNext())
				showAdvancedSettingsIcon = false;
			else
				showAdvancedSettingsIcon = true;
			invalidateOptionsMenu();
		}
	}

	public void clearPreviousPages() {
		Log.d(TAG, "clearPreviousPages");
		// Buttons are refreshed afterwards because clearing history can change whether a previous
		// page exists.
		wizardNavigator.clearPreviousPages();
		reloadNavButtonsAndUnsetFirstProfileRun();
	}

	public void currentPage() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		WizardFragment nextWizardPage = wizardNavigator.currentWizardPage();
		// addExtraFlow lets the page adjust the navigator before it is shown; the base
		// WizardFragment version does nothing.
		nextWizardPage.addExtraFlow(wizardNavigator);
		// commitAllowingStateLoss lets the replace go through even after the activity state was
		// saved, at the cost of losing it if that state is restored.
		transaction.replace(R.id.wizardFragmentContainer, nextWizardPage).commitAllowingStateLoss();
		reloadNavButtonsAndUnsetFirstProfileRun();
	}

	public void nextPage() {
		Log.d(TAG, "nextPage");
		// validate current page
		if (wizardNavigator.currentWizardPage().validateContents()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_enter, R.anim.slide_in_exit);
			WizardFragment nextWizardPage = wizardNavigator.nextWizardPage();
			nextWizardPage.addExtraFlow(wizardNavigator);
			transaction.replace(R.id.wizardFragmentContainer, nextWizardPage).commitAllowingStateLoss();
			reloadNavButtonsAndUnsetFirstProfileRun();
		}
	}
	
	/**
	 * Background task that waits about 250 ms off the UI thread, then calls nextPage on the UI
	 * thread from onPostExecute.
	 */
	private class delayedNextPage extends AsyncTask<Void, Void, Void> {
		

		final Object waiter = new Object();

		@Override
		protected void onPreExecute() {
		}

		// wait here
		@Override
		protected Void doInBackground(final Void... params) {
			synchronized (waiter) {
				try {
					Logger.log("wait 0.25 sec!");
					synchronized (waiter) {
						// wait needs the monitor, hence the lock. Nothing notifies waiter, so this
						// returns after the 250 ms timeout unless interrupted. An interrupt only
						// prints a stack trace, and nextPage still runs.
						waiter.wait(250);
					}
					Logger.log("done!");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		// runs on UI thread
		@Override
		protected void onCancelled(final Void result) {
		}

		// runs on UI thread
		@Override
		protected void onPostExecute(final Void nix) {
			Logger.log("onclick next page!");
			nextPage();
		}
	}
	
	/**
	 * Moves to the next page after a short delay.
	 */
	public void delayedNextPage() {
		Log.d(TAG, "delayedNextPage");
		// A new task is built on each call, since an AsyncTask instance can be executed only once.
		new delayedNextPage().execute();
	}

	public void prevPage() {
		Log.d(TAG, "prevPage");
		// validate current page
		wizardNavigator.validate();
		// Unlike nextPage, this does not check validateContents; it calls the navigator's validate
		// and always moves back.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_enter_back, R.anim.slide_in_exit_back);
		WizardFragment prevWizardPage = wizardNavigator.prevWizardPage();
		prevWizardPage.addExtraFlow(wizardNavigator);
		transaction.replace(R.id.wizardFragmentContainer, prevWizardPage).commitAllowingStateLoss();
		reloadNavButtonsAndUnsetFirstProfileRun();
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// A page that rejects its contents blocks both going back a page and leaving the wizard.
		if (wizardNavigator.currentWizardPage().validateContents()) {
			if(wizardNavigator.hasPrev()) {
				prevPage();
			} else {
				super.onBackPressed();
			}
		}
	}

	public void backToMain() {
		Log.d(TAG, "backToMain");
		// Reached when next is pressed on a valid last page.
		Util.goToMain(this);
	}

}
