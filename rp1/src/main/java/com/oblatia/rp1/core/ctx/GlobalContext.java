package com.oblatia.rp1.core.ctx;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.oblatia.rp1.core.CrashHandler;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.exception.IllegalGlobalContextException;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileFactory;
import com.oblatia.rp1.core.service.InitializeBackendService;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Router;
import com.oblatia.rp1.view.main.MainActivity;

/**
 * Holding global settings and variables in an application context
 */
public class GlobalContext extends Application {
    public static final String TAG = "CONTEXT";
    /**
     * Set only in onCreate, so getCtx returns null until Android has created the application.
     */
    private static GlobalContext instance;

    // app
    public String APP_VERSION; // current app version
    public int APP_VERSION_CODE; // current app version code
    public Boolean IS_LIVE_VERSION = false; // not prototype
    public Boolean IS_FRESH_INSTALL = false; // new installation
    public Boolean IS_UPDATED_INSTALL = false; // updated installation
    public Router router = null;

    private AppPrefs prefs;
    private Profile cachedProfile;

    public static GlobalContext getCtx() {
        return instance;
    }


    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        // check if singelton
        if (instance != null) {
            // Android creates the Application once per process, so a second onCreate is refused
            // rather than replacing the instance getCtx returns.
            Log.e(TAG, "instance already in place, this should not happen");
            throw new IllegalGlobalContextException("Eeee you are not allowed to create new OFFTIME context... it's Android responsibility!");
        } else {
            instance = this;

        }

        // register global crash/exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // set version variables
        setAppVersionVariables();
        // APP_VERSION_CODE must be set before initializeSettings, which compares it with the
        // stored version.
        Log.i(TAG, "APP_VERSION: " + APP_VERSION + ", APP_VERSION_CODE: " + APP_VERSION_CODE);

        // init shared preferences
        this.prefs = new AppPrefs(this);

        // initialize
        initializeSettings();

        // create router
        Intent initTask = new Intent(this, MainActivity.class);
        // The router is built from the prefs created above, so prefs must exist first.
        router = new Router(this.prefs, initTask);
        Log.i(TAG, "Router created");

        // initialize profileStore
        ProfileProvider profileProvider = new ProfileProvider(this);
        Log.i(TAG, "ProfileProvider initialized");


        // get current active profile
        Profile cprofile = profileProvider.get();

        //create a new custom profile if there's none
        if(cprofile == null) {
            Log.e(TAG, "No profile exists, creating new custom");
            // Without a stored profile, a new custom one is made so that there is always a profile
            // to put in the cache.
            cprofile = ProfileFactory.getInstance(this).createNewProfile(ProfileFactory.ProfileType.PROFILETYPE_CUSTOM);
        }

        // apply profile
        setProfileInCache(cprofile);
        Log.i(TAG, "Profile stored in cache");


        // start the backend only when activated
        if (!prefs.isActivated())
        {
            Log.i(TAG, "OFFTIME is not yet activated");
        }
        else
        {
            initializeBackendService();
        }


    }


    /*******************************************************************************************************************
     *  Helper methods
     ******************************************************************************************************************/

    /**
     * Updates settings as needed, e.g. on installing new version
     */
    private void initializeSettings()
    {


        // save OFFTIME start time
        prefs.setOTAppStartTime();

        // get info about fresh install
        if(prefs.isFreshInstall() == true)
        {
            // The flag is cleared in prefs straight away, so IS_FRESH_INSTALL is true only in the
            // process of the first start.
            this.IS_FRESH_INSTALL = true;
            prefs.unsetFreshInstall();
        }

        // get update version
        if(this.APP_VERSION_CODE != prefs.lastAppVersion())
        {
            // Any difference counts, including a lower code or 0 when the package info could not
            // be read. The new code is stored, so the flag is set only once per version.
            this.IS_UPDATED_INSTALL = true;
            prefs.setAppVersion(this.APP_VERSION_CODE);

        }

        // if not already set, set now app as activated!
            if (!prefs.isActivated())
                prefs.setActivated();

    }


    /**
     * Starts or restarts the service if necessary (if stopped by nature or Android)
     */

    public void initializeBackendService()
    {
        // initialize backendService
        Intent initBackendService = new Intent(this, InitializeBackendService.class);
        // This may be called again after the service was stopped. Calling startService on a
        // running service only delivers the intent to it again.
        startService(initBackendService);
        Log.i(TAG, "got started initialize backend service");
    }


    /**
     * Stores current profile in cache so every service, view or activity can access it
     * @param profile profile currently active
     */
    public synchronized void setProfileInCache(Profile profile){
        // Synchronized so that a profile set from one thread replaces the cached one as a whole.
        cachedProfile = profile;
    }


    /**
     * Returns current profile
     * @return the appliedProfile
     */
    public Profile getProfileFromCache() {
        return cachedProfile;
    }


    /**
     * Sets global variables for this application
     */
    private void setAppVersionVariables()
    {
        Log.d(TAG, "setAppVersionVariables");
        // set version name from manifest
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            APP_VERSION = packageInfo.versionName;
            APP_VERSION_CODE = packageInfo.versionCode;
         } catch (PackageManager.NameNotFoundException e) {
            // 'version.unknown' does not match the live pattern below, so IS_LIVE_VERSION is
            // false. The pattern takes numbers separated by periods only: "2.1.0" matches, but
            // "v.2.1" and "2.1-beta" do not.
            APP_VERSION = "version.unknown";
            APP_VERSION_CODE = 0;
        }

        // we assume that LIVE version is without any additional text, only version name
        IS_LIVE_VERSION = APP_VERSION.matches("\\d+\\.\\d+(\\.\\d+)*$");

    }
}
