/*
 * Confirmation dialog for resetting app filtering. The summary shows whether apps are currently
 * filtered, and only the positive button calls AppFiltering.reset().
 */
package co.oblatia.lifestyle.views.prefs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.AppFiltering;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;

public class ResetFiltersPreference extends DialogPreference {
	public ResetFiltersPreference(Context context,
								 AttributeSet attrs) {
		super(context, attrs);
		setTitle(R.string.gsHabitlab_filter_apps);
		// The filtered state is read once at construction, so the summary does not change after a
		// reset until the preference is recreated.
		setSummary(GlobalSettingsPrefs.getInstance().areAppsFiltered() ? R.string.gsHabitlab_filter_apps_summary_on : R.string.gsHabitlab_filter_apps_summary_off);
		setDialogMessage(R.string.gsHabitlab_filter_dialog_text);
		setPositiveButtonText(R.string.gsHabitlab_filter_dialog_reset);
		setNegativeButtonText(R.string.gsHabitlab_filter_dialog_cancel);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		Log.d("ResetFilterPreference","onDialogClosed");
		if (positiveResult) {
			Log.d("ResetFilterPreference","resetting");
			// A new AppFiltering object is created for each reset; cancelling or the negative
			// button does nothing.
			new AppFiltering().reset();
		}
	}
}
