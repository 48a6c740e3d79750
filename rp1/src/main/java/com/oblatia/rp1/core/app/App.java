/*
 * Models an installed package for app lists. createFromPackageName fills the label and icon from
 * the package manager, while the constructors leave the icon null. Identity rests on pkg alone
 * (equals, hashCode, toString), but ordering puts the label first. A sorted list therefore groups
 * apps by name, while a HashSet removes duplicates by package.
 */
package com.oblatia.rp1.core.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.oblatia.rp1.core.ctx.GlobalContext;

/**
 * An installed app: package name and label, the icon when it was loaded. Two apps are equal when
 * their packages are; lists sort by label.
 */
public class App implements Comparable<App> {

	public final String pkg;
	public String title;
	public Drawable icon;

	/**
	 * With no label known, the package name serves as the title.
	 */
	public App(String pkg) {
		this(pkg, pkg);
	}

	public App(String pkg, String title) {
		this.pkg = pkg;
		this.title = title;
	}

	/**
	 * The app with its label and icon from the package manager, or null when the package is not
	 * installed.
	 */
	public static App createFromPackageName(String pkg) {
		PackageManager pm = GlobalContext.getCtx().getPackageManager();
		try {
			// Throws NameNotFoundException for a package that is not installed, which becomes null
			// below, so callers must check the result.
			ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			App app = new App(pkg, pm.getApplicationLabel(info).toString());
			app.icon = pm.getApplicationIcon(info);
			return app;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getPkg() {
		return pkg;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int compareTo(App other) {
		// String.valueOf turns a null title into "null", so it sorts as that word instead of
		// throwing. Labels that are equal up to case, such as "Maps" and "maps", fall through to
		// the package comparison, so two different packages never compare as 0.
		int result = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(title), String.valueOf(other.title));
		return result != 0 ? result : pkg.compareTo(other.pkg);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof App && pkg.equals(((App) o).pkg);
	}

	@Override
	public int hashCode() {
		return pkg.hashCode();
	}

	@Override
	public String toString() {
		return pkg;
	}
}
