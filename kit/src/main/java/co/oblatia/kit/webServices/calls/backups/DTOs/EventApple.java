/*
 * Converts schedule events between the app's Event entity and a flat JSON record whose fields
 * carry epoch milliseconds, a duration in seconds, weekday flags and an inlined blocking profile.
 * Incoming JSON goes through getEventsFromJson, which parses a list with getListFromJson and turns
 * each record into an Event with toEvent. Outgoing data goes the other way through the
 * EventApple(Event) constructor and toJson. Both directions read wall-clock times in the default
 * Joda time zone and share a seven-character weekday string whose first character is Monday. A
 * daily event stores its start time as "HH:mm" in ProgramOfftimeAbsoluteStartDateWithoutTime, and
 * toEvent later joins that text to the date of ProgramOfftimeStartDate.
 */
package co.oblatia.kit.webServices.calls.backups.DTOs;

import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Keys in the incoming JSON that match no property are skipped instead of failing the whole list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventApple {

    @JsonIgnore
    static private String TAG = "EventApple";
    /**
     * These three properties have their JSON names pinned by annotation; the rest take the names
     * Jackson derives by default.
     */
    @JsonProperty("code") public Integer code;
    @JsonProperty("ProgramOfftimeName") public String ProgramOfftimeName;
    @JsonProperty("ProgramOfftimeStartDate") public Long ProgramOfftimeStartDate;
    /**
     * The constructor stores "HH:mm" here for a daily event and "yyyy-MM-dd" for a one-off event;
     * toEvent reads it only for daily events and expects the "HH:mm" form.
     */
    public String ProgramOfftimeAbsoluteStartDateWithoutTime;
    /**
     * For a daily event this is the start time of day placed on a fixed reference day, so it
     * carries no real date; for a one-off event it is the same instant as ProgramOfftimeStartDate.
     */
    public Long ProgramOfftimeAbsoluteStartDate;
    public Long ProgramOfftimeEndDate;
    public Long ProgramOfftimeAbsoluteEndDate;
    /**
     * Length of the event in seconds; toEvent unboxes it for arithmetic, so it must not be null
     * there.
     */
    public Integer ProgramOfftimeSeconds;
    public String ProgramOfftimeTimeZoneIdentifier;
    /**
     * Chooses between a repeating event, which uses the weekday flags and has no end date, and a
     * one-off event with a real end date.
     */
    public boolean ProgramOfftimeDaily;
    public boolean ProgramOfftimeMonday;
    public boolean ProgramOfftimeTuesday;
    public boolean ProgramOfftimeWednesday;
    public boolean ProgramOfftimeThursday;
    public boolean ProgramOfftimeFriday;
    public boolean ProgramOfftimeSaturday;
    public boolean ProgramOfftimeSunday;
    public String ProgramOfftimeNotificationIdentifier;
    public boolean ProgramOfftimeNotificationEnabled;
    /**
     * Null or -1 means no specific profile, which toEvent turns into the total-block profile.
     */
    public Integer BlockingProfileCode;
    public String BlockingProfileName;
    public Boolean BlockingProfileBlockApps;
    public Boolean BlockingProfileBlockCalls;
    public List<String> BlockingProfileWhiteListCalls;
    public List<String> BlockingProfileBlackListApps;

    /**
     * Jackson needs this no-argument constructor to create instances before filling their
     * properties, since the class also declares a constructor taking an Event.
     */
    public EventApple() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getProgramOfftimeName() {
        return ProgramOfftimeName;
    }

    public void setProgramOfftimeName(String programOfftimeName) {
        ProgramOfftimeName = programOfftimeName;
    }

    public Long getProgramOfftimeStartDate() {
        return ProgramOfftimeStartDate;
    }

    public void setProgramOfftimeStartDate(Long programOfftimeStartDate) {
        ProgramOfftimeStartDate = programOfftimeStartDate;
    }

    public String getProgramOfftimeAbsoluteStartDateWithoutTime() {
        return ProgramOfftimeAbsoluteStartDateWithoutTime;
    }

    public void setProgramOfftimeAbsoluteStartDateWithoutTime(String programOfftimeAbsoluteStartDateWithoutTime) {
        ProgramOfftimeAbsoluteStartDateWithoutTime = programOfftimeAbsoluteStartDateWithoutTime;
    }

    public Long getProgramOfftimeAbsoluteStartDate() {
        return ProgramOfftimeAbsoluteStartDate;
    }

    public void setProgramOfftimeAbsoluteStartDate(Long programOfftimeAbsoluteStartDate) {
        ProgramOfftimeAbsoluteStartDate = programOfftimeAbsoluteStartDate;
    }

    public Long getProgramOfftimeEndDate() {
        return ProgramOfftimeEndDate;
    }

    public void setProgramOfftimeEndDate(Long programOfftimeEndDate) {
        ProgramOfftimeEndDate = programOfftimeEndDate;
    }

    public Long getProgramOfftimeAbsoluteEndDate() {
        return ProgramOfftimeAbsoluteEndDate;
    }

    public void setProgramOfftimeAbsoluteEndDate(Long programOfftimeAbsoluteEndDate) {
        ProgramOfftimeAbsoluteEndDate = programOfftimeAbsoluteEndDate;
    }

    public Integer getProgramOfftimeSeconds() {
        return ProgramOfftimeSeconds;
    }

    public void setProgramOfftimeSeconds(Integer programOfftimeSeconds) {
        ProgramOfftimeSeconds = programOfftimeSeconds;
    }

    public String getProgramOfftimeTimeZoneIdentifier() {
        return ProgramOfftimeTimeZoneIdentifier;
    }

    public void setProgramOfftimeTimeZoneIdentifier(String programOfftimeTimeZoneIdentifier) {
        ProgramOfftimeTimeZoneIdentifier = programOfftimeTimeZoneIdentifier;
    }

    public boolean isProgramOfftimeDaily() {
        return ProgramOfftimeDaily;
    }

    public void setProgramOfftimeDaily(boolean programOfftimeDaily) {
        ProgramOfftimeDaily = programOfftimeDaily;
    }

    public boolean isProgramOfftimeMonday() {
        return ProgramOfftimeMonday;
    }

    public void setProgramOfftimeMonday(boolean programOfftimeMonday) {
        ProgramOfftimeMonday = programOfftimeMonday;
    }

    public boolean isProgramOfftimeTuesday() {
        return ProgramOfftimeTuesday;
    }

    public void setProgramOfftimeTuesday(boolean programOfftimeTuesday) {
        ProgramOfftimeTuesday = programOfftimeTuesday;
    }

    public boolean isProgramOfftimeWednesday() {
        return ProgramOfftimeWednesday;
    }

    public void setProgramOfftimeWednesday(boolean programOfftimeWednesday) {
        ProgramOfftimeWednesday = programOfftimeWednesday;
    }

    public boolean isProgramOfftimeThursday() {
        return ProgramOfftimeThursday;
    }

    public void setProgramOfftimeThursday(boolean programOfftimeThursday) {
        ProgramOfftimeThursday = programOfftimeThursday;
    }

    public boolean isProgramOfftimeFriday() {
        return ProgramOfftimeFriday;
    }

    public void setProgramOfftimeFriday(boolean programOfftimeFriday) {
        ProgramOfftimeFriday = programOfftimeFriday;
    }

    public boolean isProgramOfftimeSaturday() {
        return ProgramOfftimeSaturday;
    }

    public void setProgramOfftimeSaturday(boolean programOfftimeSaturday) {
        ProgramOfftimeSaturday = programOfftimeSaturday;
    }

    public boolean isProgramOfftimeSunday() {
        return ProgramOfftimeSunday;
    }

    public void setProgramOfftimeSunday(boolean programOfftimeSunday) {
        ProgramOfftimeSunday = programOfftimeSunday;
    }

    public String getProgramOfftimeNotificationIdentifier() {
        return ProgramOfftimeNotificationIdentifier;
    }

    public void setProgramOfftimeNotificationIdentifier(String programOfftimeNotificationIdentifier) {
        ProgramOfftimeNotificationIdentifier = programOfftimeNotificationIdentifier;
    }

    public boolean isProgramOfftimeNotificationEnabled() {
        return ProgramOfftimeNotificationEnabled;
    }

    public void setProgramOfftimeNotificationEnabled(boolean programOfftimeNotificationEnabled) {
        ProgramOfftimeNotificationEnabled = programOfftimeNotificationEnabled;
    }

    public Integer getBlockingProfileCode() {
        return BlockingProfileCode;
    }

    public void setBlockingProfileCode(Integer blockingProfileCode) {
        BlockingProfileCode = blockingProfileCode;
    }

    public String getBlockingProfileName() {
        return BlockingProfileName;
    }

    public void setBlockingProfileName(String blockingProfileName) {
        BlockingProfileName = blockingProfileName;
    }

    public Boolean getBlockingProfileBlockApps() {
        return BlockingProfileBlockApps;
    }

    public void setBlockingProfileBlockApps(Boolean blockingProfileBlockApps) {
        BlockingProfileBlockApps = blockingProfileBlockApps;
    }

    public Boolean getBlockingProfileBlockCalls() {
        return BlockingProfileBlockCalls;
    }

    public void setBlockingProfileBlockCalls(Boolean blockingProfileBlockCalls) {
        BlockingProfileBlockCalls = blockingProfileBlockCalls;
    }

    public List<String> getBlockingProfileWhiteListCalls() {
        return BlockingProfileWhiteListCalls;
    }

    public void setBlockingProfileWhiteListCalls(List<String> blockingProfileWhiteListCalls) {
        BlockingProfileWhiteListCalls = blockingProfileWhiteListCalls;
    }

    public List<String> getBlockingProfileBlackListApps() {
        return BlockingProfileBlackListApps;
    }

    public void setBlockingProfileBlackListApps(List<String> blockingProfileBlackListApps) {
        BlockingProfileBlackListApps = blockingProfileBlackListApps;
    }

    /**
     * Returns null, not an empty list, for null input, for the exact text "[]" and for JSON that
     * fails to parse, so callers must check for null. An empty array written with spaces, such as
     * "[ ]", passes the check and yields an empty list instead. Every record is converted with the
     * same user and device.
     */
    public static List<Event> getEventsFromJson(String eventsAppleString, User user, MobileDevice device) {
        if(eventsAppleString != null &&
                !eventsAppleString.equals("[]")) {
            List<Event> result = new ArrayList<>();
            List<EventApple> eventsApple = null;

            // A parse failure is printed and swallowed, leaving eventsApple null so the method
            // returns null just below.
            try {
                eventsApple = getListFromJson(eventsAppleString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(eventsApple == null)
                return null;

            return eventsApple.stream().map(e -> e.toEvent(e, user, device)).collect(Collectors.toList());
        }

        return null;
    }

    /**
     * Builds a fresh ObjectMapper on each call and reads the whole string as a JSON array of
     * records; malformed input throws.
     */
    public static List<EventApple> getListFromJson(String jsonString) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readerFor(new TypeReference<List<EventApple>>() {
        }).readValue(jsonString);
    }

    /**
     * Builds a new Event from this record's fields; the owner id comes from the stored
     * preferences, not from the user argument. ProgramOfftimeSeconds and ProgramOfftimeStartDate
     * must be non-null, because both are unboxed. The event's blocking profile is either the one
     * from BlockingProfile.getTotalBlock() or a new profile built from the inlined fields.
     */
    public Event toEvent(EventApple eventApple, User user, MobileDevice device) {
        int userOwnerId = AppSafePreferences.getUserIdInt();
        Event event = new Event();

        event.setEventId(code); //Check if IDs are the same

        event.setUserOwner(userOwnerId);
        event.setName(ProgramOfftimeName);
        event.setAdmin(true);
        event.setUser(user);
        event.setDevice(device);
        event.setShare(null);
        // The record's notification flag decides whether the event is enabled; the constructor
        // fills that flag from isEnabled, so the value survives a round trip.
        event.setEnabled(ProgramOfftimeNotificationEnabled);

        // Index 0 is Monday through index 6 for Sunday; for example, with Monday, Wednesday and
        // Friday set the string is "1010100".
        if(ProgramOfftimeDaily) {
            char[] weekDaysString = "0000000".toCharArray();
            if(ProgramOfftimeMonday)
                weekDaysString[0] = '1';
            if(ProgramOfftimeTuesday)
                weekDaysString[1] = '1';
            if(ProgramOfftimeWednesday)
                weekDaysString[2] = '1';
            if(ProgramOfftimeThursday)
                weekDaysString[3] = '1';
            if(ProgramOfftimeFriday)
                weekDaysString[4] = '1';
            if(ProgramOfftimeSaturday)
                weekDaysString[5] = '1';
            if(ProgramOfftimeSunday)
                weekDaysString[6] = '1';
            event.setWeekDays(new String(weekDaysString));
        } else {
            // A one-off event gets no weekday string, which the constructor reads back as not
            // daily.
            event.setWeekDays(null);
        }

        /*The duration String is in hh:mm:ss format*/
        String duration =
                ProgramOfftimeSeconds / 3600 + ":" +
                        ProgramOfftimeSeconds % 3600 / 60 + ":" +
                        ProgramOfftimeSeconds % 3600 % 60;

        // Worked example: 3725 seconds gives 3725 / 3600 = 1 hour, then 125 / 60 = 2 minutes and 5
        // seconds left, so the string is "1:2:5"; the parts are not zero-padded.
        event.setDuration(duration);

        if(ProgramOfftimeDaily) {
            DateTime dateStart = new DateTime().withMillis(ProgramOfftimeStartDate);

            // Keeps only the calendar date of the start instant in the default zone and replaces
            // its time with the stored "HH:mm" text; a start instant at 08:00 with stored "22:30"
            // gives that same day at 22:30. Parsing throws if the stored text is not in "HH:mm"
            // form.
            dateStart = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(
                    dateStart.toString("yyyy-MM-dd") + " " +
                            ProgramOfftimeAbsoluteStartDateWithoutTime);

            event.setDateStart(dateStart.toString("yyyy-MM-dd HH:mm:ss"));
            event.setTimeStart(dateStart.toString("HH:mm"));
            // The end time wraps past midnight: a 22:30 start with 5400 seconds gives "00:00".
            event.setTimeEnd(dateStart.plusSeconds(ProgramOfftimeSeconds).toString("HH:mm"));
            // A repeating event has no end date; only its daily start and end times are set.
            event.setDateEnd(null);
        } else {
            DateTime dateStart = new DateTime().withMillis(ProgramOfftimeStartDate);
            event.setDateStart(dateStart.toString("yyyy-MM-dd HH:mm:ss"));
            event.setTimeStart(dateStart.toString("HH:mm"));
            event.setTimeEnd(dateStart.plusSeconds(ProgramOfftimeSeconds).toString("HH:mm"));
            // A one-off event ends at the instant reached after the duration, so its end date can
            // fall on the next day.
            event.setDateEnd(dateStart.plusSeconds(ProgramOfftimeSeconds).toString("yyyy-MM-dd HH:mm:ss"));
        }

        // Null or -1 selects the total-block profile; any other code builds a profile from the
        // inlined fields.
        if(BlockingProfileCode == null ||
                BlockingProfileCode == -1 ) {
            event.setBlockingProfile(BlockingProfile.getTotalBlock());
        } else {
            BlockingProfile blockingProfile = new BlockingProfile();
            blockingProfile.setProfileId(BlockingProfileCode);
            blockingProfile.setProfileName(BlockingProfileName);
            blockingProfile.setProfileUserOwner(userOwnerId);
            // The JSON record has no SMS flag, so SMS blocking is always turned off here.
            blockingProfile.setBlockSMS(false);
            // A single calls flag drives both incoming and outgoing blocking; the constructor
            // merges the two back with OR.
            blockingProfile.setBlockOutgoingPhoneCalls(BlockingProfileBlockCalls);
            blockingProfile.setBlockIncomingPhoneCalls(BlockingProfileBlockCalls);
            // The list named for allowed calls is stored as the profile's phone array.
            blockingProfile.setBlockedPhonesArray(BlockingProfileWhiteListCalls);
            blockingProfile.setBlockApps(BlockingProfileBlockApps);
            // Blocked apps are set only when the list has entries; otherwise the profile keeps
            // whatever value a new BlockingProfile starts with. Each string becomes a BlockedApp
            // through its String constructor, and the Event constructor reverses this with
            // getBundleId.
            if(BlockingProfileBlackListApps != null &&
                    !BlockingProfileBlackListApps.isEmpty()) {
                blockingProfile.setBlockedApps(
                        BlockingProfileBlackListApps
                                .stream().map(BlockedApp::new).collect(Collectors.toList())
                );
            }

            event.setBlockingProfile(blockingProfile); //In this case we set a blocking profile which is not saved in the DB
        }
        return event;
    }

    /**
     * Serializes the list with a fresh ObjectMapper; any serialization problem surfaces as
     * JsonProcessingException.
     */
    public static String toJson(List<EventApple> eventsApple) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(eventsApple);
    }

    /**
     * Builds the outgoing record from a stored Event. The event must have a start date of the form
     * "date time", a start time in "HH:mm" form and a duration. A repeating event also needs a
     * weekday string of at least seven characters. None of these values is checked for null before
     * use.
     */
    public EventApple(Event event) {
        this.code = event.getEventId();
        this.ProgramOfftimeName = event.getName();

        this.ProgramOfftimeSeconds = event.getDurationSeconds();

        // The same default zone is used to parse the local start and is sent as the identifier, so
        // the record names the wall clock its times refer to.
        DateTimeZone curDateTimeZone = DateTimeZone.getDefault();

        this.ProgramOfftimeTimeZoneIdentifier = curDateTimeZone.toTimeZone().getID();

        // An empty weekday string counts the same as null: the event is treated as one-off.
        this.ProgramOfftimeDaily = event.getWeekDays() != null && !event.getWeekDays().isEmpty();

        // Joins the date part of getDateStart, up to the first space, with getTimeStart and ":00";
        // a start time of "22:30" becomes "22:30:00" on that date, and the time part of
        // getDateStart is ignored.
        DateTime dateStart = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                .parseDateTime(event.getDateStart().split(" ")[0] + " " + event.getTimeStart() + ":00")
                .withZone(curDateTimeZone);

        DateTime dateAbsolute = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                .parseDateTime("2001-01-01 00:00:00");

        //If it's a daily event
        if(this.ProgramOfftimeDaily) {
            // Real instants of the first occurrence, kept alongside the anchored absolute values
            // set below.
            this.ProgramOfftimeStartDate = dateStart.getMillis();
            this.ProgramOfftimeEndDate = dateStart.plusSeconds(ProgramOfftimeSeconds).getMillis();

            // Moves the local time of day onto the first day of the reference year in the default
            // zone, dropping the real date; month 1 followed by day-of-year 1 leaves day 1.
            dateAbsolute = dateStart.withZone(curDateTimeZone).withYear(2001).withMonthOfYear(1).withDayOfYear(1);
            //The absolute start must not fall before 2001-01-01 00:00:00 UTC (978307200000 ms);
            //in negative GMT offsets it is moved one day forward
            if(dateAbsolute.getMillis() < 978307200000L){
                // Worked example: in a zone three hours ahead of UTC, a local 02:00 on that day is
                // 23:00 UTC on the previous day, which is below the threshold, so the start moves
                // forward one day.
                dateAbsolute = dateAbsolute.plusDays(1);
            }
            // The daily time of day as "HH:mm", the form toEvent parses back.
            this.ProgramOfftimeAbsoluteStartDateWithoutTime = dateStart.toString("HH:mm");
            this.ProgramOfftimeAbsoluteStartDate = dateAbsolute.getMillis();
            this.ProgramOfftimeAbsoluteEndDate = dateAbsolute.plusSeconds(ProgramOfftimeSeconds).getMillis();

            // Same layout toEvent writes: index 0 is Monday and index 6 is Sunday; any character
            // other than '1' means the day is off.
            this.ProgramOfftimeMonday = event.getWeekDays().charAt(0) == '1';
            this.ProgramOfftimeTuesday = event.getWeekDays().charAt(1) == '1';
            this.ProgramOfftimeWednesday = event.getWeekDays().charAt(2) == '1';
            this.ProgramOfftimeThursday = event.getWeekDays().charAt(3) == '1';
            this.ProgramOfftimeFriday = event.getWeekDays().charAt(4) == '1';
            this.ProgramOfftimeSaturday = event.getWeekDays().charAt(5) == '1';
            this.ProgramOfftimeSunday = event.getWeekDays().charAt(6) == '1';
        } else {
            //In case of non-daily event
            this.ProgramOfftimeStartDate = dateStart.getMillis();
            this.ProgramOfftimeEndDate = dateStart.plusSeconds(ProgramOfftimeSeconds).getMillis();

            // For a one-off event the text holds only the date, and the absolute start and end are
            // the same instants as the real ones, since withZone changes the zone used for display
            // but not the instant.
            this.ProgramOfftimeAbsoluteStartDateWithoutTime =
                    dateStart.withZone(curDateTimeZone).toString("yyyy-MM-dd");
            this.ProgramOfftimeAbsoluteStartDate = dateStart.withZone(curDateTimeZone).getMillis();
            this.ProgramOfftimeAbsoluteEndDate =
                    dateStart.withZone(curDateTimeZone).plusSeconds(ProgramOfftimeSeconds).getMillis();

            this.ProgramOfftimeMonday = false;
            this.ProgramOfftimeTuesday = false;
            this.ProgramOfftimeWednesday = false;
            this.ProgramOfftimeFriday = false;
            this.ProgramOfftimeSaturday = false;
            this.ProgramOfftimeSunday = false;
        }
        // The notification identifier is always sent empty.
        this.ProgramOfftimeNotificationIdentifier = "";
        this.ProgramOfftimeNotificationEnabled = event.isEnabled();

        // A missing profile, or one with id -1, sends a null code and leaves the other profile
        // fields null, which toEvent maps back to the total-block profile.
        if(event.getBlockingProfile() == null ||
                event.getBlockingProfile().getProfileId() == -1) {
            this.BlockingProfileCode = null;
        } else {
            this.BlockingProfileCode = event.getBlockingProfile().getProfileId();
            this.BlockingProfileName = event.getBlockingProfile().getProfileName();
            this.BlockingProfileBlockApps = event.getBlockingProfile().getBlockApps();
            // Calls count as blocked if either direction is blocked, so a profile that blocks only
            // incoming calls comes back from toEvent blocking both directions.
            this.BlockingProfileBlockCalls =
                    event.getBlockingProfile().getBlockIncomingPhoneCalls() ||
                    event.getBlockingProfile().getBlockOutgoingPhoneCalls();
            this.BlockingProfileWhiteListCalls = event.getBlockingProfile().getBlockedPhonesArray();
            // getBlockedApps must return a non-null list here; each app is reduced to its bundle
            // id.
            this.BlockingProfileBlackListApps = event.getBlockingProfile().getBlockedApps()
                    .stream().map(BlockedApp::getBundleId).collect(Collectors.toList());
        }
    }

    /**
     * Lists every field by name; the two lists print through their own toString.
     */
    @Override
    public String toString() {
        return "EventApple{" +
                "code=" + code +
                ", ProgramOfftimeName='" + ProgramOfftimeName + '\'' +
                ", ProgramOfftimeStartDate=" + ProgramOfftimeStartDate +
                ", ProgramOfftimeAbsoluteStartDateWithoutTime='" + ProgramOfftimeAbsoluteStartDateWithoutTime + '\'' +
                ", ProgramOfftimeAbsoluteStartDate=" + ProgramOfftimeAbsoluteStartDate +
                ", ProgramOfftimeEndDate=" + ProgramOfftimeEndDate +
                ", ProgramOfftimeAbsoluteEndDate=" + ProgramOfftimeAbsoluteEndDate +
                ", ProgramOfftimeSeconds=" + ProgramOfftimeSeconds +
                ", ProgramOfftimeTimeZoneIdentifier='" + ProgramOfftimeTimeZoneIdentifier + '\'' +
                ", ProgramOfftimeDaily=" + ProgramOfftimeDaily +
                ", ProgramOfftimeMonday=" + ProgramOfftimeMonday +
                ", ProgramOfftimeTuesday=" + ProgramOfftimeTuesday +
                ", ProgramOfftimeWednesday=" + ProgramOfftimeWednesday +
                ", ProgramOfftimeThursday=" + ProgramOfftimeThursday +
                ", ProgramOfftimeFriday=" + ProgramOfftimeFriday +
                ", ProgramOfftimeSaturday=" + ProgramOfftimeSaturday +
                ", ProgramOfftimeSunday=" + ProgramOfftimeSunday +
                ", ProgramOfftimeNotificationIdentifier='" + ProgramOfftimeNotificationIdentifier + '\'' +
                ", ProgramOfftimeNotificationEnabled=" + ProgramOfftimeNotificationEnabled +
                ", BlockingProfileCode=" + BlockingProfileCode +
                ", BlockingProfileName='" + BlockingProfileName + '\'' +
                ", BlockingProfileBlockApps=" + BlockingProfileBlockApps +
                ", BlockingProfileBlockCalls=" + BlockingProfileBlockCalls +
                ", BlockingProfileWhiteListCalls=" + BlockingProfileWhiteListCalls +
                ", BlockingProfileBlackListApps=" + BlockingProfileBlackListApps +
                '}';
    }
}
