/*
 * A Jackson-bound holder with getters and setters only: the three ids, the time added as the
 * server's text, and the nested User and MobileDevice objects. Unknown keys are skipped.
 */
package co.oblatia.kit.db.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user and device taking part in a shared event ("participants" of an event); stored in the
 * participant table, keyed by event, user and device ids, with the user and device flattened into
 * the row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Participant {

    /**
     * The ids are boxed and null until set; nothing here checks them against the nested user or
     * device.
     */
    private Integer eventId;
    private Integer userId;
    private Integer mobileDeviceId;
    /**
     * Kept as text and never parsed here.
     */
    private String added;
    private User user;
    /**
     * A MobileDevice that Jackson creates here also runs that class's constructor, so fields
     * missing from the JSON hold the running device's values.
     */
    private MobileDevice device;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(Integer mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MobileDevice getDevice() {
        return device;
    }

    public void setDevice(MobileDevice device) {
        this.device = device;
    }
}
