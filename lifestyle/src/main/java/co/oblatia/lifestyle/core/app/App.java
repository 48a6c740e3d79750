/*
 * Value type for an installed app, keyed by package name. Equality and hash use only pkg, so the
 * same package is one set or map entry whatever its title. compareTo sorts by title, ignoring
 * case, then by package, so two apps with the same label still have a fixed order.
 * createFromPackageName reads the label from the package manager and answers null when the package
 * is not installed.
 */
package co.oblatia.lifestyle.core.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.oblatia.lifestyle.core.ctx.GlobalContext;

/**
 * An installed app: package name and label. Two apps are equal when their packages are; lists
 * sort by label.
 */
public class App implements Comparable<App> {

	public final String pkg;
	/**
	 * Mutable, but compareTo reads it, so changing it while the app sits in a sorted collection
	 * breaks that collection's order.
	 */
	public String title;

	private App(String pkg, String title) {
		this.pkg = pkg;
		this.title = title;
	}

	public static App make(String pkg, String title) {
		return new App(pkg, title);
	}

	/**
	 * The app with its label from the package manager, or null when the package is not installed.
	 */
	public static App createFromPackageName(String pkg) {
		PackageManager pm = GlobalContext.getCtx().getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
			return new App(pkg, pm.getApplicationLabel(info).toString());
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public int compareTo(App other) {
		// String.valueOf turns a null title into "null", so a missing title sorts among the n's
		// instead of throwing.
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
