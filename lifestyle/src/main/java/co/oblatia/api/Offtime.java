/*
 * Holds the shared string constants that the profile client and the app agree on: broadcast action
 * names, intent extra keys, and the content provider authority, paths, column names and access
 * permission.
 */
package co.oblatia.api;

public class Offtime {

    /* Offtime actions */
    public static final String ACTION_PROFILE_START = "co.oblatia.kit.PROFILE_START";
    public static final String ACTION_PROFILE_STOP = "co.oblatia.kit.PROFILE_STOP";
    public static final String ACTION_PROFILE_TOGGLE = "co.oblatia.kit.PROFILE_TOGGLE";
    public static final String ACTION_PROFILE_SCHEDULE = "co.oblatia.kit.PROFILE_SCHEDULE";

    /* Extras passed with intents */
    public static final String KEY_PROFILE_ID = "profileId";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_END_TIME = "endTime";

    /* Offtime content provider constants */
    public static final String PROFILES_AUTH = "co.oblatia.kit.profiles";
    public static final String PROFILES_PATH = "profiles";
    public static final String RUNNING_PROFILE_PATH = "runningProfile";
    public static final String ALLOWED_PACKAGES_PATH = "allowedPackages";
    public static final String IS_PACKAGE_ALLOWED_PATH = "isPackageAllowed";

    public static final String COL_PROFILE_ID = "id";
    public static final String COL_PROFILE_NAME = "name";
    public static final String COL_PACKAGE_NAME = "packageName";
    public static final String PROFILE_PERMISSION = "co.oblatia.kit.permission.ACCESS_PROFILES";
}
