/*
 * Settings entry that shows whether app filtering is on and, through a confirmation dialog, resets
 * the habit lab filters. The constructor sets all labels, and a reset runs only when the dialog
 * closes with its positive button.
 */
package com.oblatia.rp1.view.globalsettings;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.util.FilterSettings;
import com.oblatia.rp1.core.util.Logger;
import com.oblatia.rp1.view.habitlab.HabitLabFilters;

public class ResetFiltersPreference extends DialogPreference {
	
	public ResetFiltersPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTitle(R.string.gsHabitlab_filter_apps);
		// The summary is picked once, at construction, from whether filtering is currently
		// enabled.
		setSummary( 
				(new FilterSettings()).isFilterEnabled()
				? R.string.gsHabitlab_filter_apps_summary_on
				: R.string.gsHabitlab_filter_apps_summary_off);
		setDialogMessage(R.string.gsHabitlab_filter_dialog_text);
		setPositiveButtonText(R.string.gsHabitlab_filter_dialog_reset);
		setNegativeButtonText(R.string.gsHabitlab_filter_dialog_cancel);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		Logger.debug("ResetFilterPreference", "onDialogClosed");
		// Only the reset button gives true; cancelling or dismissing the dialog leaves the filters
		// unchanged.
		if(positiveResult) {
			Logger.debug("ResetFilterPreference", "resetting");
			new HabitLabFilters().reset();
		}
	}

}
