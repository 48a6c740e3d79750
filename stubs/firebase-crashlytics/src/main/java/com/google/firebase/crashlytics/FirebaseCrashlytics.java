/*
 * Stand-in of Firebase Crashlytics, which no registry here serves; a crash-reporting service is
 * not rebuilt. OfftimeApp only fetches the instance (which starts the reporting on a device), so
 * the stand-in hands out one instance and reports nothing.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /**
     * Never fails here, while Crashlytics throws when no default Firebase app has been
     * initialized.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
