/*
 * Decides which paid features the user may use, keeping pro status in a private SharedPreferences
 * file. Pro access holds when either the purchased-pro flag or a separately granted access flag is
 * set. Feature.isAvailable also exempts installs older than the feature's cut-off. Locking is
 * delegated to PhoneState events, and vouchers are matched against a fixed list.
 */
package co.oblatia.lifestyle.core.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Locale;

public class AccessControl {


    public enum Feature {
        Insights_Monthly(1453464000L);

        // installations before this time (epoch seconds) get the feature without pro access
        private final long proTime;

        Feature(long proTime) {
            this.proTime = proTime;
        }

        // checks if corresponding feature is available based on user access
        public boolean isAvailable() {
            try
            {
                if (hasProAccess()) {
                    return true;
                }

                // installations from before proTime keep the feature
                Context ctx = GlobalContext.getCtx();
                // firstInstallTime is in milliseconds, so dividing by 1000 gives seconds
                // comparable with proTime. An install exactly at proTime already loses the
                // feature. Any exception, such as a failed package lookup, ends in false.
                PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                if((pkgInfo.firstInstallTime / 1000) >= this.proTime) {
                    return false;
                }
                return true;
            }
            catch (Exception ignored) {
            }
            return false;
        }
    }



    private final static String TAG = "Access";
    private static final String PREFS_FILE = "accesscache";
    private static final String PRO_USER_KEY = "pro";
    private static final String PRO_ACCESS_KEY = "proa";

    private static SharedPreferences prefs;

	// take this out to remove all vouchers..
	private static final String [] VOUCHERS = {"SBLGH","NQTCQ","PWFZW","EAEIV","LBJUW","CLMQS","CJYYM","KBYZL","PTCLY","FTDNF","XBCUS","KTFGS","XZCYY","HJXDO","USJVE","BGDXU","WZZJX","AXKND","JPLPK","OMMDJ","HBOXW","VWXCE","DMRAB","TANGY","FESLZ","BEOFF","ONOFF"};

	/**
	 * Opened lazily with mode 0, private to the app, on the global context, then cached in the
	 * static field for later calls.
	 */
	private static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = GlobalContext.getCtx().getSharedPreferences(PREFS_FILE, 0);
		}
		return prefs;
	}
	
	
	public static boolean isLocked() {
        return PhoneState.getBit(PhoneState.Event.OfftimeLocked);
	}
	
	public static void unlock() {
        PhoneState.onEvent(PhoneState.Event.OfftimeUnlocked);
	}
	
	public static void lock() {
        PhoneState.onEvent(PhoneState.Event.OfftimeLocked);
    }

	public static void goPro(int price) {
		Log.d(TAG, "goPro");
		// commit writes synchronously, so isProUser returns true immediately afterwards. The price
		// only goes to analytics.
		getPrefs().edit().putBoolean(PRO_USER_KEY, true).commit();
		AnalyticsFactory.getAnalytics().customEvent("go-pro", "contributed", price);
	}

    public static boolean isProUser() {
        return getPrefs().getBoolean(PRO_USER_KEY, false);
    }


    public static void giveProAccess(String reason) {
        Log.d(TAG, "giveProAccess");
        getPrefs().edit().putBoolean(PRO_ACCESS_KEY, true).commit();
        AnalyticsFactory.getAnalytics().customEvent("pro-access", reason, "");
    }

    public static boolean hasProAccess() {
        // Either flag is enough. giveProAccess never sets the pro user flag, so isProUser stays
        // false for granted access.
        return getPrefs().getBoolean(PRO_ACCESS_KEY, false) || isProUser();
    }

	public static boolean validateVoucher(String voucher) {
		// make sure we are handling a non null string
		if(voucher == null) {
			return false;
		}
		// code is case agnostic
		voucher = voucher.trim().toUpperCase(Locale.US);

		for (String val : VOUCHERS) {
			if(val.equals(voucher)) {
				return true;
			}
		}
		return false;
	}


    public static class Debug {

        public static void resetAll() {
            // Clears every key in the preferences file, both pro flags included, but only in dev
            // builds; in other builds it does nothing.
            if(GlobalContext.getFlags().IS_DEV_VERSION) {
                getPrefs().edit().clear().commit();
            }
        }

    }
}
