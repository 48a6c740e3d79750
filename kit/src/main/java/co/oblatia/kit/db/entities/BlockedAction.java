/*
 * Holds one blocked action as Jackson reads and writes it: plain fields behind getters and
 * setters. The date goes through MyDateTimeDeserializer and MyDateTimeSerializer, and unknown JSON
 * keys are skipped.
 */
package co.oblatia.kit.db.entities;

import co.oblatia.kit.webServices.config.MyDateTimeDeserializer;
import co.oblatia.kit.webServices.config.MyDateTimeSerializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.joda.time.DateTime;

/**
 * A call (type 0), notification (1) or app opening (2) that a block stopped, with the block's
 * stat and user; stored in the blocked_action table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockedAction {

    /**
     * Boxed, like the two foreign ids, so it can be null where an int could only be 0.
     */
    private Integer blockedActionId;
    /**
     * A primitive, so when the JSON has no type it stays 0, the call type.
     */
    private int type;
    private String name;
    private String packageName;
    private String eventName;
    /**
     * The ids of the linked stat and user rows; both are null on a new instance until set.
     */
    private Integer eventStatID_FK_blockedAction;
    private Integer userId_FK_blockedAction;
    /**
     * Joda DateTime, converted by these two classes rather than by Jackson's default handling;
     * null when not set.
     */
    @JsonDeserialize(using = MyDateTimeDeserializer.class)
    @JsonSerialize(using = MyDateTimeSerializer.class)
    private DateTime date;

    public Integer getBlockedActionId() {
        return blockedActionId;
    }

    public void setBlockedActionId(Integer blockedActionId) {
        this.blockedActionId = blockedActionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Integer getEventStatID_FK_blockedAction() {
        return eventStatID_FK_blockedAction;
    }

    public void setEventStatID_FK_blockedAction(Integer eventStatID_FK_blockedAction) {
        this.eventStatID_FK_blockedAction = eventStatID_FK_blockedAction;
    }

    public Integer getUserId_FK_blockedAction() {
        return userId_FK_blockedAction;
    }

    public void setUserId_FK_blockedAction(Integer userId_FK_blockedAction) {
        this.userId_FK_blockedAction = userId_FK_blockedAction;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }
}
