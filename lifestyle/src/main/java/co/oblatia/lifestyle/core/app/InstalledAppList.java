/*
 * Keeps a process-wide index of launchable installed apps, keyed by package name. A full package
 * manager scan fills the index, and a receiver for package add and remove broadcasts patches it.
 * The index and the dirty flag are both static, so every instance shares them. The receiver is
 * registered once, by the first instance constructed, and it calls add or remove on that instance.
 * Whenever an incremental update cannot be applied, dirty is set and the next getInstalledApps
 * call rescans. The other lookups (names, icons, launch intents, running and recent apps) check
 * the index first where possible and fall back to the package manager.
 */
package co.oblatia.lifestyle.core.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class provides a number of utility methods in the context of installed and running apps.
 * A global package manager is used behind the scenes.
 */
public class InstalledAppList {

    protected final static String TAG = "InstalledAppList";

    /**
     * A Global system context.
     */
    private final Context ctx = GlobalContext.getCtx();

    /**
     * A handle to the package manager instance.
     */
    private final PackageManager pkgManager = ctx.getPackageManager();

    /**
     * Package name of this app. Required in order to exclude this app in listings and to prevent
     * self-blocking.
     */
    public final String ownPackageName = ctx.getPackageName();

    /**
     * Maps package name to App entry. A rescan puts entries by package name over the existing
     * ones, and only remove takes entries out.
     */
    private static Map<String, App> appIndex = new HashMap<String, App>();

    private static BroadcastReceiver packageReceiver = null;
    /**
     * True until the first full scan, and set again whenever a broadcast cannot be applied to the
     * index. getInstalledApps reads it to decide whether to rescan.
     */
    private static boolean dirty = true;

