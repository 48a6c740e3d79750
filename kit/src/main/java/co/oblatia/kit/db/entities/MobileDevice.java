/*
 * Describes the running device in its no-argument constructor, then exposes every field through
 * plain getters and setters. The constructor runs for every instance, including those Jackson or
 * Room create, so a field that the JSON or row leaves out keeps the running device's value.
 */
package co.oblatia.kit.db.entities;

import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import co.oblatia.kit.activities.OfftimeApp;

/**
 * A user's device, as the login call sends it and the backend gives it back ("device"); stored in
 * the mobiledevice table and flattened into event and participant rows. A new instance describes
 * the device it runs on (Build, the ANDROID_ID, the SIM state); Room and JSON then set the stored
 * values over it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileDevice {

    /**
     * A primitive, so it is 0 until a stored id is set.
     */
    private int id;
    private String category;
    private String manufacturer;
    private String model;
    private String osName;
    private String osVersion;
    /**
     * The getter is named hasSimSupport, which Jackson does not treat as a bean getter, so this
     * annotation is what puts simSupport into the JSON it writes.
     */
    @JsonProperty("simSupport")
    private boolean simSupport;
    private String pushToken;
    private String name;
    private String uniqueDeviceID;

    public MobileDevice() {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;
        // Joins the two with a space, e.g. manufacturer "A" and model "B1" give "A B1".
        name = manufacturer + " " + model;
        OfftimeApp app = OfftimeApp.get();
        // Without the app instance, category and uniqueDeviceID stay null and simSupport stays
        // false.
        if (app != null) {
            // The mask keeps only the size bits: SMALL (1) and NORMAL (2) give "phone", while
            // LARGE (3) and XLARGE (4) give "tablet".
            int screenSize = app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            category = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
            uniqueDeviceID = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // Any SIM state other than ABSENT counts as support, including UNKNOWN and locked
            // states; a missing telephony service gives false.
            simSupport = telephonyManager != null && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public boolean hasSimSupport() {
        return simSupport;
    }

    public void setSimSupport(boolean simSupport) {
        this.simSupport = simSupport;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueDeviceID() {
        return uniqueDeviceID;
    }

    public void setUniqueDeviceID(String uniqueDeviceID) {
        this.uniqueDeviceID = uniqueDeviceID;
    }
}
