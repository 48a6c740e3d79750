package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in of Instance ID: the push token of this app's install, made once and kept in the app's
 * own preferences (a new install gets a new one). No push message is ever sent to it here.
 */
public class InstanceID {
    private final Context ctx;

    private InstanceID(Context ctx) {
        this.ctx = ctx;
    }

    public static InstanceID getInstance(Context ctx) {
        return new InstanceID(ctx.getApplicationContext());
    }

    /**
     * Ignores both arguments, so all senders and scopes share one token, whereas Instance ID
     * issues one per pair over the network.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        SharedPreferences prefs = ctx.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = ctx.getPackageName() + ":" + UUID.randomUUID();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
