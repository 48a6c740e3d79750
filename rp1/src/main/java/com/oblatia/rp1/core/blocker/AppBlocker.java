package com.oblatia.rp1.core.blocker;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Kills background processes of apps
 */
public class AppBlocker {
	
	private ActivityManager mgr;

	public AppBlocker(Context ctx) {
		this.mgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	/**
	 * kill the background processes of the app with given package name
	 */
	public void killApp(String appPkg) {
		mgr.killBackgroundProcesses(appPkg);
	}
	
		
}
