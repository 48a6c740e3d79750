package com.google.android.gms.gcm;

/**
 * Stand-in of GoogleCloudMessaging: only the scope name of its push tokens.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
