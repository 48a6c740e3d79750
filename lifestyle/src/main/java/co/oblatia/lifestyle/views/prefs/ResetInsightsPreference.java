/*
 * Asks for confirmation before deleting the stored insight fact data; only the positive button
 * calls FactManager.deleteFactData, and any other close changes nothing.
 */
package co.oblatia.lifestyle.views.prefs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.FactManager;

public class ResetInsightsPreference extends DialogPreference {
	public ResetInsightsPreference(Context context,
								  AttributeSet attrs) {
		super(context, attrs);
		setTitle(R.string.gsHabitlab_reset_button);
		setDialogTitle(R.string.gsHabitlab_reset_dialog_title);
		setDialogMessage(R.string.gsHabitlab_reset_dialog_text);
		setPositiveButtonText(R.string.gsHabitlab_reset_dialog_button_positive);
		setNegativeButtonText(R.string.gsHabitlab_reset_dialog_button_negative);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// The FactManager is obtained through getInstance with this preference's context.
			FactManager.getInstance(this.getContext()).deleteFactData();
		}
	}
}
