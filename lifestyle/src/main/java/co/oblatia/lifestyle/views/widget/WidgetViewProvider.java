/*
 * Stores each home-screen widget's chosen profile id and duration id in the private "widget"
 * SharedPreferences file and rebuilds widgets from those entries. saveWidget writes both entries
 * for a widget. onUpdate reads them back through getWidget and passes the loaded Profile and
 * ProfileDuration to ConfigActivity; if either entry is absent, it resets the widget instead.
 * onDeleted removes both entries.
 */
package co.oblatia.lifestyle.views.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Entry point for Android Widget (aka RemoteView)
 */
public class WidgetViewProvider extends AppWidgetProvider {
	/**
	 * Keys are the widget id followed by a suffix, so widget 42 uses "42.profile" and
	 * "42.duration".
	 */
	private static final String PROFILE_ID_PROP = ".profile";
	private static final String DURATION_ID_PROP = ".duration";
	private static final String WIDGET_CONFIG_SP = "widget";
	public static String TAG = "WidgetViewProvider";

	private static void deleteWidget(final Context ctx, final int widgetId) {
		Log.v(TAG, "deleteWidget " + widgetId);
		SharedPreferences sp = ctx.getSharedPreferences(WIDGET_CONFIG_SP, Context.MODE_PRIVATE);
		// Removing both keys makes a later getWidget for this id return null.
		sp.edit().remove(widgetId + DURATION_ID_PROP).remove(widgetId + PROFILE_ID_PROP).commit();
	}

	public static void saveWidget(final Context ctx, WidgetInstance widget) {
		Log.v(TAG, "saveWidget " + widget.toString());
		SharedPreferences sp = ctx.getSharedPreferences(WIDGET_CONFIG_SP, Context.MODE_PRIVATE);
		// A profileId of 0 saved here would be read back as unconfigured by getWidget.
		sp.edit()
			.putString(widget.widgetId + DURATION_ID_PROP, widget.durationId)
			.putLong(widget.widgetId + PROFILE_ID_PROP, widget.profileId).commit();
	}

	public static WidgetInstance getWidget(final Context ctx, int widgetId) {
		Log.v(TAG, "getWidget " + widgetId);
		SharedPreferences sp = ctx.getSharedPreferences(WIDGET_CONFIG_SP, Context.MODE_PRIVATE);
		String durationId = sp.getString(widgetId + DURATION_ID_PROP, null);
		// 0 is the default for a missing key, so a stored profile id of 0 cannot be told apart
		// from no entry.
		long profileId = sp.getLong(widgetId + PROFILE_ID_PROP, 0);
		// Either entry missing gives null, which onUpdate treats as a widget that needs
		// configuring again.
		return (durationId == null || profileId == 0) ? null : new WidgetInstance(widgetId,
			profileId, durationId);
	}

	@Override public void onUpdate(Context ctx, AppWidgetManager appWidgetManager,
		int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			Log.v(TAG, "updating widget " + widgetId);
			WidgetInstance widget = getWidget(ctx, widgetId);

			if (widget == null) {
				Log.w(TAG, "Widget " + widgetId + " does not exist, setting as reconfigurable");
				ConfigActivity.resetWidget(ctx, widgetId);
			} else {
				Log.i(TAG, "updating widget instance " + widget.toString());
				// The profile is looked up by its numeric id and the duration by its string id
				// before the widget is redrawn.
				Profile profile = ProfileProvider.getInstance().get(widget.profileId);
				ProfileDuration pd = ProfileDuration.get(widget.durationId);
				ConfigActivity.configureWidget(ctx, widget.widgetId, profile, pd);
			}
		}
	}

	/** delete the relevant widget config */
	@Override public void onDeleted(Context ctx, int[] appWidgetIds) {
		Log.d(TAG, "on deleted widget");
		for (int widgetId : appWidgetIds) {
			Log.d(TAG, "cleaning out data for widget = " + widgetId);
			deleteWidget(ctx, widgetId);
		}
	}
}
