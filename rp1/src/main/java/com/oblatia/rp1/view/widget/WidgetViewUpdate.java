/*
 * Builds the RemoteViews for one widget from the profile id and duration position stored for it in
 * AppPrefs, then pushes them to AppWidgetManager. update fills the name and duration labels, then
 * attaches a tap action that broadcasts those same two values to OnClickReceiver. Both steps must
 * run before updateAppWidget, which is the call that sends the views.
 */
package com.oblatia.rp1.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.widget.duration.DurationList;

/**
 * Updates a widget label and duration
 *
 */
public class WidgetViewUpdate {
	
    private Context ctx;
    private CoreProxy coreProxy;
    private RemoteViews views;
    private int widgetId;
    private AppPrefs prefs;
    
    public WidgetViewUpdate(Context ctx, int widgetId) {
        this.ctx = ctx;
        this.coreProxy = CoreProxyFactory.getProxy(ctx);
        this.widgetId = widgetId;
        // A fresh RemoteViews for each instance, so anything update does not set keeps the
        // layout's defaults.
        this.views = new RemoteViews(ctx.getPackageName(), R.layout.widget);
        this.prefs = new AppPrefs(ctx);
    }
	
    public void update() {
    	updateNameLabel();
    	setStartOnClick();
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, views);
    }

	private void updateNameLabel() {
		DurationList durationList = new DurationList(ctx);
		long selectedProfileId = prefs.getWidgetProfileId(widgetId);
    	for (Profile profile:coreProxy.getProfiles()) {
    		// With no matching profile both labels stay as in the layout; the first match wins.
    		if (profile.getId() == selectedProfileId) {
    	        views.setTextViewText(R.id.widgetProfileName, profile.getName());
    	        views.setTextViewText(R.id.widgetProfileDuration, 
    	        		durationList.getDurationByPos(prefs.getWidgetDuration(widgetId)).getLabel());
    	        break;
    		}
    	}   	
	}
	
	private void setStartOnClick() {
		Logger.log("set start button");
		Intent i = new Intent(ctx, OnClickReceiver.class);
		i.putExtra("profileId", prefs.getWidgetProfileId(widgetId));
		i.putExtra("duration", prefs.getWidgetDuration(widgetId));
		i.setAction(OnClickReceiver.START_ACTION);
		// The request code changes with the clock, so each update gets a distinct PendingIntent
		// rather than matching an earlier one; FLAG_UPDATE_CURRENT replaces the extras if a match
		// does occur.
		views.setOnClickPendingIntent(R.id.thewidget, PendingIntent.getBroadcast(ctx, 
				(int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
