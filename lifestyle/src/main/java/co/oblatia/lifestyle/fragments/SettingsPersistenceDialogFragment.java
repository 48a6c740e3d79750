/*
 * Lets the user pick how hard it is to leave the selected profile, from a single-choice dialog of
 * five persistence levels. The dialog preselects the profile's current level and tracks taps in
 * selectedIndex. On OK it writes the chosen level to the profile and saves it through
 * ProfileProvider; Cancel changes nothing.
 */
package co.oblatia.lifestyle.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import java.util.Arrays;

public class SettingsPersistenceDialogFragment extends DialogFragment {
	private int selectedIndex;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final ProfileProvider pp = ProfileProvider.getInstance();
		final Profile profile = pp.getSelectedProfile();
		
		// levels and titles are parallel arrays: the title at index i describes the level at index
		// i, so both must change together.
		final Profile.PersistenceLevel[] levels = new Profile.PersistenceLevel[]{
				Profile.PersistenceLevel.LONG_PRESS,
				Profile.PersistenceLevel.CABLE_AND_LONG_PRESS,
				Profile.PersistenceLevel.ONE_MIN_DELAY,
				Profile.PersistenceLevel.LONG_DELAY,
				Profile.PersistenceLevel.NO_EXIT
		};

		final String[] titles = new String[]{
			getString(R.string.prefs_persistence_long_press),
			getString(R.string.prefs_persistence_cable_and_long_press),
			getString(R.string.prefs_persistence_1_min_delay),
			getString(R.string.prefs_persistence_long_delay),
			getString(R.string.prefs_persistence_no_exit)	
		};
		
		// indexOf gives -1 when the current level is not one of the five, and then no item is
		// preselected.
		selectedIndex = Arrays.asList(levels).indexOf(profile.getPersistenceLevel());
		
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.wizard_app_persistencelevel_dialog_title)
				.setSingleChoiceItems(titles,selectedIndex,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						// Only records the choice; nothing is saved until OK.
						selectedIndex = i;
					}
				})
				.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						profile.setPersistenceLevel(levels[selectedIndex]);
						pp.updateProfile(profile);
					}
				})
				.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.create();
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Delegates to BaseFragment's static hooks for the created view and, below, on resume.
		BaseFragment.onViewCreated(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		BaseFragment.onResume(this);
	}
	
}
