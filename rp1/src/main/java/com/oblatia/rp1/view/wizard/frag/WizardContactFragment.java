/*
 * Shows the contact-exception step of the wizard for the current profile. When the profile's
 * whitelist has entries, an embedded contacts-info child fragment is shown; otherwise a button to
 * the contact list is shown. An autoreply note, whose text depends on whether autoreply is off,
 * links to the autoreply settings. Labels and visibility are rebuilt on creation and on each
 * resume.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.contact.ContactListActivity;
import com.oblatia.rp1.view.fragments.ContactsInfoFragment;
import com.oblatia.rp1.view.setting.SettingAutoreplyActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardContactFragment extends WizardFragment {

	private FrameLayout contactList;
	private Button gotoList;
	private TextView mainLabel;
	private TextView mainDescr;
	private TextView sendAutoreplyInfo;
	/**
	 * Tag used to find the child fragment again after recreation.
	 */
	private String ciF_TAG = "this is c.i.f bozo!";

	private ContactsInfoFragment contactInfoFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps this fragment instance across configuration changes; it is set before
		// super.onCreate.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.wizard_contact, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addChildFragments();
		findView();
		setLabel();
		showExceptions();
		setOnClickListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		setLabel();
		showExceptions();
	}

	private void addChildFragments() {
		// init child fragment
		FragmentManager fm = getChildFragmentManager();
		// The child is created only when the tag lookup finds none, so a restored child is reused
		// instead of being added twice.
		contactInfoFragment = (ContactsInfoFragment) fm.findFragmentByTag(ciF_TAG);
		if (contactInfoFragment == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			contactInfoFragment = new ContactsInfoFragment();
			contactInfoFragment.setHeaderEnabled(false);
			contactInfoFragment.setBigSize();
			transaction.add(R.id.wizard_contact_contactInfo, contactInfoFragment, ciF_TAG);
			transaction.commit();
		}
	}

	private void findView() {
		mainLabel = (TextView) getView().findViewById(R.id.wizard_contact_title);
		mainDescr = (TextView) getView().findViewById(R.id.wizard_contact_description);
		gotoList = (Button) getView().findViewById(R.id.wiz_button_gotoContactList);
		contactList = (FrameLayout) getView().findViewById(R.id.wizard_contact_contactInfo);
		sendAutoreplyInfo = (TextView) getView().findViewById(
			R.id.wizard_contact_sendautoreply_info);
	}

	private void setLabel() {
		// Both strings are used as format patterns that take the profile name as their argument.
		mainLabel.setText(String.format(
			getResources().getString(R.string.wizard_contact_title),
			coreProxy.getProfileName()));
		mainDescr.setText(String.format(
			getResources().getString(R.string.wizard_contact_description),
			coreProxy.getProfileName()));

		// Only the OFF level selects the "off" text; every other autoreply level shows the "on"
		// text.
		if (coreProxy.getAutoreplyLevel() == Profile.AutoReplyLevel.OFF)
			sendAutoreplyInfo.setText(
				Util.htmlThatString(getString(R.string.wizard_contact_sendautoreply_info_off)),
				TextView.BufferType.SPANNABLE);
		else
			sendAutoreplyInfo.setText(
				Util.htmlThatString(getString(R.string.wizard_contact_sendautoreply_info_on)),
				TextView.BufferType.SPANNABLE);
	}

	private void showExceptions() {
		// Counts the profile's whitelist entries; with none, the button to add contacts replaces
		// the empty info panel in the same space.
		if (coreProxy.getWhiteList().getList().size() > 0) {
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
				startActivity(new Intent(getActivity(), ContactListActivity.class));
			}
		});
		// Tapping the autoreply note opens the autoreply settings, and onResume refreshes the note
		// on return.
		sendAutoreplyInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), SettingAutoreplyActivity.class));
			}
		});
	}
}
