/*
 * Widget provider callbacks. When the first widget is enabled, and on every update, it redraws
 * widgets through WidgetViewUpdate. When widgets are removed, it deletes their stored profile id
 * and duration from AppPrefs. onReceive only logs after the base class has dispatched the
 * broadcast to these callbacks.
 */
package com.oblatia.rp1.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.AppPrefs;

import java.util.List;

/**
 * When a widget is first enabled, the process of adding initial text is set in motion (here).
 * AppWidgetProvider handles Intents broadcast by AppWidgetManager
 * 
 */
public class WidgetViewProvider extends AppWidgetProvider {

	@Override
	public void onEnabled(Context ctx) {
		super.onEnabled(ctx);
		Logger.log("on enabled widget");
		initializeWidget(ctx);
	}

	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(ctx, appWidgetManager, appWidgetIds);
		Logger.log("on update widget");
		initializeWidget(ctx);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Logger.log("on receive widget");
	}

	@Override
	public void onDeleted(Context ctx, int[] appWidgetIds) {
		super.onDeleted(ctx, appWidgetIds);
		Logger.log("on deleted widget");
		AppPrefs prefs = new AppPrefs(ctx);
		// Per-widget prefs are keyed by widget id, so they must be removed here or they outlive
		// the widget.
		for (int id:appWidgetIds) {
			Logger.log("cleaning out data for widget = " + id);
			prefs.removeWidgetDuration(id);
			prefs.removeWidgetProfileId(id);
		}
	}

	/**
	 * Ignores the ids passed to onUpdate and instead walks every provider installed on the device,
	 * redrawing each widget id that provider reports.
	 */
	private void initializeWidget(Context ctx) {
		AppWidgetManager awm = AppWidgetManager.getInstance(ctx);
		List<AppWidgetProviderInfo> widgetProvider = awm.getInstalledProviders();
		for (AppWidgetProviderInfo appWidgetProviderInfo : widgetProvider) {
			int[] ids = awm.getAppWidgetIds(appWidgetProviderInfo.provider);
			for (int id:ids) {
				Logger.log("wizard id onEnabled " + id);
				new WidgetViewUpdate(ctx, id).update();
			}
		}
	}

}
