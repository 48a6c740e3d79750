/*
 * Forces English when the device locale is a community translation that is not switched on.
 * register attaches a locale-change broadcast receiver that calls check. check reads the default
 * locale and classifies it against the full and half lists through matches. It then calls
 * forceLocale unless the static enabled flag allows that locale; half translations also need a
 * beta build.
 */
package co.oblatia.lifestyle.core.localization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Locale;

public class TranslationsManager {
    private static String TAG = "TranslationsManager";
    /**
     * False until setEnabled is called, so by default check forces every community locale to
     * English.
     */
    private static boolean enabled;
    private static final Locale[] fullTranslations = new Locale[] {
        new Locale("es"),
        new Locale("fr"),
        new Locale("it"),
        new Locale("tr"),
        new Locale("zh")
    };
    private static final Locale[] halfTranslations = new Locale[] {
        new Locale("af"),
        new Locale("ar"),
        new Locale("he"),
        new Locale("id"),
        new Locale("nl"),
        new Locale("pl"),
        new Locale("pt"),
        new Locale("pt-br"),
        new Locale("ru"),
        new Locale("vi")
    };

    /**
     * Held statically so that register adds at most one receiver per process, however many times
     * it is called.
     */
    private static BroadcastReceiver br = null;

    public static void setEnabled(boolean enabled) {
        TranslationsManager.enabled = enabled;
    }

    public static void register(Context ctx) {
        if (br == null) {
            br = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "onReceive");
                    TranslationsManager.check(context);
                }
            };
            ctx.registerReceiver(br, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
    }

    /**
     * A locale matches an entry when the languages are equal and either side has no country or the
     * countries agree. For example es_MX matches the entry es, because that entry's country is
     * empty.
     */
    private static boolean matches(Locale current, Locale[] others) {
        String lang = current.getLanguage();
        String country = current.getCountry();

        for (Locale locale : others) {
            String tLang = locale.getLanguage();
            String tCountry = locale.getCountry();
            if (TextUtils.equals(tLang, lang) &&
                    (TextUtils.isEmpty(tCountry) || TextUtils.isEmpty(country) || TextUtils.equals(tCountry, country))) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHalfTranslation(Locale l) {
        return matches(l, halfTranslations);
    }

    public static boolean isFullTranslation(Locale l) {
        return matches(l, fullTranslations);
    }

    public static boolean isCommunityTranslation(Locale l) {
        return isHalfTranslation(l) || isFullTranslation(l);
    }

    public static void check(Context ctx) {
        Log.d(TAG, "check locale");
        Locale current = Locale.getDefault();
        // Full translations only need enabled, while half translations also need a beta build. So
        // a half locale such as ru on a non-beta build is forced to English even when enabled is
        // true.
        boolean beta = GlobalContext.getFlags().IS_BETA_VERSION;
        boolean half = isHalfTranslation(current);
        boolean full = isFullTranslation(current);
        Log.v(TAG, "check " + current + " is full: " + full + ", is half: " + half + ", is beta: " + beta);

        // community translations that are not enabled fall back to English
        if ((half || full) && !(
                (full && enabled)
                        || (half && beta && enabled)
        )) {
            forceLocale(ctx, Locale.ENGLISH);
        }
    }

    private static void forceLocale(Context ctx, Locale locale) {
        Log.d(TAG, "forceLocale " + locale.toString());

        Resources resources =
                ctx.getApplicationContext().getResources();

        Configuration config = resources.getConfiguration();
        // Both the JVM default and the application resources are switched, so later
        // Locale.getDefault calls and string lookups through these Resources agree. The
        // Configuration returned by getConfiguration is edited in place before updateConfiguration
        // applies it.
        Locale.setDefault(locale);
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
