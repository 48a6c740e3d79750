/*
 * Holds one app's usage record and converts lists of these records to and from JSON with Jackson.
 * getList turns a JSON array into LimitedApp objects and toJsonList turns a list back into an
 * array string. Both static methods build a fresh ObjectMapper on each call and share no state, so
 * they can be called in any order.
 */
package co.oblatia.kit.db.entities;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.NullSerializer;

import java.io.IOException;
import java.util.List;

/**
 * Entity to store limited apps data
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class LimitedApp {

    private Integer id;
    private Integer dailyLimitId;
    private String bundleId;// serialized as "android"
    private String appName;
    /**
     * Long wrappers rather than primitives, so a value missing from the JSON stays null instead of
     * becoming 0.
     */
    private Long usageDateMillis;
    private Long usageQty;
    private Integer userOwner;

    private Drawable imgApp;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDailyLimitId() {
        return dailyLimitId;
    }

    public void setDailyLimitId(Integer dailyLimitId) {
        this.dailyLimitId = dailyLimitId;
    }

    /**
     * Both getter and setter carry the name, so reading and writing both use "android".
     */
    @JsonProperty("android")
    public String getBundleId() {
        return bundleId;
    }

    @JsonProperty("android")
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * An icon can't be written as JSON, so the field is always written as null.
     */
    @JsonSerialize(using = NullSerializer.class)
    public Drawable getImgApp() {
        return imgApp;
    }

    public void setImgApp(Drawable imgApp) {
        this.imgApp = imgApp;
    }

    public Long getUsageDateMillis() {
        return usageDateMillis;
    }

    public void setUsageDateMillis(Long usageDateMillis) {
        this.usageDateMillis = usageDateMillis;
    }

    public Long getUsageQty() {
        return usageQty;
    }

    public void setUsageQty(Long usageQty) {
        this.usageQty = usageQty;
    }

    public Integer getUserOwner() {
        return userOwner;
    }

    public void setUserOwner(Integer userOwner) {
        this.userOwner = userOwner;
    }

    /**
     * Returns null instead of throwing when the payload can't be read, and parse errors are
     * IOExceptions, so callers must check for null.
     */
    public static List<LimitedApp> getList(String payload){
        ObjectMapper objectMapper = new ObjectMapper();
        // The TypeReference keeps the element type, so each array element becomes a LimitedApp
        // rather than a generic map.
        ObjectReader reader = objectMapper.readerFor(new TypeReference<List<LimitedApp>>(){});
        try {
            // Unknown properties inside each element are skipped because of the class-level
            // ignoreUnknown.
            List<LimitedApp> listaLimitedApps = reader.readValue(payload);
            return listaLimitedApps;
        } catch (IOException e) {
            // The stack trace is the only record of what failed; the caller sees just the null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when serialization fails.
     */
    public static String toJsonList(List<LimitedApp> listaLimitedApps){
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Each element is written through its getters, so each element gets an "imgApp": null
            // entry, and unset boxed fields such as id appear as null under Jackson's default
            // inclusion.
            String payload = objectMapper.writeValueAsString(listaLimitedApps);
            return payload;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // The leading newline puts each element on its own line when a whole list is printed;
        // usageDateMillis is quoted even though it holds a number.
        return "\nLimitedApp{" +
                "id=" + id +
                ", dailyLimitId=" + dailyLimitId +
                ", bundleId='" + bundleId + '\'' +
                ", appName='" + appName + '\'' +
                ", usageDateMillis='" + usageDateMillis + '\'' +
                ", usageQty=" + usageQty +
                ", userOwner=" + userOwner +
                ", imgApp=" + imgApp +
                '}';
    }
}
