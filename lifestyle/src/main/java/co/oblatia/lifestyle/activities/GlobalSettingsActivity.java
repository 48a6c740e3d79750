/*
 * Shows the app-wide settings from R.xml.global_settings in a PreferenceFragment and routes three
 * on/off switches through GlobalSettingsPrefs. The activity only hosts the fragment. The fragment
 * registers itself as change listener for the profiles, habit logging and statistics keys.
 * onPreferenceChange then passes the new value to the matching setter, and the statistics switch
 * also turns analytics on or off.
 */
package co.oblatia.lifestyle.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

/**
 * The app-wide settings (res/xml/global_settings.xml): profiles on or off, habit logging and
 * statistics go through GlobalSettingsPrefs' setters, so their side effects run; the app filter,
 * the insights reset, the app detection method, device admin and the PIN are the app's own
 * dialog preferences.
 */
public class GlobalSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and a second replace would build a new copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.global_settings);
            // Each key must exist in the XML, because findPreference returns null for an unknown
            // key and the listener call would then throw.
            findPreference(GlobalSettingsPrefs.PROFILES_ENABLED).setOnPreferenceChangeListener(this);
            findPreference(GlobalSettingsPrefs.HABIT_LOGGING).setOnPreferenceChangeListener(this);
            findPreference(GlobalSettingsPrefs.ALLOW_STATISTICS).setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            GlobalSettingsPrefs prefs = GlobalSettingsPrefs.getInstance();
            // newValue is cast to Boolean, so only two-state preferences may use this listener;
            // any other value type throws ClassCastException.
            boolean on = (Boolean) newValue;
            switch (preference.getKey()) {
                case GlobalSettingsPrefs.PROFILES_ENABLED:
                    prefs.setProfilesEnabled(on);
                    break;
                case GlobalSettingsPrefs.HABIT_LOGGING:
                    prefs.setHabitLogging(on);
                    break;
                // The default branch covers ALLOW_STATISTICS, the only other key registered in
                // onCreate. A newly registered key needs its own case, or it would switch
                // statistics.
                default:
                    prefs.setAllowingStatistics(on);
                    AnalyticsFactory.getAnalytics().setEnabled(on);
                    break;
            }
            // True accepts the change, so the preference also stores newValue itself, besides the
            // setter above.
            return true;
        }
    }
}
