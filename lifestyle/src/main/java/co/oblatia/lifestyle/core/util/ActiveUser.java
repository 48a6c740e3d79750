/*
 * Tracks milestones of app use (days since install, number of profile runs and total offtime
 * hours) and reports each one to analytics. checkAll compares the current counts with fixed
 * thresholds and sets a persistent AppPrefs flag after sending each event, so later calls skip
 * that event. isActive reads three of those flags, while getSummary formats the raw counts.
 */
package co.oblatia.lifestyle.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;

import java.util.Date;

public class ActiveUser {

    public static final String TAG = "ActiveUser";

    /**
     * Counts are joined with unit markers, so 12 days, 5 runs and 40 hours give "12id5pr40oh".
     * When a getter fails, its part shows as -1 days or 0.
     */
    public static String getSummary(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append(getInstallDays(ctx));
        sb.append("id");
        sb.append(getProfileRuns(ctx));
        sb.append("pr");
        sb.append(getOfftimeHours(ctx));
        sb.append("oh");
        return sb.toString();
    }

    public static boolean isActive() {
        AppPrefs prefs = new AppPrefs();
        // The 7-day flag is set by checkAll but does not count toward being active.
        return prefs.get(AppPrefs.Flag.ActiveUser_Installed_90Days)
                || prefs.get(AppPrefs.Flag.ActiveUser_ProfileRuns_30)
                || prefs.get(AppPrefs.Flag.ActiveUser_Offtime_150Hours);
    }

    public static void checkAll(Context ctx) {
        if (ctx == null) {
            return;
        }

        AppPrefs prefs = new AppPrefs();

        {
            long installDays = getInstallDays(ctx);

            if (!prefs.get(AppPrefs.Flag.ActiveUser_Installed_7Days) && installDays >= 7) {
                AnalyticsFactory.getAnalytics().customEvent("active-user", "days-installed", "7");
                prefs.set(AppPrefs.Flag.ActiveUser_Installed_7Days, true);
            }

            if (!prefs.get(AppPrefs.Flag.ActiveUser_Installed_90Days) && installDays >= 90) {
                AnalyticsFactory.getAnalytics().customEvent("active-user", "days-installed", "90");
                prefs.set(AppPrefs.Flag.ActiveUser_Installed_90Days, true);
            }
        }

        {
            int profileRuns = getProfileRuns(ctx);

            if (!prefs.get(AppPrefs.Flag.ActiveUser_ProfileRuns_30) && profileRuns >= 30) {
                AnalyticsFactory.getAnalytics().customEvent("active-user", "profile-runs", "30");
                prefs.set(AppPrefs.Flag.ActiveUser_ProfileRuns_30, true);
            }
        }

        {
            long offtimeHours = getOfftimeHours(ctx);

            if (!prefs.get(AppPrefs.Flag.ActiveUser_Offtime_150Hours) && offtimeHours >= 150) {
                AnalyticsFactory.getAnalytics().customEvent("active-user", "offtime-hours", "150");
                prefs.set(AppPrefs.Flag.ActiveUser_Offtime_150Hours, true);
            }
        }
    }

    private static void resetAll() {
        AppPrefs prefs = new AppPrefs();
        prefs.set(AppPrefs.Flag.ActiveUser_Installed_7Days, false);
        prefs.set(AppPrefs.Flag.ActiveUser_Installed_90Days, false);
        prefs.set(AppPrefs.Flag.ActiveUser_ProfileRuns_30, false);
        prefs.set(AppPrefs.Flag.ActiveUser_Offtime_150Hours, false);
    }

    private static long getInstallDays(Context ctx) {
        // Stays -1 when the package info cannot be read, which leaves both install-day thresholds
        // unmet.
        long value = -1;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            long now = new Date().getTime();
            long firstInstallTime = packageInfo.firstInstallTime;

            long millisecondsInDay = 24 * 60 * 60 * 1000;
            // Integer division drops partial days: an install 36 hours ago counts as 1 day.
            value = (now - firstInstallTime) / millisecondsInDay;
        } catch (Exception e) {
        }
        return value;
    }

    private static int getProfileRuns(Context ctx) {
        // Defaults to 0 when FactManager throws, so the 30-run milestone stays unmet.
        int value = 0;
        try {
            FactManager fm = FactManager.getInstance(ctx);
            value = fm.getOfftimesTaken();
        } catch (Exception e) {
        }
        return value;
    }

    private static long getOfftimeHours(Context ctx) {
        long value = 0;
        try {
            FactManager fm = FactManager.getInstance(ctx);
            // Integer division by 3600 truncates, so a total of 7199 gives 1. Any exception from
            // FactManager leaves the value at 0.
            value = fm.getTotalOfftimeTaken(FactPeriod.Forever()) / 3600;
        } catch (Exception e) {
        }
        return value;
    }
}
