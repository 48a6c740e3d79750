/*
 * Holds one event as exchanged in JSON with the server and works out its schedule from string
 * fields: a start date, an HH:mm start time, an hours:minutes duration and an optional
 * seven-character weekDays mask that makes the event repeat. The static helpers build and write
 * instances with a new ObjectMapper on each call, mapping the snake_case keys named in the
 * annotations. The schedule methods parse those strings again on every call, so the fields they
 * read must be filled first. Only getTimeEndFromDuration turns a parse failure into a value; the
 * others let the exception through.
 */
package co.oblatia.kit.db.entities;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Entity to store Event data
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

    /**
     * Has no JSON key mapping, so Jackson reads and writes it as eventId, apart from serverId,
     * which takes the server's id key; EventStat treats a repeating event with a null eventId as
     * MANUAL.
     */
    private Integer eventId;
    @JsonProperty("id")
    private Integer serverId;
    private String name;
    /**
     * isNowActive parses this with the pattern yyyy-MM-dd HH:mm:ss and then overwrites its clock
     * part with timeStart; getNextStartTime keeps only the text before the first space.
     */
    @JsonProperty("date_start")
    private String dateStart;
    @JsonProperty("date_end")
    private String dateEnd;
    /**
     * Start time in HH:mm form; every schedule method parses it with that pattern, alone or after
     * the date.
     */
    @JsonProperty("time_start")
    private String timeStart;
    @JsonProperty("time_end")
    private String timeEnd;
    /**
     * Hours:minutes with optional :seconds, for example 1:30; isNowActive and
     * getTimeEndFromDuration read only the first two parts, getDurationSeconds up to three.
     */
    private String duration;
    @JsonProperty("week_days")
    private String weekDays;//7 chars, monday first ('1' active, '0' inactive, '1111111' every day); null or empty for one time event
    private boolean enabled;
    private Integer userOwner;
    private String lastExecution;

    private User user;
    private MobileDevice device;
    private String share;
    private boolean admin;
    private List<Participant> participants;
    @JsonProperty("profile")
    private BlockingProfile blockingProfile;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getServerId() { return serverId; }

    public void setServerId(Integer serverId) { this.serverId = serverId; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() { return timeEnd; }

    public void setTimeEnd(String timeEnd) { this.timeEnd = timeEnd; }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) { this.weekDays = weekDays; }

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

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {this.enabled = enabled;    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public Integer getUserOwner() {
        return userOwner;
    }

    public void setUserOwner(Integer userOwner) {
        this.userOwner = userOwner;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public BlockingProfile getBlockingProfile() {
        return blockingProfile;
    }

    public void setBlockingProfile(BlockingProfile blockingProfile) {
        this.blockingProfile = blockingProfile;
    }

    public String getLastExecution() {
        return lastExecution;
    }

    public void setLastExecution(String lastExecution) {
        this.lastExecution = lastExecution;
    }

    /**
     * Adds duration to timeStart on a 24-hour clock and returns HH:mm, wrapping past midnight:
     * start 22:30 with duration 2:15 gives 00:45. Any failure gives an empty string instead of an
     * exception, such as a null field, a duration without a colon or an unparseable number.
     */
    public String getTimeEndFromDuration(){
        try{
            DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");
            int hours = Integer.parseInt(this.getDuration().split(":")[0]);
            int minutes = Integer.parseInt(this.getDuration().split(":")[1]);
            return dtf.parseLocalTime(this.getTimeStart()).plusHours(hours).plusMinutes(minutes).toString("HH:mm");
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Converts an already parsed JSON tree; unknown keys are skipped because of the class-level
     * ignoreUnknown setting.
     */
    public static Event getFromJson(JsonNode node) throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.treeToValue(node, Event.class);
    }

    /**
     * Reads a JSON array node into a list; the anonymous TypeReference keeps the element type, so
     * each entry becomes an Event rather than a map.
     */
    public static List<Event> getListFromJson(JsonNode node) throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectReader reader = objectMapper.readerFor(new TypeReference<List<Event>>(){});
        return reader.readValue(node);
    }

    public static Event getFromJson(String json) throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(json, Event.class);
    }

    /**
     * Jackson also treats the public no-argument getters getTimeEndFromDuration,
     * getWeekdaysString, getNextStartTime and getDurationSeconds as properties, so writing an
     * event runs them and their exceptions come out here as JsonProcessingException.
     */
    public static String toJson(Event event) throws JsonProcessingException {

        ObjectMapper mapper = new ObjectMapper();

        //Convert object to JSON string
        String json = mapper.writeValueAsString(event);

        return json;
    }

////////////////////////////////////
////////////EXTRA LOGIC/////////////
////////////////////////////////////

    @Override
    public String toString() {
        return "Event{" +
                "eventId=" + eventId +
                ", serverId=" + serverId +
                ", name='" + name + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                ", duration='" + duration + '\'' +
                ", weekDays='" + weekDays + '\'' +
                ", enabled=" + enabled +
                ", userOwner=" + userOwner +
                ", lastExecution=" + lastExecution +
                ", user=" + user +
                ", device=" + device +
                ", share='" + share + '\'' +
                ", admin=" + admin +
                ", \nparticipants=" + participants +
                ", \nblockingProfile=" + blockingProfile +
                '}'+"\n";
    }

    /**
     * Returns whether dtNow falls inside an occurrence of the event. A one-time event, with no
     * weekDays, uses dateStart plus timeStart and is active strictly between start and end. A
     * repeating event checks today and yesterday in the mask, with the start included and the end
     * excluded. A duration with fewer than two colon-separated parts gives false.
     */
    public boolean isNowActive(DateTime dtNow){//Sunday = 7
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dth = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTimeStart = dth.parseLocalTime(this.getTimeStart());
        // Only the calendar day of dateStart is kept; its clock is replaced by timeStart's hour
        // and minute, and seconds become zero because HH:mm parses none.
        DateTime dateTimeStart = dtf.parseDateTime(this.getDateStart()).
                withHourOfDay(localTimeStart.getHourOfDay()).
                withMinuteOfHour(localTimeStart.getMinuteOfHour()).
                withSecondOfMinute(localTimeStart.getSecondOfMinute());

        String[] durationArray = this.getDuration().split(":");
        if (durationArray.length >= 2){
            Integer durationHours = Integer.parseInt(durationArray[0]);
            Integer durationMinutes = Integer.parseInt(durationArray[1]);

            // End of the one-time window: start 21:00 with duration 1:30 ends at 22:30 the same
            // day, and a sum past 24:00 lands on the next day.
            DateTime endTime = dateTimeStart.plusHours(durationHours).plusMinutes(durationMinutes);

            //if it's only one time event
            if ((this.getWeekDays() == null || this.getWeekDays().isEmpty()) && dateTimeStart.isBefore(dtNow) && endTime.isAfter(dtNow)){//this is active now
                return true;
            }

            if ((this.getWeekDays() != null && !this.getWeekDays().isEmpty()) && this.getWeekDays() != null && !this.getWeekDays().isEmpty()){//this is weekly event or periodic (not one time event)
                // Joda numbers Monday 1 through Sunday 7, so minus one gives the index into
                // weekDays. weekDays shorter than 7 chars throws on later days.
                // Today and the previous day are checked, so a window running past midnight counts.
                for (int daysBack = 0; daysBack <= 1; daysBack++) {
                    // Worked case, with dtNow the current time: mask 1000000 (Monday only), start
                    // 23:00, duration 2:00, dtNow Tuesday 00:30. Tuesday's index 1 holds 0; with
                    // daysBack 1, Monday's index 0 holds 1, the window runs from Monday 23:00 to
                    // Tuesday 01:00, and the method returns true.
                    int currentDayWeek = dtNow.minusDays(daysBack).getDayOfWeek();
                    if (this.getWeekDays().charAt(currentDayWeek - 1) == '1') {//this day is week day of event
                        // Builds the occurrence start on the system clock's date, daysBack days
                        // earlier, at timeStart's hour and minute with zero seconds.
                        dateTimeStart = DateTime.now().minusDays(daysBack).withHourOfDay(localTimeStart.getHourOfDay()).withMinuteOfHour(localTimeStart.getMinuteOfHour()).withSecondOfMinute(localTimeStart.getSecondOfMinute());

                        if (durationArray.length >= 2){
                            durationHours = Integer.parseInt(durationArray[0]);
                            durationMinutes = Integer.parseInt(durationArray[1]);
                            endTime = dateTimeStart.plusHours(durationHours).plusMinutes(durationMinutes);
                        }
                        if ((dtNow.isAfter(dateTimeStart) || dtNow.equals(dateTimeStart)) && dtNow.isBefore(endTime)){//this is active now
                            return true;
                        }
                    }
                }
            }

        }
        // Reached for a short duration, a one-time event outside its window, or a repeating event
        // whose days or hours do not match.
        return false;
    }

    /**
     * Builds a readable list of the event's days from localized strings read through
     * OfftimeApp.get(). A mask of 1111111 gives the all-days text; any other mask gives the day
     * names from Monday to Sunday in mask order, joined by the coma resource. No mask gives an
     * empty string, and a mask shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getWeekdaysString(){
        StringBuilder listaDias = new StringBuilder();
        if (this.getWeekDays() != null && !this.getWeekDays().isEmpty()){
            if (this.getWeekDays().equals("1111111")){
                listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_all_days_text));
            }else {
                // Set once any day has been written, so the separator goes only between names:
                // mask 1010000 gives Monday, separator, Wednesday.
                boolean yaHayAlgo = false;
                if (this.getWeekDays().charAt(0) == '1') {
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_monday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(1) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_tuesday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(2) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_wednesday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(3) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_thursday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(4) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_friday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(5) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_saturday_event_detail_text));
                    yaHayAlgo = true;
                }
                if (this.getWeekDays().charAt(6) == '1') {
                    if (yaHayAlgo) {
                        listaDias.append(OfftimeApp.get().getString(R.string.coma));
                    }
                    listaDias.append(OfftimeApp.get().getString(R.string.periodicity_days_week_especification_sunday_event_detail_text));
                }
            }
            return listaDias.toString();
        }else{
            return "";
        }
    }

    /**
     * Gives the start of the next occurrence. A one-time event returns its own start, built from
     * the date part of dateStart and timeStart, whether past or not. A repeating event searches
     * forward from today through the mask and returns the first matching day at timeStart's hour
     * and minute.
     */
    public DateTime getNextStartTime(){
        if (this.getWeekDays() == null || this.getWeekDays().isEmpty()){//one time event: its own start date and time
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
            return fmt.parseDateTime(this.getDateStart().split(" ")[0]+" "+this.getTimeStart());
        }else{
            DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
            LocalTime localTimeStart = fmt.parseLocalTime(this.getTimeStart());
            DateTime dateTimeNow = DateTime.now();
            // Zero-based mask index of today, from Monday 0 to Sunday 6.
            int currentDayWeek = dateTimeNow.getDayOfWeek() - 1;
            int plusDaysAmount = 0;
            // Once today's start time has passed, the search begins tomorrow: the index moves
            // forward one and one day is already counted. At exactly the start time, today still
            // counts. On Sunday this gives index 7, where the rotation below leaves the mask
            // unchanged, so the search starts at Monday.
            if (dateTimeNow.toLocalTime().isAfter(localTimeStart)){//if now is after start time we shoult add 1 to current day, firstNextDay = 1 (tomorrow)
                currentDayWeek += 1;
                plusDaysAmount = 1;
            }

            //we are going to search for that event matches with next week days
            String nextWeekDays = this.getWeekDays();
            if (currentDayWeek > 0){
                // Rotates the mask so the search day comes first. Worked case: Wednesday 10:00,
                // start 09:00, mask 1000010 (Monday, Saturday). Index 2 becomes 3 with one day
                // counted, the rotation gives 0010100, the first 1 sits at index 2, and the result
                // is Wednesday plus 3 days, which is Saturday at 09:00.
                String subBeforeCurrentDayWeek = nextWeekDays.substring(currentDayWeek);
                String subAfterCurrentDayWeek = nextWeekDays.substring(0, currentDayWeek);
                nextWeekDays = subBeforeCurrentDayWeek + subAfterCurrentDayWeek;
            }
            // If the mask holds no 1, nothing is added, so the result is today or tomorrow at the
            // start time.
            for (int cnt = 0; cnt < nextWeekDays.length(); cnt++){
                if (nextWeekDays.charAt(cnt) == '1'){
                    plusDaysAmount += cnt;
                    break;
                }
            }
            dateTimeNow = dateTimeNow.plusDays(plusDaysAmount);
            return dateTimeNow.withHourOfDay(localTimeStart.getHourOfDay()).
                    withMinuteOfHour(localTimeStart.getMinuteOfHour());
        }
    }

    /**
     * Converts duration to seconds, weighting the parts as hours, minutes and seconds: 1:30 gives
     * 3600 + 1800 = 5400, and 0:45:10 gives 2710. A fourth part is multiplied by zero. A
     * non-numeric part throws NumberFormatException, and a null duration throws
     * NullPointerException.
     */
    public int getDurationSeconds(){
        String[] durationArray = this.getDuration().split(":");
        int duration = 0;
        for (int cnt = 0; cnt < durationArray.length; cnt ++ ){
            int multiplicator = 0;
            if (cnt == 0){
                multiplicator = 60 * 60;
            }else if (cnt == 1){
                multiplicator = 60;
            }else if (cnt == 2){
                multiplicator = 1;
            }
            duration += Integer.parseInt(durationArray[cnt]) * multiplicator;
        }
        return duration;
    }
}
