/*
 * Holds a per-user usage limit: a name, an active flag, a notification minutes value, the last
 * notification day as text, a minutes figure for each weekday and a list of LimitedApp entries.
 * Getters and setters only store values, with no range or null checks, and the weekday figures are
 * Integer so a day can stay unset as null. toJson writes the whole object through Jackson, and
 * getMinutesForToday picks one weekday figure by a number from 1 to 7.
 */
package co.oblatia.kit.db.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * Lets a JSON read skip keys this class has no property for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyLimit {

    private Integer limitId;
    private String limitName;
    /**
     * New limits start active, and a JSON read without this key keeps true, since Jackson starts
     * from the implicit no-argument constructor.
     */
    private boolean limitActive = true;
    private Integer minutesNotification;
    /**
     * Stored as free text; no format is checked here.
     */
    private String lastNotificationDay;

    private Integer minutesMonday;
    private Integer minutesTuesday;
    private Integer minutesWednesday;
    private Integer minutesThursday;
    private Integer minutesFriday;
    private Integer minutesSaturday;
    private Integer minutesSunday;

    private Integer userOwner;

    /**
     * Written inside toJson as a nested array, using each LimitedApp's own Jackson mapping.
     */
    private List<LimitedApp> limitedAppList;

    public Integer getLimitId() {
        return limitId;
    }

    public void setLimitId(Integer limitId) {
        this.limitId = limitId;
    }

    public String getLimitName() {
        return limitName;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }

    public boolean isLimitActive() {
        return limitActive;
    }

    public void setLimitActive(boolean limitActive) {
        this.limitActive = limitActive;
    }

    public Integer getMinutesNotification() {
        return minutesNotification;
    }

    public void setMinutesNotification(Integer minutesNotification) {
        this.minutesNotification = minutesNotification;
    }

    public String getLastNotificationDay() {
        return lastNotificationDay;
    }

    public void setLastNotificationDay(String lastNotificationDay) {
        this.lastNotificationDay = lastNotificationDay;
    }

    public Integer getMinutesMonday() {
        return minutesMonday;
    }

    public void setMinutesMonday(Integer minutesMonday) {
        this.minutesMonday = minutesMonday;
    }

    public Integer getMinutesTuesday() {
        return minutesTuesday;
    }

    public void setMinutesTuesday(Integer minutesTuesday) {
        this.minutesTuesday = minutesTuesday;
    }

    public Integer getMinutesWednesday() {
        return minutesWednesday;
    }

    public void setMinutesWednesday(Integer minutesWednesday) {
        this.minutesWednesday = minutesWednesday;
    }

    public Integer getMinutesThursday() {
        return minutesThursday;
    }

    public void setMinutesThursday(Integer minutesThursday) {
        this.minutesThursday = minutesThursday;
    }

    public Integer getMinutesFriday() {
        return minutesFriday;
    }

    public void setMinutesFriday(Integer minutesFriday) {
        this.minutesFriday = minutesFriday;
    }

    public Integer getMinutesSaturday() {
        return minutesSaturday;
    }

    public void setMinutesSaturday(Integer minutesSaturday) {
        this.minutesSaturday = minutesSaturday;
    }

    public Integer getMinutesSunday() {
        return minutesSunday;
    }

    public void setMinutesSunday(Integer minutesSunday) {
        this.minutesSunday = minutesSunday;
    }

    public List<LimitedApp> getLimitedAppList() {
        return limitedAppList;
    }

    public void setLimitedAppList(List<LimitedApp> limitedAppList) {
        this.limitedAppList = limitedAppList;
    }

    public Integer getUserOwner() {
        return userOwner;
    }

    public void setUserOwner(Integer userOwner) {
        this.userOwner = userOwner;
    }

    @Override
    public String toString() {
        return "\nDailyLimit{" +
                "limitId=" + limitId +
                ", limitName='" + limitName + '\'' +
                ", limitActive=" + limitActive +
                ", minutesNotification=" + minutesNotification +
                ", lastNotificationDay='" + lastNotificationDay + '\'' +
                ", minutesMonday=" + minutesMonday +
                ", minutesTuesday=" + minutesTuesday +
                ", minutesWednesday=" + minutesWednesday +
                ", minutesThursday=" + minutesThursday +
                ", minutesFriday=" + minutesFriday +
                ", minutesSaturday=" + minutesSaturday +
                ", minutesSunday=" + minutesSunday +
                ", userOwner=" + userOwner +
                ", limitedAppList=" + limitedAppList +
                '}';
    }

    /**
     * Serializes through the getters, so keys are the Java property names such as limitActive and
     * minutesMonday, with no renaming; unset minutes are written as JSON null.
     */
    public String toJson() throws JsonProcessingException {
        String result;
        ObjectMapper mapper = new ObjectMapper();
        result = mapper.writeValueAsString(this);
        return result;
    }

    /**
     * Maps 1 to Monday through 7 to Sunday, so callers must pass numbers in that order; e.g. 3
     * returns minutesWednesday, and any other number falls through with null.
     */
    public Integer getMinutesForToday(int dayOfWeek) {
        Integer result = null;
        switch (dayOfWeek) {

            case 1: {
                result = getMinutesMonday();
                break;
            }
            case 2: {
                result = getMinutesTuesday();
                break;
            }
            case 3: {
                result = getMinutesWednesday();
                break;
            }
            case 4: {
                result = getMinutesThursday();
                break;
            }
            case 5: {
                result = getMinutesFriday();
                break;
            }
            case 6: {
                result = getMinutesSaturday();
                break;
            }
            case 7: {
                result = getMinutesSunday();
                break;
            }
        }
        // Null comes back both for an out-of-range day and for a day with no figure, and callers
        // cannot tell the two apart.
        return result;
    }

    public Integer getValueForAllDays() {
        return null;
    }
}
