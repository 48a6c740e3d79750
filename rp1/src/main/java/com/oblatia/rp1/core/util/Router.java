/*
 * Holds the intents for a pending navigation: a target, an optional via intent and a back target,
 * with a default route to fall back on. Every reRoute overload ends in the four-argument one,
 * which stores target and via here and then starts StartActivity, clearing activities above it in
 * the task.
 */
package com.oblatia.rp1.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.view.start.StartActivity;

public class Router {

	private Intent routeTo = null;
	private Intent routeBackTo = null;
	private Intent routeVia = null;
	public Intent defaultRoute;

	public Router(AppPrefs prefs, Intent defaultRoute) {
		this.defaultRoute = defaultRoute;
		reset();
	}
	
	public void setRoute(Intent route) {
		routeTo = route;
	}

	public void setVia(Intent route) {
		routeVia = route;
	}
	
	public void setBackTo(Intent route) {
		routeBackTo = route;
	}
	
	public Intent getRoute() {
		return routeTo;
	}
	
	
	public Intent getVia() {
		return routeVia;
	}
	
	public Intent getBackTo() {
		return routeBackTo;
	}
	
	//reset the router to default route
	public void reset() {
		// routeBackTo is left untouched, so a saved back route survives a reset.
		routeTo = defaultRoute;
		routeVia = null;
	}
	
	//load back route and reset
	public void setBackRoute() {
		// If no back route was set, routeTo becomes null.
		routeTo = getBackTo();
		routeBackTo = null;
	}
	
	public void reRoute(Context ctx) {
		reRoute(ctx, defaultRoute);
	}
	
	public void reRoute(Context ctx, final Intent routeTo) {
		reRoute(ctx, routeTo, (Intent) null);
	}
	
	public void reRoute(Context ctx, final Intent routeTo, final boolean viaDefault) {
		Intent via = null;
		if (viaDefault) {
			// With viaDefault true the default route is stored as the via intent; otherwise via
			// stays null.
			via = defaultRoute;
		}
		reRoute(ctx, routeTo,  via);
	}
	
	public void reRoute(Context ctx, final Intent routeTo, final Intent routeVia) {
		setRoute(routeTo);
		setVia(routeVia);
		Intent i = new Intent(ctx, StartActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				);
		if (!(ctx instanceof Activity)) {
			// Starting an activity from a non-Activity context, such as a service or the
			// application, requires FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Logger.log("BAD ROUTE .. routing not in Activity Context but via : " + ctx.toString());
		}
		ctx.startActivity(i);
	}
	
}
