/*
 * Configuration screen for a home-screen widget, plus static helpers that draw widgets. onCreate
 * requires a widget id in the launch extras and at least one active profile, then fills one
 * spinner with profiles and another with the ProfileDuration choices. The button stores a
 * WidgetInstance through WidgetViewProvider, draws the widget with configureWidget and returns
 * RESULT_OK with the id. resetWidget draws an invalid layout whose tap reopens this activity for
 * the same widget id.
 */
package co.oblatia.lifestyle.views.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;

public class ConfigActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action set on the intents that resetWidget uses to reopen this screen.
     */
    private static final String CONFIGURE = "widget.configure";
    protected static final String TAG = "WidgetConfiguration";
    private Spinner profileSpinner;
    private Spinner durationSpinner;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result starts as cancelled, so every early finish below tells the widget host that
        // configuration did not complete.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            finish();
            return;
        }
        ProfileProvider pp = ProfileProvider.getInstance();
        // With no active profiles there is nothing to bind, so the activity shows a toast and
        // finishes as cancelled.
        if (pp.getNumActiveProfiles() == 0) {
            Toast.makeText(this, R.string.widget_no_profiles, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // containsKey was checked above, so the INVALID default is only a fallback.
        widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        Log.d(TAG, "Creating widget id " + widgetId);
        setContentView(R.layout.widget_config);

        profileSpinner = (Spinner) findViewById(R.id.widgetConfigProfiles);
        durationSpinner = (Spinner) findViewById(R.id.widgetConfigDuration);
        Button b = (Button) findViewById(R.id.widgetConfigBtn);
        b.setOnClickListener(this);
        ArrayAdapter<Profile> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, new ArrayList<>(pp.getProfiles()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        profileSpinner.setAdapter(adapter);
        // Spinner text comes from toString, which for ProfileDuration returns its label.
        ArrayAdapter<ProfileDuration> durationAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ProfileDuration.getDurations());
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(durationAdapter);
    }

    /**
     * Shows the profile name and duration label, and makes a tap on the whole widget fire
     * OnClickReceiver's broadcast for this widget id.
     */
    public static void configureWidget(Context ctx, int widgetId, Profile profile, ProfileDuration pd) {
        PendingIntent pi = OnClickReceiver.buildWidgetClickIntent(ctx, widgetId);
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.widgetProfileName, profile.getName());
        views.setTextViewText(R.id.widgetProfileDuration, pd.getLabel());
        views.setOnClickPendingIntent(R.id.thewidget, pi);
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, views);
    }

    public static void resetWidget(Context ctx, int widgetId) {
        PendingIntent pi = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, ConfigActivity.class)
                        .setAction(CONFIGURE)
                        .setData(Uri.parse("widget://" + widgetId))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId),
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_invalid);
        views.setOnClickPendingIntent(R.id.thewidget, pi);
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, views);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "saving widget " + widgetId);
        Profile profile = (Profile) profileSpinner.getSelectedItem();
        ProfileDuration pd = (ProfileDuration) durationSpinner.getSelectedItem();
        // Only the ids are saved; durationId must be a key that ProfileDuration.get can find when
        // the widget is tapped.
        WidgetInstance wi = new WidgetInstance(widgetId, profile.getId(), pd.getId());
        WidgetViewProvider.saveWidget(this, wi);
        Log.d(TAG, "WidgetInstance: " + wi);
        configureWidget(this, widgetId, profile, pd);
        // Returning the widget id with RESULT_OK tells the host to keep the widget.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }
}
