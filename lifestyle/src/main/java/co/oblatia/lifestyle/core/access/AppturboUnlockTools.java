/*
 * Keeps a one-shot flag in its own private shared preferences file. showThankYouMessage sets it,
 * and the next shouldShowMessage reads and clears it, so the message appears once for each call of
 * the setter. The unlock check never grants anything.
 */
package co.oblatia.lifestyle.core.access;

import android.content.Context;
import android.content.SharedPreferences;

import co.oblatia.lifestyle.core.ctx.GlobalContext;

/**
 * The AppTurbo "app of the day" promotion. Its unlocker app is not to be had, so nothing here
 * unlocks: isAppturboUnlockable always answers no. The thank-you message is shown once on the
 * main screen after showThankYouMessage.
 */
public final class AppturboUnlockTools {
    private static final String PREFS = "appturbo", KEY_SHOW_MESSAGE = "showMessage";

    private AppturboUnlockTools() {
    }

    /** Always false: the promotion's unlocker can't be checked here, and grants nothing. */
    public static boolean isAppturboUnlockable(Context ctx) {
        return false;
    }

    public static void showThankYouMessage() {
        prefs().edit().putBoolean(KEY_SHOW_MESSAGE, true).apply();
    }

    /** True once after showThankYouMessage. */
    public static boolean shouldShowMessage() {
        boolean show = prefs().getBoolean(KEY_SHOW_MESSAGE, false);
        // The flag is cleared before returning, so later calls answer false until
        // showThankYouMessage runs again. apply writes to disk in the background, but the
        // in-memory preferences hold false at once.
        if (show) prefs().edit().putBoolean(KEY_SHOW_MESSAGE, false).apply();
        return show;
    }

    private static SharedPreferences prefs() {
        return GlobalContext.getCtx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