    private void init() {
        // The static null check means registration happens once per process, however many
        // instances are created.
        if (packageReceiver == null) {
            Log.i(TAG, "setImage packageReceiver");
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    Uri pkgUri = intent.getData();

                    // without any package name we can't do much...
                    if (pkgUri == null) {
                        // Instead of patching the index, the whole index is rebuilt on the next
                        // getInstalledApps call.
                        dirty = true;
                        return;
                    }

                    // For a URI such as package:com.example.app, the scheme-specific part is the
                    // bare package name.
                    String pkgname = pkgUri.getSchemeSpecificPart();

                    // Pkg name should be valid...
                    if (TextUtils.isEmpty(pkgname)) {
                        dirty = true;
                        return;
                    }

                    // We're not interested in ourselves. Just in case.
                    if (ownPackageName.equals(pkgname)) {
                        return;
                    }

                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        remove(pkgname);
                    } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                        add(pkgname);
                    }
                }
            };

            //register the receiver to listen to add/removed intents
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The data scheme is required because package broadcasts carry a package: URI, and a
            // filter without a matching scheme would not receive them.
            filter.addDataScheme("package");
            ctx.registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Adds an entry only for packages not yet indexed, taking the title from getAppName, which
     * falls back to the package manager label here. If App.make yields null, the index is left
     * alone and marked for a rescan.
     */
    private void add(String pkgName) {
        if (!appIndex.containsKey(pkgName)) {
            App entry = App.make(pkgName, this.getAppName(pkgName));
            if (entry == null) {
                Log.w(TAG, "Could not find info for installed app: " + pkgName);
                dirty = true;
            } else {
                appIndex.put(pkgName, entry);
            }
        }
    }

    /**
     * Removing a package the index never held means the index and the device disagree, so a full
     * rescan is requested rather than ignoring it.
     */
    private void remove(String pkgName) {
        if (!appIndex.containsKey(pkgName)) {
            dirty = true;
        } else {
            appIndex.remove(pkgName);
        }
    }


    public InstalledAppList() {
        init();
    }

    /**
     * Rescans only while dirty: every package except this app that has a launch intent becomes an
     * App in the shared index, and the index size is published to DEVICE_NR_APPS. The result is a
     * fresh list sorted by App's natural order, so callers may modify it without touching the
     * index.
     */
    public List<App> getInstalledApps() {
        if (dirty) {
            // Fetch list of installed apps
            for (ApplicationInfo packageInfo : pkgManager.getInstalledApplications(PackageManager.GET_PERMISSIONS)) {
                if (!ownPackageName.equals(packageInfo.packageName)) {
                    if (pkgManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                        String appName = pkgManager.getApplicationLabel(packageInfo).toString();
                        App app = App.make(packageInfo.packageName, appName);
                        // Packages that App.make rejects are skipped and do not set dirty again.
                        if (app != null)
                            appIndex.put(packageInfo.packageName, app);
                    }
                }
            }
            GlobalContext.getFlags().DEVICE_NR_APPS = appIndex.size();

            dirty = false;
        }
        List<App> installedApps = new ArrayList<App>(appIndex.values());
        Collections.sort(installedApps);
        return installedApps;
    }


    /**
     * Collects package names into a set, so a package shared by several processes appears once. On
     * Lollipop and later, max counts processes examined, not packages returned: with max 2 and a
     * first process listing three packages, those three plus the second process's packages come
     * back. Because count is incremented before the comparison, a max of 0 or below never matches
     * and every process is read. Before Lollipop, max goes straight to getRunningTasks.
     */
    @SuppressWarnings("deprecation")
    public Collection<String> getRunningApps(int max) {
        Set<String> ret = new HashSet<String>();
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            if (pids != null && !pids.isEmpty()) {
                int count = 0;
                for (ActivityManager.RunningAppProcessInfo pid : pids) {
                    ret.addAll(Arrays.asList(pid.pkgList));
                    if (++count == max)
                        break;
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> recentTaskInfos = activityManager.getRunningTasks(max);
            for (ActivityManager.RunningTaskInfo recentTaskInfo : recentTaskInfos) {
                // Only the package of each task's base activity is recorded.
                String pkg = recentTaskInfo.baseActivity.getPackageName();
                ret.add(pkg);
            }
        }

        return ret;
    }

    /**
     * Returns the list of recently used apps.
     * This list includes the apps which are currently allowed and apps that have been allowed recently.
     */
    public Set<String> getRecentApps() {
        // A TreeSet keeps the names sorted and drops duplicates where running and allowed apps
        // overlap. On Lollipop and later, getRunningApps(0) below reads every process.
        Set<String> recentApps = new TreeSet<String>();

        // can always access apps which are running currently
        recentApps.addAll(getRunningApps(0));

        // apps which have previously been allowed
        Collection<Profile> profiles = ProfileProvider.getInstance().getProfiles();
        // The selected profile is taken out, so only the other profiles' allowed apps are merged.
        profiles.remove(ProfileProvider.getInstance().getSelectedProfile());
        for (Profile profile : profiles) {
            recentApps.addAll(profile.getAllowedApps());
        }

        // cleanup: remove own app and apps that don't have a launch intent and so can't possible be launched.
        // would not make much sense in the list anyway.
        for (Iterator<String> iter = recentApps.iterator(); iter.hasNext(); ) {
            String recentApp = iter.next();

            final boolean isUs = ownPackageName.equals(recentApp),
                    hasLaunchIntent = pkgManager.getLaunchIntentForPackage(recentApp) != null;

            Log.v(TAG, "pkg: " + recentApp + " is us: " + isUs + ", has launch intent: " + hasLaunchIntent);

            if (isUs || !hasLaunchIntent) {
                // Removal goes through the iterator, because removing from the set directly during
                // the loop would throw ConcurrentModificationException.
                iter.remove();
            }
        }

        return recentApps;
    }

    /**
     * Retrieves App specific data for a list of packages.
     * Invalid packages will be filtered out.
     */
    public Collection<App> getAppInfo(Collection<String> packageNames) {
        // Indexed packages are answered from the shared index. Others are looked up in the package
        // manager, kept only if launchable, and not added to the index. Unknown packages are
        // logged and skipped, so the result can be smaller than the input, and the HashSet also
        // collapses equal App entries.
        Set<App> ret = new HashSet<App>();
        for (String packageName : packageNames) {
            if (appIndex.containsKey(packageName)) {
                ret.add(appIndex.get(packageName));
            } else {
                try {
                    // only apps that can be launched are included
                    if (pkgManager.getLaunchIntentForPackage(packageName) != null) {
                        ApplicationInfo info = pkgManager.getApplicationInfo(packageName, 0);
                        String appName = pkgManager.getApplicationLabel(info).toString();
                        ret.add(App.make(packageName, appName));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Retrieves an android Intent instance which will allow us to _start_ the app with the specified package name.
     *
     * @see {@link #getLaunchClassName(String)}
     */
    public Intent getLaunchIntent(String pkgName) {
        // The package manager returns null when the package has no launcher activity or is
        // unknown.
        return pkgManager.getLaunchIntentForPackage(pkgName);
    }


    /**
     * Returns a human readable title for an installed app.
     * Returns null if app is not installed.
     */
    public String getAppName(String packageName) {
        // Prefers the cached title from the index, otherwise asks the package manager for the
        // label. A caught NameNotFoundException leaves res null.
        String res = null;
        try {
            if (appIndex.containsKey(packageName)) {
                res = appIndex.get(packageName).title;
            } else {
                ApplicationInfo info = pkgManager.getApplicationInfo(packageName, 0);
                res = pkgManager.getApplicationLabel(info).toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) { }
        return res;
    }

    /**
     * Returns app icon Drawable. App must be installed. Returns null if app is not installed.
     */
    public Drawable getAppIcon(String packageName) {
        // Icons are not stored in the index, so every call asks the package manager.
        Drawable res = null;
        try {
            res = pkgManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException ignored) { }
        return res;
    }


    /**
     * Determines whether a package is installed on the device.
     *
     * @param packageName the package to be checked for.
     * @return true if package is installed, false if not...
     */
    public boolean isPackageInstalled(String packageName) {
        // The index holds only launchable apps, so a miss falls through to the package manager,
        // which also knows packages without a launcher.
        if (appIndex.containsKey(packageName)) {
            return true;
        }
        try {
            pkgManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Retrieves the name of the android class which can be used to start the app via code..
     *
     * @see {@link #getLaunchIntent(String)}
     */
    public String getLaunchClassName(String packageName) {
        // A package without a launch intent makes launchIntent null, and the chained call then
        // throws a NullPointerException, which the broad catch turns into a null result.
        String launchActivityClass = null;
        try {
            Intent launchIntent = pkgManager.getLaunchIntentForPackage(packageName);
            launchActivityClass = launchIntent.getComponent().getClassName();
        } catch (Exception ignored) { }
        return launchActivityClass;
    }

}
