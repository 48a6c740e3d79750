package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in of Instance ID: without Google Play services no push token can be had, so getToken
 * fails the way the real one does when the service is missing.
 */
public class InstanceID {
    public static InstanceID getInstance(Context ctx) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
