package co.oblatia.lifestyle.core.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Calendar;

import co.oblatia.lifestyle.core.ctx.GlobalContext;

/**
 * The AppTurbo "app of the day" promotion: while it ran (until the end of 2016, the date the main
 * screen shows its message until), whoever installed the promotion's unlocker app may unlock; a
 * thank-you message is then shown once on the main screen.
 */
public final class AppturboUnlockTools {
    private static final String UNLOCKER_PACKAGE = "com.appturbo.unlocker";
    private static final String PREFS = "appturbo", KEY_SHOW_MESSAGE = "showMessage";

    private AppturboUnlockTools() {
    }

    public static boolean isAppturboUnlockable(Context ctx) {
        Calendar end = Calendar.getInstance();
        end.set(2016, Calendar.DECEMBER, 31);
        if (System.currentTimeMillis() >= end.getTimeInMillis()) return false;
        try {
            ctx.getPackageManager().getPackageInfo(UNLOCKER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showThankYouMessage() {
        prefs().edit().putBoolean(KEY_SHOW_MESSAGE, true).apply();
    }

    /** True once after showThankYouMessage. */
    public static boolean shouldShowMessage() {
        boolean show = prefs().getBoolean(KEY_SHOW_MESSAGE, false);
        if (show) prefs().edit().putBoolean(KEY_SHOW_MESSAGE, false).apply();
        return show;
    }

    private static SharedPreferences prefs() {
        return GlobalContext.getCtx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
