/*
 * Holds one app entry of a blocking profile and converts lists of such entries to and from JSON
 * with Jackson. The JSON key "android" carries the app's bundle id, and the other fields use their
 * Java names. getList and toJsonList each build a fresh ObjectMapper per call and return null
 * instead of throwing when Jackson fails.
 */
package co.oblatia.kit.db.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.util.List;

/**
 * Unknown JSON keys are dropped on read instead of failing the whole list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockedApp {

    private Integer blockedAppId;
    private Integer profileId_FK_blockedAPPs;

    /**
     * The same key is also set on both accessors, so reading and writing both use "android".
     */
    @JsonProperty("android")
    private String bundleId;

    private String appName;

    public BlockedApp() {
    }

    /**
     * Used when the owning profile id is known, as BlockingProfile does when it turns bundle ids
     * into entries; blockedAppId and appName stay null.
     */
    public BlockedApp(Integer profileId_FK_blockedAPPs, String bundleId) {
        this.profileId_FK_blockedAPPs = profileId_FK_blockedAPPs;
        this.bundleId = bundleId;
    }

    public BlockedApp(String bundleId) {
        this.bundleId = bundleId;
    }

    public Integer getBlockedAppId() {
        return blockedAppId;
    }

    public void setBlockedAppId(Integer blockedAppId) {
        this.blockedAppId = blockedAppId;
    }

    public Integer getProfileId_FK_blockedAPPs() {
        return profileId_FK_blockedAPPs;
    }

    public void setProfileId_FK_blockedAPPs(Integer profileId_FK_blockedAPPs) {
        this.profileId_FK_blockedAPPs = profileId_FK_blockedAPPs;
    }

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

    @Override
    public String toString() {
        return "BlockedApp{" +
                "blockedAppId=" + blockedAppId +
                ", profileId_FK_blockedAPPs=" + profileId_FK_blockedAPPs +
                ", bundleId='" + bundleId + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }

    public static List<BlockedApp> getList(String body) {
        List<BlockedApp> result;
        ObjectMapper mapper = new ObjectMapper();
        ObjectReader reader = mapper.readerFor(new TypeReference<List<BlockedApp>>() {
        });
        try {
            // Expects a JSON array; any parse or mapping error lands in the catch below.
            result = reader.readValue(body);
        } catch (IOException e) {
            // The error is only printed, so callers get null and must check for it.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String toJsonList(List<BlockedApp> apps) {
        String result;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A null list is written as the text null, not returned as a Java null.
            result = mapper.writeValueAsString(apps);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
