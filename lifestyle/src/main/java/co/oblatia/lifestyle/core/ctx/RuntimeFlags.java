package co.oblatia.lifestyle.core.ctx;

import android.content.pm.PackageInfo;

/**
 * RuntimeFlags exist as a structure to keep the state for the runtime,
 * some of which can also be useful to know for debugging purposes.
 */

public class RuntimeFlags {

    private final static String VERSION_LIVE = "^(.+\\.)?\\d+\\.\\d+(\\.\\d+)*$";

    /**
     * Set once at construction and read-only afterwards.
     */
    public final boolean IS_CRASH_RECOVERY;
    public final boolean IS_FRESH_INSTALL;
    public final boolean IS_UPDATED_INSTALL;
    /**
     * The version code that was previously seen in the prefs
     */
    public final int PREV_APP_VERSION_CODE;
    public final String APP_VERSION;
    public final int APP_VERSION_CODE;
    /**
     * True if the version name is neither a beta nor a dev/debug version
     */
    public final boolean IS_LIVE_VERSION;
    public final boolean IS_BETA_VERSION;
    public final boolean IS_DEV_VERSION;
    /** The number of apps on the phone */
    public int DEVICE_NR_APPS = -1;
    /** The number of contacts on the phone */
    public int DEVICE_NR_CONTACTS = -1;


    RuntimeFlags(PackageInfo info, boolean isCrashRecovery, boolean fresh, int prev) {
        IS_CRASH_RECOVERY = isCrashRecovery;
        IS_FRESH_INSTALL = fresh;
        PREV_APP_VERSION_CODE = prev;

        if (info != null) {
            APP_VERSION = info.versionName;
            APP_VERSION_CODE = info.versionCode;
        } else {
            APP_VERSION = "version.unknown";
            APP_VERSION_CODE = 0;
        }

        // True for any change in version code, upgrade or downgrade, for example 41 to 42. A fresh
        // install is never an update. Without PackageInfo the code is 0, so any nonzero previous
        // code counts.
        IS_UPDATED_INSTALL = !IS_FRESH_INSTALL && (PREV_APP_VERSION_CODE != APP_VERSION_CODE);

        // Case-sensitive substring tests: "2.1-beta3" is beta, "2.1-Beta3" is not. A name can be
        // both beta and dev.
        IS_BETA_VERSION = APP_VERSION.contains("beta");
        IS_DEV_VERSION = APP_VERSION.contains("dev") || APP_VERSION.contains("debug");
        IS_LIVE_VERSION = (!IS_BETA_VERSION && !IS_DEV_VERSION) && true;

    }
}
