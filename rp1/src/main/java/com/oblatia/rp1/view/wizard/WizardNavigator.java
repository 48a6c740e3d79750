/*
 * Holds the ordered list of wizard pages and a cursor into it, so an activity can step forward and
 * back through a profile setup, add or edit wizard. The constructor or initializeFirstProfileFlow
 * builds the list by appending page groups, and several flows share the contact and app groups.
 * nextWizardPage and prevWizardPage move the cursor, passing over any page whose skipMe flag is
 * set, for example through skipNext. clearFlow and clearPreviousPages shrink the list, the index
 * setters place the cursor directly, and a separate valid flag is flipped by validate and
 * invalidate.
 */
package com.oblatia.rp1.view.wizard;

import android.content.Context;
import android.util.Log;

import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.view.wizard.frag.WizardAppFragment;
import com.oblatia.rp1.view.wizard.frag.WizardContactFragment;
import com.oblatia.rp1.view.wizard.frag.WizardEntryFragment;
import com.oblatia.rp1.view.wizard.frag.WizardFinishFragment;
import com.oblatia.rp1.view.wizard.frag.WizardProfileDetailFragment;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditDoBlock;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditDoHideNotifications;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditDoRestrictAppAccess;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditFinishFragment;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditFragment;
import com.oblatia.rp1.view.wizard.frag.WizardProfileListFragment;

import java.util.ArrayList;
import java.util.List;

public class WizardNavigator {

	public static final String TAG = "WizardNavigator";

	/**
	 * Chooses which page sequence the constructor builds.
	 */
	public static enum EntryFlow {
		Basic, EditProfile, AddProfile
	}

	private List<WizardFragment> flow = new ArrayList<WizardFragment>();
	/**
	 * Cursor into flow; the page at this position is what currentWizardPage returns.
	 */
	private int idx = 0;
	/**
	 * Starts true; only validate and invalidate change it, and isValid reports it.
	 */
	private boolean isValid = true;

	public WizardNavigator(Context ctx, EntryFlow entryFlow) {
		Log.d(TAG, "WizardNavigator entryFlow: " + entryFlow);
		switch (entryFlow) {
		case Basic:
			initializeBasicFlow();
			flow.add(null);
			break;
		case EditProfile:
			initializeProfileEditFlow();
			break;
		case AddProfile:
			initializeBasicAddFlow();
			break;
		}
	}

	public void initializeBasicFlow() {
		Log.d(TAG, "initialize wizard basic flow");
		flow.add(new WizardEntryFragment());
		flow.add(new WizardProfileListFragment());
		setIndex(0);
	}

	/**
	 * Profile list and detail pages, followed by the whole profile edit sequence, nine pages in
	 * all.
	 */
	public void initializeBasicAddFlow() {
		Log.d(TAG, "initialize wizard basic add flow");
		flow.add(new WizardProfileListFragment());
		flow.add(new WizardProfileDetailFragment());
		initializeProfileEditFlow();
	}

	/**
	 * Seven pages: the edit page, the hide-notifications question, the block question, contacts,
	 * the app-access question, apps, and the edit finish page.
	 */
	public void initializeProfileEditFlow() {
		Log.d(TAG, "initialize wizard profile edit flow");
		flow.add(new WizardProfileEditFragment());
		flow.add(new WizardProfileEditDoHideNotifications());
		initializeContactFlow();
		initializeAppFlow();
		flow.add(new WizardProfileEditFinishFragment());
	}

	/** build flow at runtime for the given profile */
	public void initializeFirstProfileFlow(Profile profile) {
		Log.d(TAG, "initializeFirstProfileFlow " + profile);
		// basic flow
		initializeBasicFlow();
		// Puts the cursor on the last page added so far, so the pages appended below lie ahead of
		// it; on an empty flow that is index 1, the profile list page.
		setIndexHere();
		flow.add(new WizardProfileDetailFragment());

		// if call and sms blocked -> add only contact page
		if (profile.getBlockages().isCallBlocked() && profile.getBlockages().isSmsBlocked()) {
			initializeContactFlow(true);
		}
		// else if only one of them blocked -> ask first, then contact page
		else if (profile.getBlockages().isCallBlocked() || profile.getBlockages().isSmsBlocked()) {
			initializeContactFlow();
		}
		if (profile.getBlackList().isBlockActive()) {
			initializeAppFlow();
		}
		// show finish page
		flow.add(new WizardFinishFragment());
	}
	
