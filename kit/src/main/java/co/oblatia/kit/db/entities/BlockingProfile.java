/*
 * Models a blocking profile: flags for which calls, texts and apps it blocks, plus a phone-number
 * list and an app list, mapped to and from snake_case JSON keys with Jackson. Phone numbers are
 * kept twice, as a list and as one comma-joined string, and the setters keep the two in step. App
 * bundle ids feed a derived list of BlockedApp entries tagged with the profile id. A profile id of
 * -1 marks the total block that getTotalBlock creates, which blockedAppsSize reports as all apps
 * blocked, and display text comes from string resources read through OfftimeApp.get().
 */
package co.oblatia.kit.db.entities;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockingProfile {

    @JsonProperty("id")
    private Integer profileId;

    @JsonProperty("name")
    private String profileName;

    @JsonProperty("block_incoming_calls")
    private boolean blockIncomingPhoneCalls;

    @JsonProperty("block_outgoing_calls")
    private boolean blockOutgoingPhoneCalls;

    @JsonProperty("block_apps")
    private boolean blockApps;

    @JsonProperty("block_sms")
    private boolean blockSMS;

    /**
     * Comma-joined form of blockedPhonesArray, kept out of JSON and rebuilt from the list when
     * needed.
     */
    @JsonIgnore
    private String blockedPhones;

    @JsonProperty("user_id")
    private Integer profileUserOwner;

    /**
     * Read from "whitelist_calls"; Jackson fills it through setBlockedPhonesArray, which also
     * refreshes blockedPhones.
     */
    @JsonProperty("whitelist_calls")
    private List<String> blockedPhonesArray;

    /**
     * Read from "blacklist_apps" through setBlockedAppsArray, so a non-empty array also yields
     * blockedApps.
     */
    @JsonProperty("blacklist_apps")
    private List<String> blockedAppsArray;

    /**
     * Has no JSON annotation, so it is written under the key blockedApps, built from
     * blockedAppsArray with the profile id known at build time.
     */
    private List<BlockedApp> blockedApps;

    /**
     * Binds an already parsed tree; mapping errors are thrown to the caller, unlike
     * BlockedApp.getList.
     */
    public static BlockingProfile getFromJson(JsonNode node) throws Exception {
        BlockingProfile result;
        ObjectMapper mapper = new ObjectMapper();
        result = mapper.treeToValue(node, BlockingProfile.class);
        return result;
    }

    /**
     * The node must be a JSON array of profile objects.
     */
    public static List<BlockingProfile> getListFromJson(JsonNode node) throws Exception {
        List<BlockingProfile> result;
        ObjectMapper mapper = new ObjectMapper();
        ObjectReader reader = mapper.readerFor(new TypeReference<List<BlockingProfile>>() {
        });
        result = reader.readValue(node);
        return result;
    }

    public static BlockingProfile getFromJson(String body) throws Exception {
        BlockingProfile result;
        ObjectMapper mapper = new ObjectMapper();
        result = mapper.readValue(body, BlockingProfile.class);
        return result;
    }

    public static String toJson(BlockingProfile profile) throws JsonProcessingException {
        String result;
        ObjectMapper mapper = new ObjectMapper();
        result = mapper.writeValueAsString(profile);
        return result;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public Integer getProfileUserOwner() {
        return profileUserOwner;
    }

    public void setProfileUserOwner(Integer profileUserOwner) {
        this.profileUserOwner = profileUserOwner;
    }

    public boolean getBlockIncomingPhoneCalls() {
        return blockIncomingPhoneCalls;
    }

    public void setBlockIncomingPhoneCalls(boolean blockIncomingPhoneCalls) {
        this.blockIncomingPhoneCalls = blockIncomingPhoneCalls;
    }

    public boolean getBlockOutgoingPhoneCalls() {
        return blockOutgoingPhoneCalls;
    }

    public void setBlockOutgoingPhoneCalls(boolean blockOutgoingPhoneCalls) {
        this.blockOutgoingPhoneCalls = blockOutgoingPhoneCalls;
    }

    public boolean getBlockApps() {
        return blockApps;
    }

    public void setBlockApps(boolean blockApps) {
        this.blockApps = blockApps;
    }

    public boolean getBlockSMS() {
        return blockSMS;
    }

    public void setBlockSMS(boolean blockSMS) {
        this.blockSMS = blockSMS;
    }

    public List<String> getBlockedPhonesArray() {
        return blockedPhonesArray;
    }

    /**
     * Builds and caches the joined string only while it is still null; e.g. ["111","222"] yields
     * "111,222", and an empty or null list leaves it null.
     */
    public String getBlockedPhones() {
        if (blockedPhones == null) {
            if (blockedPhonesArray != null && !blockedPhonesArray.isEmpty()) {
                blockedPhones = "";
                for (int i = 0; i < blockedPhonesArray.size(); i++) {
                    blockedPhones += blockedPhonesArray.get(i);
                    if (i < blockedPhonesArray.size() - 1)
                        blockedPhones += ",";
                }
            }
        }
        return blockedPhones;
    }

    /**
     * The comma is added only before a following element, so there is no trailing comma; an empty
     * or null list clears the joined string to null.
     */
    public void setBlockedPhonesArray(List<String> blockedPhonesArray) {
        this.blockedPhonesArray = blockedPhonesArray;
        if ( blockedPhonesArray != null && !blockedPhonesArray.isEmpty() ) {
            blockedPhones = "";
            for (int i = 0; i < blockedPhonesArray.size(); i++) {
                blockedPhones += blockedPhonesArray.get(i);
                if (i < blockedPhonesArray.size() - 1)
                    blockedPhones += ",";
            }
        }
        else {
            blockedPhones = null;
        }
    }

    /**
     * Splits into a fixed-size list from Arrays.asList, so callers cannot add to it; a null string
     * leaves the old list in place, and an empty string gives one empty entry.
     */
    public void setBlockedPhones(String blockedPhones) {
        this.blockedPhones = blockedPhones;
        if (blockedPhones != null)
            this.blockedPhonesArray = Arrays.asList(blockedPhones.split(","));
    }

    /**
     * Each id becomes a BlockedApp tagged with the current profile id, so the id must be set first
     * for the entries to carry it; a null or empty array keeps the previous blockedApps.
     */
    public void setBlockedAppsArray(List<String> blockedAppsArray) {
        this.blockedAppsArray = blockedAppsArray;
        if ( blockedAppsArray != null && !blockedAppsArray.isEmpty() ) {
            this.blockedApps = blockedAppsArray.stream().map(s -> new BlockedApp(getProfileId(), s)).collect(Collectors.toList());
        }
    }

    /**
     * Builds the entries on first call when only the id array is present; an empty array gives an
     * empty list here, unlike setBlockedAppsArray.
     */
    public List<BlockedApp> getBlockedApps() {
        if (blockedApps == null) {
            if (blockedAppsArray != null) {
                this.blockedApps = blockedAppsArray.stream().map(s -> new BlockedApp(getProfileId(), s)).collect(Collectors.toList());
            }
        }
        return blockedApps;
    }

    public void setBlockedApps(List<BlockedApp> blockedApps) {
        this.blockedApps = blockedApps;
    }

    /**
     * Returns the count as text, e.g. "3" for three numbers, or "0" when there is no list.
     */
    public String blockedPhonesSize() {
        return blockedPhonesArray != null ? "" + blockedPhonesArray.size() : "0";
    }

    /**
     * Checks in order: apps not blocked gives the none text, the -1 id gives the all text,
     * otherwise the entry count, e.g. "4". It reads the blockedApps field directly, so entries not
     * yet built by getBlockedApps count as none.
     */
    public String blockedAppsSize() {
        String result;
        if (!getBlockApps()) {
            result = OfftimeApp.get().getString(R.string.none_apps_blocked);
        } else if (getProfileId() != null && getProfileId() == -1) {
            result = OfftimeApp.get().getString(R.string.all_apps_blocked);
        } else {
            if (blockedApps != null) {
                if (blockedApps.size() == 0) {
                    result = OfftimeApp.get().getString(R.string.none_apps_blocked);
                } else {
                    result = "" + blockedApps.size();
                }
            } else {
                result = OfftimeApp.get().getString(R.string.none_apps_blocked);
            }
        }
        return result;
    }

    /**
     * Sets every blocking flag and the -1 id that blockedAppsSize checks for; the phone and app
     * lists stay null.
     */
    public static BlockingProfile getTotalBlock() {
        BlockingProfile result = new BlockingProfile();
        result.setProfileId(-1);
        result.setBlockApps(true);
        result.setBlockIncomingPhoneCalls(true);
        result.setBlockOutgoingPhoneCalls(true);
        result.setBlockSMS(true);
        result.setProfileName(OfftimeApp.get().getString(R.string.total_block));
        return result;
    }

    @Override
    public String toString() {
        return "\nBlockingProfile{" +
                "profileId=" + profileId +
                ", profileName='" + profileName + '\'' +
                ", blockIncomingPhoneCalls=" + blockIncomingPhoneCalls +
                ", blockOutgoingPhoneCalls=" + blockOutgoingPhoneCalls +
                ", blockApps=" + blockApps +
                ", blockSMS=" + blockSMS +
                ", blockedPhones='" + blockedPhones + '\'' +
                ", profileUserOwner=" + profileUserOwner +
                ", \nblockedPhonesArray=" + blockedPhonesArray +
                ", \nblockedAppsArray=" + blockedAppsArray +
                ", \nblockedApps=" + blockedApps +
                '}';
    }
}
