package co.oblatia.lifestyle.views;

import android.content.Context;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.fragments.wizard.WizardAccountNamesFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardAccountPictureFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardAppFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardContactFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardPermissionsFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardPlainPage;
import co.oblatia.lifestyle.fragments.wizard.WizardProfileEditDoBlock;
import co.oblatia.lifestyle.fragments.wizard.WizardProfileEditDoHideNotifications;
import co.oblatia.lifestyle.fragments.wizard.WizardProfileEditDoRestrictAppAccess;
import co.oblatia.lifestyle.fragments.wizard.WizardProfileEditNameFragment;
import co.oblatia.lifestyle.fragments.wizard.WizardProfileListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of wizard pages and the index of the current one.
 */
public class WizardNavigator {
	public static final String TAG = "WizardNavigator";

	public static enum EntryFlow implements Serializable {
		FirstProfile, // initialize flow for first profile
		EditProfile,  // initialize flow for editing of a profile
		AddProfile    // initialize flow for a basic add of a profile
	}

	private List<WizardFragment> flow = new ArrayList<WizardFragment>();
	private int idx = 0;

	// keep track of whether user currently moves in forward or backward direction
	public boolean isForward;
	private boolean isValid = true;

	public WizardNavigator(Context ctx, EntryFlow flowType) {

		Log.d(TAG, "WizardNavigator entryFlow: " + flowType);

		switch (flowType) {
			case FirstProfile:
				initializeFirstRunFlow();
				break;

			case EditProfile:
				initializeProfileEditFlow();
				break;

			case AddProfile:
				// Adding a profile with no active profiles runs the full first-run flow instead.
				if (ProfileProvider.getInstance().getNumActiveProfiles() == 0) {
					initializeFirstRunFlow();
					break;
				} else {
					initializeBasicAddFlow();
				}
		}

	}

	/**
	 * initialize flow for first profile
	 */
	public void initializeFirstRunFlow() {
		Log.d(TAG, "initialize wizard basic flow");
		flow.add(WizardAccountNamesFragment.newInstance());
		flow.add(WizardAccountPictureFragment.newInstance());
		initializeBasicAddFlow();
	}

	/**
	 * initialize basic flow for new profile requests
	 */
	public void initializeBasicAddFlow() {
		Log.d(TAG, "initialize wizard basic add flow");
		flow.add(new WizardProfileListFragment());
		initializeProfileEditFlow();
	}

	/**
	 * initialize rest of profile definition flow
	 */
	public void initializeProfileEditFlow() {
		Log.d(TAG, "initialize wizard profile edit flow");
		flow.add(new WizardProfileEditNameFragment());

		// Hide Notification ?
		flow.add(new WizardProfileEditDoHideNotifications());

		// Blocking of contacts?
		initializeContactFlow();

		// Restricting app access?
		initializeAppFlow();

		flow.add(new WizardPermissionsFragment());

		// Finish editing
		flow.add(new WizardPlainPage("FinishEdit", R.layout.fragment_wizard_profile_edit_finish));

	}

	/**
	 * initialize flow for contact blocking
	 */
	private void initializeContactFlow() {
		Log.d(TAG, "initializeContactFlow");
		initializeContactFlow(false);
	}

	/**
	 * initialize flow for contact blocking
	 *
	 * @param noQuestionsAsked If true, the user is not asked whether blocking should be enabled
	 */
	private void initializeContactFlow(boolean noQuestionsAsked) {
		Log.d(TAG, "initialize wizard contact flow");

		if (!noQuestionsAsked)
			flow.add(new WizardProfileEditDoBlock());

		flow.add(new WizardContactFragment());
	}

	/**
	 * initialize flow for app access restriction
	 */
	private void initializeAppFlow() {
		Log.d(TAG, "initialize wizard app flow");

		flow.add(new WizardProfileEditDoRestrictAppAccess());
		flow.add(new WizardAppFragment());
	}

	/**
	 * Flags the page after the current one; does nothing on the last page.
	 */
	public void skipNext(Boolean skipNext) {
		Log.d(TAG, "prepare to skip next ! " + hasNext());

		if (hasNext()) {
			Log.d(TAG, "skipping next ! " + skipNext);

			WizardFragment nextPage = flow.get(idx + 1);
			nextPage.skipMe(skipNext);
		}
	}

	/**
	 * Get current wizard page
	 */
	public WizardFragment currentWizardPage() {
		return flow.get(idx);
	}

	/**
	 * gets next wizard page
	 */
	public WizardFragment nextWizardPage() {
		Log.d(TAG, "nextWizardPage");
		isForward = true;
		// Stays at the last page rather than running past it.
		if (idx < flow.size() - 1) {
			idx += 1;
		}

		WizardFragment nextPage = flow.get(idx);

		if (nextPage.skipMe) {
			if (idx == flow.size() - 1)
				nextPage = prevWizardPage();
			else
				nextPage = nextWizardPage();
		}
		return nextPage;
	}

	/**
	 * gets prev wizard page
	 */
	public WizardFragment prevWizardPage() {
		isForward = false;
		Log.d(TAG, "prevWizardPage");
		if (idx > 0) {
			idx -= 1;
		}
		
		WizardFragment nextPage = flow.get(idx);

		if (nextPage.skipMe) {
			if (idx == 0)
				nextPage = nextWizardPage();
			else
				nextPage = prevWizardPage();
		}

		return nextPage;
	}

	/**
	 * determines whether there is a prev wizard page
	 */
	public boolean hasPrev() {
		return idx > 0;
	}

	/**
	 * determines whether there is a next wizard page
	 */
	public boolean hasNext() {
		return idx < flow.size() - 1;
	}

	/**
	 * set validity
	 */
	public void setValid(boolean valid) {
		this.isValid = valid;
	}

	public boolean isValid() {
		return this.isValid;
	}

	/**
	 * get index of current page
	 */
	public int getIndex() {
		return idx;
	}

	/**
	 * change index for next/prev page resolution
	 *
	 * @param newIndex index of the current page
	 */
	public void setIndex(int newIndex) {
		Log.d(TAG, "setIndex " + newIndex);
		if (newIndex < -1) newIndex = 0;
		idx = newIndex > flow.size() ? flow.size() - 1 : newIndex;
		Log.d(TAG, "idx: " + idx);
	}

	/**
	 * Set index for next/prev page resolution to end of flow.
	 */
	public void setIndexHere() {

		Log.d(TAG, "setIndexHere");
		setIndexHere(0);
	}

	/**
	 * Set index for next/prev page resolution relative to end of flow.
	 */
	public void setIndexHere(int offset) {
		Log.d(TAG, "setIndexHere " + offset);
		idx = flow.size() - 1 + offset;
		Log.d(TAG, "idx: " + idx);
	}

	/**
	 * get page by name
	 */
	public WizardFragment getPage(String pageName) {
		for (WizardFragment page : flow) {
			if (page.getPageName().equals(pageName))
				return page;
		}
		return null;
	}

}
