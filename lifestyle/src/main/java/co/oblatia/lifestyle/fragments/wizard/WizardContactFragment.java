/*
 * Wizard page for the contacts that the current profile allows, plus an auto-reply setting.
 * onActivityCreated adds a ContactsInfoFragment child, finds the views, fills the labels and wires
 * the list button. It also takes the AutoReplyView from the host activity's layout. onResume
 * reloads the auto-reply from the profile, onPause writes it back, and validateContents blocks the
 * wizard while the auto-reply is invalid.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.ContactListActivity;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.fragments.ContactsInfoFragment;
import co.oblatia.lifestyle.views.AutoReplyView;

import java.util.Set;

public class WizardContactFragment extends WizardFragment {
	public static final String PAGE_NAME = "ContactList";

	/**
	 * Tag used to find the embedded ContactsInfoFragment again in the child fragment manager.
	 */
	private String ciF_TAG  = "this is c.i.f bozo!";

	private ContactsInfoFragment contactInfoFragment;
	private TextView mainLabel;
	private TextView mainDescr;
	private Button gotoList;
	private FrameLayout contactList;
	private AutoReplyView autoreply;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment instance is kept across configuration changes, so its fields and
		// child-fragment reference survive activity recreation.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = null;
		try {
			result = inflater.inflate(R.layout.fragment_wizard_contact, container, false);
		} catch (Exception ex) {
			String msg = ex.toString();
			Log.d(TAG, "ex: " + msg);
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		addChildFragments();

		// findView must come before setLabel and showExceptions, which use the views it assigns
		// through getView.
		findView();
		setLabel();

		showExceptions();

		setOnClickListener();

		// The auto-reply view belongs to the host activity's layout, not this fragment's, so it is
		// looked up through bwActivity.
		autoreply = (AutoReplyView)bwActivity.findViewById(R.id.autoreply);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-initialised on each resume, so the view reflects the current profile after returning
		// from other screens.
		autoreply.init(bwActivity, getCurrentProfile());
		setLabel();
		showExceptions();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Checked for null because the view is only assigned in onActivityCreated; when present,
		// its text is stored in the profile whenever the page pauses.
		if (autoreply != null) {
			autoreply.saveAutoreplyText(getCurrentProfile());
		}
	}

	@Override
	public boolean validateContents() {
		boolean result = false;

		// The page passes when there is no auto-reply view or when it reports itself valid; only
		// an invalid one shows the toast and returns false.
		if (autoreply != null && !autoreply.isValid()) {
			Toast.makeText(bwActivity, "Please enter an auto-reply message or disabled this feature", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}

		return result;
	}

	private void addChildFragments(){
		FragmentManager fm = getChildFragmentManager();

		contactInfoFragment = (ContactsInfoFragment) fm.findFragmentByTag(ciF_TAG);
		// Only created when no child with this tag is already attached; 9 is passed to the
		// ContactsInfoFragment constructor unchanged.
		if(contactInfoFragment == null){
			FragmentTransaction transaction = fm.beginTransaction();
			contactInfoFragment = new ContactsInfoFragment(9);
			transaction.add(R.id.wizard_contact_contactInfo, contactInfoFragment, ciF_TAG);
			transaction.commit();
		}
	}

	private void findView() {
		mainLabel = (TextView) getView().findViewById(R.id.wizard_contact_title);
		mainDescr = (TextView) getView().findViewById(R.id.wizard_contact_description);
		gotoList = (Button) getView().findViewById(R.id.wiz_button_gotoContactList);
		contactList = (FrameLayout) getView().findViewById(R.id.wizard_contact_contactInfo);
	}

	private void setLabel() {
		String profileName = getCurrentProfile().getName();
		mainLabel.setText(String.format(getResources().getString(R.string.wizard_contact_title), profileName));
		mainDescr.setText(String.format(getResources().getString(R.string.wizard_contact_description), profileName));
	}

	private void showExceptions() {
		Set<String> allowedContacts = getCurrentProfile().getAllowedContacts();
		// A null or empty set shows the button instead of the list; INVISIBLE keeps the hidden
		// view's layout space.
		if (allowedContacts != null && !allowedContacts.isEmpty()) {
			contactList.setVisibility(View.VISIBLE);
			gotoList.setVisibility(View.INVISIBLE);
		} else {
			contactList.setVisibility(View.INVISIBLE);
			gotoList.setVisibility(View.VISIBLE);
		}
	}

	private void setOnClickListener() {
		gotoList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity ctx = getActivity();
				Intent intent = new Intent(ctx, ContactListActivity.class);
				// The contact list is not started directly. Its intent is wrapped in a
				// PendingIntent, with request code 0 and FLAG_UPDATE_CURRENT, and handed to
				// PermissionManager together with the contacts permission.
				PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				PermissionManager.checkAndRequest(ctx, pendingIntent, Permission.CONTACTS);
			}
		});
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
