/*
 * Shows the app-restriction step of the wizard for the current profile. When the profile's app
 * blacklist is not empty, an embedded apps-info child fragment is shown. When the list is empty, a
 * button to the full app list takes its place. Labels and visibility are rebuilt on creation and
 * again on each resume, so they reflect changes made in the app list screen. A tappable
 * persistence-level text opens a settings dialog.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.app.AppListActivity;
import com.oblatia.rp1.view.fragments.AppsInfoFragment;
import com.oblatia.rp1.view.fragments.SettingsPersistenceDialogFragment;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardAppFragment extends WizardFragment {

	private FrameLayout appList;
	private Button gotoList;
	private TextView mainDescr;
	private TextView setPersistenceLevel;
	private TextView mobileDataHint;
	/**
	 * Tag under which the child fragment is registered, so it can be found again after the
	 * fragment is recreated.
	 */
	private String aiF_TAG = "this is a.i.f bitch!";

	private AppsInfoFragment appInfoFragment;
	private SettingsPersistenceDialogFragment persistenceDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.wizard_app, container, false);
	}

	/**
	 * Looks the child up by tag first and adds a new one only if none exists, so a child restored
	 * by the fragment manager is not added a second time.
	 */
	private void addChildFragments() {
		// init child fragment
		FragmentManager fm = getChildFragmentManager();
		appInfoFragment = (AppsInfoFragment) fm.findFragmentByTag(aiF_TAG);
		if (appInfoFragment == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			appInfoFragment = new AppsInfoFragment();
			appInfoFragment.setHeaderEnabled(false);
			appInfoFragment.setBigSize();
			transaction.add(R.id.wizard_app_appInfo, appInfoFragment, aiF_TAG).commit();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Child fragments go first, and views must be found before the label, visibility and
		// listener steps use them.
		addChildFragments();
		findView();
		setLabel();
		showExceptions();
		setOnClickListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs again on every resume, so returning from the app list or changing mobile data
		// updates the page.
		setLabel();
		showExceptions();
	}

	private void findView() {
		mainDescr = (TextView) getView().findViewById(R.id.wizard_app_description);
		gotoList = (Button) getView().findViewById(R.id.wiz_button_gotoAppList);
		appList = (FrameLayout) getView().findViewById(R.id.wizard_app_appInfo);
		setPersistenceLevel = (TextView) getView().findViewById(
			R.id.wizard_app_persistenceLevel);
		// A fresh dialog instance is made each time the views are looked up; the click listener
		// below shows it.
		persistenceDialog = new SettingsPersistenceDialogFragment();
		mobileDataHint = (TextView) getView().findViewById(
			R.id.wizard_mobiledata_disabled_choose_apps_info);
	}

	private void setLabel() {
		mainDescr.setText(String.format(
			getResources().getString(R.string.wizard_app_description),
			coreProxy.getProfileName()));

		// The string resource marks the highlighted part with [c] and [/c]; these are swapped for
		// a font tag, so "tap [c]here[/c]" becomes "tap <font color='#3FA9F5'>here</font>" before
		// Html.fromHtml renders it.
		String c1 = "<font color='#3FA9F5'>";
		String c2 = "</font>";
		String setLevel = getString(R.string.wizard_app_persistencelevel).replace(
			"[c]", c1).replace("[/c]", c2);
		setPersistenceLevel.setText(Html.fromHtml(setLevel),
			TextView.BufferType.SPANNABLE);

		// if mobile data off -> show details label for app exceptions
		if (coreProxy.isMobileDataOff()) {
			mobileDataHint.setVisibility(View.VISIBLE);
		} else {
			mobileDataHint.setVisibility(View.GONE);
		}
	}

	private void showExceptions() {
		// INVISIBLE rather than GONE keeps the hidden view's space, so the two alternatives occupy
		// the same layout slot.
		if (coreProxy.getBlackList().size() > 0) {
			appList.setVisibility(View.VISIBLE);
			gotoList.setVisibility(View.INVISIBLE);
		} else {
			appList.setVisibility(View.INVISIBLE);
			gotoList.setVisibility(View.VISIBLE);
		}
	}

	private void setOnClickListener() {
		gotoList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AppListActivity.class));
			}
		});
		setPersistenceLevel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is shown in the host's fragment manager under this fragment's own
				// tag.
				persistenceDialog.show(getFragmentManager(), getTag());
			}
		});
	}
}
