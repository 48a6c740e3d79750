/*
 * Shows the main profile screen: a spinner lists the stored profiles plus a trailing "add profile"
 * entry, and two child fragments show app and contact info. Choosing a profile caches it, selects
 * it through the core proxy and asks both children to refresh; choosing the add entry snaps the
 * spinner back and opens a wizard. onActivityCreated must run first to set up the proxy,
 * preferences and spinner listener, because onResume reloads the profiles from the proxy each
 * time. An edit button opens settings or the edit wizard depending on the advanced edit mode
 * preference.
 */
package com.oblatia.rp1.view.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.fragments.AppsInfoFragment;
import com.oblatia.rp1.view.fragments.ContactsInfoFragment;
import com.oblatia.rp1.view.setting.SettingActivity;
import com.oblatia.rp1.view.wizard.WizardMainFlowActivity;
import com.oblatia.rp1.view.wizard.WizardProfileAddFlowActivity;
import com.oblatia.rp1.view.wizard.WizardProfileEditFlowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OfftimeFragment extends TopScreenFragment implements AdapterView.OnItemSelectedListener {
	public static final String TAG = "MAIN";

	private CoreProxy coreProxy;
	private Context ctx;
	private AppPrefs prefs;

	private List<Profile> profiles;
	private Spinner profilesSpinner;
	/**
	 * Last spinner position that held a real profile, restored when the add entry is picked.
	 */
	private int lastProfilePos;

	protected AppsInfoFragment appsInfoFragment;
	protected ContactsInfoFragment contactsInfoFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d(TAG, "onCreateView");

		// Child fragments are added only when not already present; their containers must exist in
		// knob_screen.
		appsInfoFragment = (AppsInfoFragment) getChildFragmentManager().findFragmentById(R.id.main_apps_info);
		contactsInfoFragment = (ContactsInfoFragment) getChildFragmentManager().findFragmentById(
				R.id.main_contacts_info);
		// If either child is missing, both are created and added together in one transaction.
		if (appsInfoFragment == null || contactsInfoFragment == null) {
			appsInfoFragment = new AppsInfoFragment();
			contactsInfoFragment = new ContactsInfoFragment();
			getChildFragmentManager().beginTransaction().add(R.id.main_apps_info, appsInfoFragment)
					.add(R.id.main_contacts_info, contactsInfoFragment).commit();
		}

		View v = inflater.inflate(R.layout.knob_screen, container, false);

		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the support Fragment's private mChildFragmentManager field to null by
			// reflection; if the field is missing or cannot be written, the error is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");

		ctx = getActivity();
		coreProxy = CoreProxyFactory.getProxy(ctx);
		prefs = new AppPrefs(ctx);

		// disable volume knob
		getActivity().setVolumeControlStream(Integer.MIN_VALUE);

		profilesSpinner = (Spinner) getView().findViewById(R.id.mainProfiles);
		profilesSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		profiles = coreProxy.getProfiles();
		setProfilesInSpinner();
		setEditProfileButton();
	}

	private void setProfilesInSpinner() {
		Log.d(TAG, "setProfilesInSpinner");
		Log.d(TAG, "#profiles: " + profiles.size());
		List<String> names = new ArrayList<String>();
		for (Profile p : profiles) {
			Log.v(TAG, "Profile: " + p.getName());
			names.add(p.getName());
		}

		// The add entry goes last, so positions 0 to size-1 match profiles by index and the add
		// entry sits at profiles.size().
		String addProfile = getString(R.string.menu_add_profile);
		names.add(addProfile);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.profile_spinner_item,
				names.toArray(new String[0]));
		adapter.setDropDownViewResource(R.layout.profile_spinner_item_dropdown);
		profilesSpinner.setAdapter(adapter);

		setSelection();
	}

	private void setSelection() {
		Log.d(TAG, "setSelection");
		int index = 0;
		// Spinner positions follow the profile list order; if several profiles report selected,
		// the last one wins, and if none does, no selection is set here.
		for (Profile p : profiles) {
			if (p.isSelected()) {
				profilesSpinner.setSelection(index);
			}
			index++;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
		Log.d(TAG, "onItemSelected pos: " + pos + ", id: " + id);

		// The add entry is recognised by its text, so a profile whose name equals that label would
		// also open the wizard.
		if (parentView.getItemAtPosition(pos).toString().equals(getString(R.string.menu_add_profile))) {
			profilesSpinner.setSelection(lastProfilePos);
			Log.d(TAG, "is first run: " + prefs.isFirstProfileRun());
			// on creating first profile, we use the main wizard, because it has
			// pre selections which are good for easy start but those
			// pre-selection should not be used to create other profiles
			Class<?> c = prefs.isFirstProfileRun() ? WizardMainFlowActivity.class
					: WizardProfileAddFlowActivity.class;
			startActivity(new Intent(getActivity(), c));
		} else {
			lastProfilePos = pos;
			Profile p = profiles.get(pos);
			GlobalContext.getCtx().setProfileInCache(p);
			coreProxy.selectProfile(p);
			// Both child fragments are told to run their layout handling again so they reflect the
			// new profile.
			appsInfoFragment.onGlobalLayout();
			contactsInfoFragment.onGlobalLayout();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void setEditProfileButton() {
		Log.d(TAG, "setEditProfileButton");

		ImageButton gotoEditProfile = (ImageButton) getView().findViewById(R.id.drawer_menu_main_edit_profile);

		// The icon is chosen on resume; the click handler reads the preference again, so the
		// target follows the current setting.
		if (prefs.isProfileEditModeAdvanced()) {
			gotoEditProfile.setImageResource(R.drawable.ic_action_gears);
		} else {
			gotoEditProfile.setImageResource(R.drawable.ic_action_gear);
		}

		gotoEditProfile.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prefs.isProfileEditModeAdvanced()) {
					// for advanced user, it is better to use settings, because
					// it is easier to switch between profiles
					startActivity(new Intent(ctx, SettingActivity.class));
				} else {
					startActivity(new Intent(ctx, WizardProfileEditFlowActivity.class));
				}

			}
		});
	}

	@Override
	public int getTitleStringRes() {
		return R.string.offtime_screen_title;
	}
}
