/*
 * Serves as a settings screen built from the preferences XML, with three checkboxes whose changes
 * all go through onPreferenceChange. Each change is stored in GlobalSettingsPrefs and applied at
 * once: the analytics status is set, the habit logger is started or stopped, or the insights
 * notification is shown or removed. Turning insights off first asks for confirmation and rejects
 * the change, so the checkbox stays checked until the dialog is confirmed. A second dialog lets
 * the user delete all collected fact data. onCreate must run before any change callback, because
 * gPrefs and the checkbox fields are set there.
 */
package com.oblatia.rp1.view.globalsettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

public class GlobalSettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private static final String TAG = "GlobalSettingsActivity";
	
	private GlobalSettingsPrefs gPrefs;
	/**
	 * Held so that the anonymous dialog listeners and builders below can reach the activity as a
	 * Context.
	 */
	private final Context ctx = this;
	
	private CheckBoxPreference allowStatistics, habitLogging, showInsightsNotif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gPrefs = new GlobalSettingsPrefs();

		setContentView(com.oblatia.rp1.R.layout.global_settings);
		setTitle(com.oblatia.rp1.R.string.globalSettings_title);
		addPreferencesFromResource(com.oblatia.rp1.R.xml.preferences);

		// These keys must match the preferences XML, since each result is dereferenced just below.
		allowStatistics = (CheckBoxPreference) findPreference("allow_statistics");
		habitLogging = (CheckBoxPreference) findPreference("habit_logging");
		showInsightsNotif = (CheckBoxPreference) findPreference("show_insights_notif");

		allowStatistics.setOnPreferenceChangeListener(this);
		habitLogging.setOnPreferenceChangeListener(this);
		showInsightsNotif.setOnPreferenceChangeListener(this);
	}

	@Override
	public void onStart() {
		AnalyticsFactory.getAnalytics().startActivity(this);
		super.onStart();
	}
	
	/**
	 * Takes a View so it fits the signature of a layout click handler; the argument is ignored and
	 * normal back handling runs.
	 */
	public void onBackPressed(View view){
		onBackPressed();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue instanceof Boolean) {
			boolean newCheckedValue = (Boolean) newValue;

			if (preference == allowStatistics) {
				gPrefs.setAllowingStatistics(newCheckedValue);
				AnalyticsFactory.getAnalytics().setAnalyticsStatus(newCheckedValue);
			} else if (preference == habitLogging) {
				gPrefs.setHabitLogging(newCheckedValue);
				if(newCheckedValue) HabitLogger.start();
				else HabitLogger.stop();
			} else {
				// Any preference other than the first two lands here, which in this activity is
				// only showInsightsNotif.
				final TopNotificationController tnc = TopNotificationController.getInstance(ctx);
				
				if(newCheckedValue){
					gPrefs.setInsightsNotificationShown(true);
					// With habit logging off, the setting is only stored and the notification is
					// not shown yet.
					if(gPrefs.isHabitLogging()) tnc.showInsightsNotification();
				} else {
					new AlertDialog.Builder(ctx)
					.setMessage(getString(R.string.gsHabitlab_show_dialog_text))
					.setCancelable(true)
					.setNegativeButton(R.string.gsHabitlab_show_dialog_back, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
					.setPositiveButton(R.string.gsHabitlab_show_dialog_deactivate,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The change was rejected when the dialog opened, so the
									// stored setting and the checkbox are both updated here by
									// hand before the notification is removed.
									gPrefs.setInsightsNotificationShown(false);
									showInsightsNotif.setChecked(false);
									tnc.removeInsightsNotification();
								}
							})
					.show();
					// the checkbox is only unchecked once the dialog is confirmed
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Asks for confirmation first; only the positive button deletes fact data, and cancelling or
	 * the negative button leaves it untouched.
	 */
	public void onClickResetInsights(View v){
		Log.d(TAG, "onClickResetInsights");
		new AlertDialog.Builder(ctx)
		.setTitle(getString(R.string.gsHabitlab_reset_dialog_title))
		.setMessage(getString(R.string.gsHabitlab_reset_dialog_text))
		.setCancelable(true)
		.setNegativeButton(R.string.gsHabitlab_reset_dialog_button_negative, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
		})
		.setPositiveButton(R.string.gsHabitlab_reset_dialog_button_positive, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FactManager.getInstance(ctx).deleteFactData();
					}
		}).show();
	}
}
