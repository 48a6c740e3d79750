/*
 * Describes the running device from Build and Locale values read at construction; uid and
 * identifier both take the hashed id from Util, and token is left null.
 */
package co.oblatia.lifestyle.core.api2.models;

import android.os.Build;

import co.oblatia.lifestyle.core.util.Util;

import java.util.Locale;

public class Device{

    String uid;
    String identifier;
    String platform;
    String os;
    String model;
    String language;
    String token;

    public Device(){
        this.uid = Util.getHashedDevId();
        this.identifier = Util.getHashedDevId();
        this.platform = "android";
        this.os = Build.VERSION.RELEASE;
        this.model = Build.BRAND + " " + Build.MODEL;
        this.language = Locale.getDefault().toString();
    }

}
