package com.oblatia.rp1.core.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Finds installed and recently open apps
 */
public class InstalledAppList {

	private PackageManager pkgManager;
	private CoreProxy coreProxy;
	private Context ctx;
	private String ownPackageName;

	public InstalledAppList(Context ctx) {
		pkgManager = ctx.getPackageManager();
		coreProxy = CoreProxyFactory.getProxy(ctx);
		this.ctx = ctx;
		ownPackageName = ctx.getPackageName();
	}

	/**
	 * returns a sorted list of all installed launchable apps except the own app
	 */
	public List<App> getInstalledApps() {
		List<App> installedApps = new ArrayList<App>();

		// Each app is kept only if it is not this app and has a launch intent, so services and
		// libraries without a launcher entry are left out.
		List<ApplicationInfo> packages = pkgManager.getInstalledApplications(PackageManager.GET_PERMISSIONS);

		for (ApplicationInfo app : packages) {
			// without own app
			if (ownPackageName.equals(app.packageName)) {
				continue;
			}

			// without not launchable apps
			Intent intent = pkgManager.getLaunchIntentForPackage(app.packageName);
			if (intent == null) {
				continue;
			}

			String appName = pkgManager.getApplicationLabel(app).toString();
			installedApps.add(new App(app.packageName, appName));
		}

		// Sorted by the natural ordering of App.
		Collections.sort(installedApps);

		return installedApps;
	}

	/**
	 * returns a sorted list of all recently open apps, together with the
	 * blacklisted apps of the other profiles
	 */
	public List<App> getRecentApps() {
		SortedSet<App> recentApps = new TreeSet<App>();

		// search in all recently used tasks
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every task the system will report, not only the newest few.
		List<RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

		for (RunningTaskInfo task : tasks) {
			try {
				String pkg = task.baseActivity.getPackageName();
				// skip if own package
				if (ownPackageName.equals(pkg)) {
					continue;
				}

				// skip apps which dont have an launch intent
				Intent intent = pkgManager.getLaunchIntentForPackage(pkg);
				if (intent == null) {
					continue;
				}

				ApplicationInfo ai = pkgManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);

				String appName = pkgManager.getApplicationLabel(ai).toString();
				recentApps.add(new App(pkg, appName));
			}
			catch (NameNotFoundException e) {
				// skip
			}
		}

		// Added after the task scan, so a blacklisted app of another profile stays listed even if
		// it has not been opened recently.
		addAllowedAppsFromOtherProfiles(recentApps);

		return new ArrayList<App>(recentApps);
	}

	/**
	 * allowed apps from other profiles to show in the actual profile
	 */
	private void addAllowedAppsFromOtherProfiles(SortedSet<App> recentApps) {
		List<Profile> profiles = coreProxy.getProfiles();
		for (Profile profile : profiles) {
			if (!profile.isSelected()) {
				recentApps.addAll(profile.getBlackList().getList());
			}
		}
	}
}