	/** mark the next page to be skipped */
	public void skipNext(Boolean skip) {
		Log.d(TAG, "prepare to skip next ! " + hasNext());
		// At the last page there is no next page, so nothing is marked.
		if (hasNext()) {
			Logger.log("skipping next ! " + skip);
			WizardFragment page = flow.get(idx + 1);
			page.skipMe(skip);
		}
	}

	private void initializeContactFlow() {
		Log.d(TAG, "initializeContactFlow");
		initializeContactFlow(false);
	}

	private void initializeContactFlow(boolean noQuestionsAsked) {
		Log.d(TAG, "initialize wizard contact flow");
		// Passing true leaves out the block question page.
		if (!noQuestionsAsked) {
			flow.add(new WizardProfileEditDoBlock());
		}
		flow.add(new WizardContactFragment());
	}

	private void initializeAppFlow() {
		Log.d(TAG, "initialize wizard app flow");
		flow.add(new WizardProfileEditDoRestrictAppAccess());
		flow.add(new WizardAppFragment());
	}

	public void clearFlow() {
		Log.d(TAG, "clearFlow");
		idx = 0;
		flow.clear();
	}

	public void clearPreviousPages() {
		Log.d(TAG, "clearPreviousPages");
		// delete pages before current
		while (idx > 0) {
			flow.remove(idx - 1);
			idx--;
		}
	}

	public WizardFragment currentWizardPage() {
		return flow.get(idx);
	}

	public WizardFragment nextWizardPage() {
		Log.d(TAG, "nextWizardPage");
		// At the last page the cursor stays where it is and the current page is examined again.
		if (idx < flow.size() - 1) {
			idx++;
		}
		WizardFragment page = flow.get(idx);
		// if page should be skipped -> go to next or prev
		if (page.skipMe) {
			if (idx == flow.size() - 1) {
				// go to previous page if last page is set to skip
				page = prevWizardPage();
			} else {
				page = nextWizardPage();
			}
		}
		return page;
	}

	public WizardFragment prevWizardPage() {
		Log.d(TAG, "prevWizardPage");
		if (idx > 0) {
			idx--;
		}
		WizardFragment page = flow.get(idx);
		// if page should be skipped -> go to next or prev
		if (page.skipMe) {
			if (idx == 0) {
				// go to next page if first page is set to skip
				page = nextWizardPage();
			} else {
				page = prevWizardPage();
			}
		}
		return page;
	}

	public boolean hasPrev() {
		return (idx > 0);
	}

	public boolean hasNext() {
		return (idx < flow.size() - 1);
	}

	public void invalidate() {
		isValid = false;
	}

	public void validate() {
		isValid = true;
	}

	public boolean isValid() {
		return isValid;
	}

	public int getIndex() {
		return idx;
	}

	public void setIndex(int newIndex) {
		Log.d(TAG, "setIndex " + newIndex);
		// Only values below -1 or above the flow size are adjusted; with 7 pages, setIndex(9)
		// gives 6 and setIndex(-5) gives 0.
		if (newIndex < -1)
			newIndex = 0;
		idx = newIndex > flow.size() ? flow.size() - 1 : newIndex;
		Log.d(TAG, "idx: " + idx);
	}

	public void setIndexHere() {
		Log.d(TAG, "setIndexHere");
		setIndexHere(0);
	}

	/** set index at end of flow - but optionally with a offset */
	public void setIndexHere(int indexOffset) {
		Log.d(TAG, "setIndexHere " + indexOffset);
		// No clamping here: with 5 pages and offset -2 the cursor lands on index 2.
		idx = (0 + flow.size() - 1) + indexOffset;
		Log.d(TAG, "idx: " + idx);
	}

}
