package co.oblatia.lifestyle.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

/**
 * The app-wide settings: profiles on or off, habit logging, statistics, filtering of apps.
 */
public class GlobalSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GlobalSettingsPrefs prefs = GlobalSettingsPrefs.getInstance();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        addSetting(list, R.string.globalSettings_profiles_enabled, prefs.areProfilesEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean on) {
                prefs.setProfilesEnabled(on);
            }
        });
        addSetting(list, R.string.globalSettings_habit_logging, prefs.isHabitLogging(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean on) {
                prefs.setHabitLogging(on);
            }
        });
        addSetting(list, R.string.globalSettings_allow_statistics, prefs.isAllowingStatistics(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean on) {
                prefs.setAllowingStatistics(on);
                AnalyticsFactory.getAnalytics().setEnabled(on);
            }
        });
        addSetting(list, R.string.gsHabitlab_filter_apps, prefs.areAppsFiltered(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean on) {
                prefs.setFilterApps(on);
            }
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void addSetting(LinearLayout list, int label, boolean value, CompoundButton.OnCheckedChangeListener onChange) {
        CheckBox box = new CheckBox(this);
        box.setText(label);
        box.setChecked(value);
        box.setOnCheckedChangeListener(onChange);
        list.addView(box);
    }
}
