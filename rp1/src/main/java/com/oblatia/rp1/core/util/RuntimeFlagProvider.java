/*
 * Holds one process-wide RuntimeFlags instance in a static field. The constructor creates it on
 * first use and fills the version fields from the package manager; any later construction only
 * logs an error and keeps the existing flags. initExtendedFlags must run after construction to
 * fill the device counts from CoreProxy. get returns null, with an error log, until the
 * constructor has run.
 */
package com.oblatia.rp1.core.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

public class RuntimeFlagProvider {

    public static final String TAG = "RuntimeFlags";
    /**
     * This is static, so every RuntimeFlagProvider instance and caller shares the same flags.
     */
    private static RuntimeFlags flags;

    public RuntimeFlagProvider(GlobalContext gctx) {
        if (flags != null) {
            Log.e(TAG, "RuntimeFlags were already initialized!");
        } else {
            flags = new RuntimeFlags();
            setAppVersionVariables(gctx);
        }
    }

    public static void initExtendedFlags(final GlobalContext gctx) {
        if (flags == null) {
            Log.e(TAG, "RuntimeFlags are not initialized yet!");
        } else {
            Runnable runnable = new Runnable() {

                CoreProxy coreProxy;

                @Override
                public void run() {
                    coreProxy = CoreProxyFactory.getProxy(gctx);

                    flags.DEVICE_NR_CONTACTS = coreProxy.getContacts().size();
                    flags.DEVICE_NR_APPS = coreProxy.getInstalledApps().size();
                }
            };

            // run is called directly, so the counts are filled synchronously on the caller's
            // thread.
            runnable.run();
        }
    }

    public static RuntimeFlags get() {
        RuntimeFlags flags = null;

        if (RuntimeFlagProvider.flags == null) {
            Log.e(TAG, "RuntimeFlags were not initialized yet!");
        } else {
            flags = RuntimeFlagProvider.flags;
        }

        // This is null if no RuntimeFlagProvider has been constructed yet.
        return flags;
    }

    private void setAppVersionVariables(GlobalContext gctx) {
        Log.d(TAG, "setAppVersionVariables");
        try {
            PackageInfo packageInfo = gctx.getPackageManager().getPackageInfo(gctx.getPackageName(), 0);
            flags.APP_VERSION = packageInfo.versionName;
            flags.APP_VERSION_CODE = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, fallback values are used instead.
            flags.APP_VERSION = "version.unknown";
            flags.APP_VERSION_CODE = 0;
        }

        //check if the app version number scheme is using natural numbers separated by periods
        flags.IS_LIVE_VERSION = flags.APP_VERSION.matches("\\d+\\.\\d+(\\.\\d+)*$");
    }

    /**
     * As an inner, non-static class it needs an outer instance, which is why it is created in the
     * constructor.
     */
    public class RuntimeFlags {

        public String APP_VERSION;
        public int APP_VERSION_CODE;

        public boolean IS_LIVE_VERSION = false;
        public boolean IS_FRESH_INSTALL = false;
        public boolean IS_UPDATED_INSTALL = false;
        public boolean IS_CRASH_RECOVERY = false;
        public boolean IS_STARTING = true;

        public boolean HAS_NOTIFICATION_INFO_NOTIF_SHOWN = false;

        /**
         * A value of -1 means initExtendedFlags has not yet filled the count.
         */
        public int DEVICE_NR_APPS = -1;
        public int DEVICE_NR_CONTACTS = -1;
    }
}
