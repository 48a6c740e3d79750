/*
 * Holds the observable state behind the main screen's data-bound views: the logged user and app
 * details, the forms that build daily (weekday-repeating) and punctual (date-range) blocking
 * events, the blocking profile being edited, and the lists handed to the list adapters. Most
 * setters store a value and call notifyPropertyChanged with the matching BR id so bound views
 * re-read the getter. An adapter and its data can arrive in either order, so each of the two
 * setters pushes data into the adapter when the other half is already present. Form strings in
 * "HH:mm" or "dd/MM/yyyy HH:mm" become Event objects through getCreateDailyEvent and
 * getCreatePunctualEvent, and setEventLists fills the lists that the overlap checks scan.
 */
package co.oblatia.kit.activities.main;

import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppAdapter;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsAdapter;
import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsDTO;
import co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionAdapter;
import co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListAdapter;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventAdapter;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents.EventsExpandableAdapter;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;

import com.android.billingclient.api.SkuDetails;
import com.squareup.picasso.Picasso;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MainModel extends BaseObservable {


    private String TAG = "MainModel";

    /**
     * Bound busy flag; it starts false, and each change made through setLoading notifies
     * BR.loading.
     */
    private boolean loading = false;

    // ####### Socios

    private List<ContactsDTO> contactList;          // Todos los contactos
    private ContactsAdapter contactsAdapter;        // Adapter para la lista de contactos

    @Bindable
    public boolean getLoading() {
        return loading;
    }
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.loading);
    }


    // ########## USUARIO

        private User loggedUser;
        private String userName;    // Nombre del usuario
        private String userPicture;

        @Bindable
        public User getLoggedUser() {
            return loggedUser;
        }

        /**
         * Stores the user before calling the two setters below, because setUserPicture writes the
         * picture back into loggedUser and would throw on a null field. A null argument throws at
         * getPicture. The name and picture are also copied into their own bound fields so the
         * profile form can edit them separately from the User object.
         */
        @Bindable
        public void setLoggedUser(User loggedUser) {
            this.loggedUser = loggedUser;
            setUserPicture(loggedUser.getPicture());
            setUserName(loggedUser.getName());
            notifyPropertyChanged(BR.loggedUser);
        }

        /**
         * Not backed by a field: each call reads AppSafePreferences, and no setter in this class
         * notifies BR.currentUserPremium.
         */
        @Bindable
        public boolean getCurrentUserPremium() {
            return AppSafePreferences.isLoggedUserPremium();
        }

        /**
         * The version, feedback and help strings that follow share one pattern: a plain field
         * whose setter notifies its own BR id, with no other state derived from them.
         */
        private String appVersion;
        @Bindable
        public String getAppVersion() {
            return appVersion;
        }
        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            notifyPropertyChanged(BR.appVersion);
        }
        // Build version
        private String buildVersion;
        @Bindable
        public String getBuildVersion() {
            return buildVersion;
        }
        public void setBuildVersion(String buildVersion) {
            this.buildVersion = buildVersion;
            notifyPropertyChanged(BR.buildVersion);
        }
        // versión de android
        private String androidVersion;
        @Bindable
        public String getAndroidVersion() {
            return androidVersion;
        }
        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
            notifyPropertyChanged(BR.androidVersion);
        }

        private String feedback;
        @Bindable
        public String getFeedback() {
            return feedback;
        }
        public void setFeedback(String feedback) {
            this.feedback = feedback;
            notifyPropertyChanged(BR.feedback);
        }

        private String help;
        @Bindable
        public String getHelp() {
            return help;
        }

        public void setHelp(String help) {
            this.help = help;
            notifyPropertyChanged(BR.help);
        }

        // Nombre del usuario logeado
        @Bindable
        public String getUserName() {
            return userName;
        }
        /**
         * Changes only the bound copy; loggedUser keeps its stored name, which is what lets
         * restoreUserConfig undo a typed edit.
         */
        public void setUserName(String name) {
            this.userName = name;
            notifyPropertyChanged(BR.userName);
        }
        @Bindable
        public String getUserPicture() {
            return userPicture;
        }
        /**
         * Unlike setUserName this also writes the picture into loggedUser, so loggedUser must be
         * set first or this throws, and a picture set here is the one restoreUserConfig reapplies.
         */
        public void setUserPicture(String picture) {
            this.loggedUser.setPicture(picture);
            this.userPicture = picture;
            notifyPropertyChanged(BR.userPicture);
        }

        /**
         * Static binding adapter: any ImageView whose android:src is bound to a String is loaded
         * through Picasso, with the default profile image shown until the load completes.
         */
        @BindingAdapter("android:src")
        public static void setImage(ImageView imageView, String resource) {
            Picasso.get().load(resource).placeholder(R.mipmap.default_photo_user_profile_btn).into(imageView);
        }

        /**
         * Resets the bound name and picture to the values held by loggedUser, discarding a name
         * typed into the form; loggedUser must not be null.
         */
        public void restoreUserConfig(){
            this.setUserPicture(loggedUser.getPicture());
            this.setUserName(loggedUser.getName());
        }

        // Datos correo usuario

        private String newEmail;
        private String newEmailConfirmation;

        /**
         * The two email fields are only held here for the view; nothing in this class compares
         * them.
         */
        @Bindable
        public String getNewEmail() {
            return newEmail;
        }
        public void setNewEmail(String newEmail) {
            this.newEmail = newEmail;
            notifyPropertyChanged(BR.newEmail);
        }

        @Bindable
        public String getNewEmailConfirmation() {
            return newEmailConfirmation;
        }
        public void setNewEmailConfirmation(String newEmailConfirmation) {
            this.newEmailConfirmation = newEmailConfirmation;
            notifyPropertyChanged(BR.newEmailConfirmation);
        }

    // ########## EVENTOS



        private List<Event> dailyEvents;
        public List<Event> getDailyEvents() {
            return dailyEvents;
        }
        /**
         * Keeps the list even when no adapter exists yet, and setEventAdapter hands it over later.
         * When the adapter exists it receives the new list and BR.eventAdapter is notified so the
         * bound list refreshes.
         */
        public void setDailyEvents(List<Event> dailyEvents) {
            this.dailyEvents = dailyEvents;
            if(eventAdapter != null){
                eventAdapter.setEventList(this.dailyEvents);
                notifyPropertyChanged(BR.eventAdapter);
            }
        }
        private EventAdapter eventAdapter;
        @Bindable
        public EventAdapter getEventAdapter() {
            return eventAdapter;
        }
        /**
         * Passes the current dailyEvents to the new adapter at once, which is null if
         * setDailyEvents has not run; the adapter argument must not be null.
         */
        public void setEventAdapter(EventAdapter eventAdapter) {
            this.eventAdapter = eventAdapter;
            this.eventAdapter.setEventList(this.dailyEvents);
            notifyPropertyChanged(BR.eventAdapter);
        }

        private Event eventEdition;
        @Bindable
        public Event getEventEdition() {
            return eventEdition;
        }
        /**
         * Derives two bound strings from the event. The duration is stored as "HH:mm:ss" and split
         * on ':', so "02:30:00" shows as "02" plus the hour label, a space, "30" plus the minute
         * label; a duration without ':' makes parts[1] throw. The repeat text comes from
         * getWeekdaysString. Participants go to participantEditionAdapter only when it already
         * exists, otherwise setParticipantEditionAdapter loads them later; the event and its user
         * must be non-null.
         */
        public void setEventEdition(Event eventEdition) {
            this.eventEdition = eventEdition;
            String[] parts = eventEdition.getDuration().split(":");
            String dur = parts[0] + OfftimeApp.get().getString(R.string.hours_acronym_label)+ " " + parts[1] + OfftimeApp.get().getString(R.string.minutes_acronym_label);
            this.setTotalBlockEdition(dur);
            setRepeatEdition(eventEdition.getWeekdaysString());
            if(participantEditionAdapter != null){
                participantEditionAdapter.setParticipantList(eventEdition.getParticipants(),eventEdition.getUser().getId());
            }

            notifyPropertyChanged(BR.eventEdition);
        }

        private Event eventEditionPunctual;

        @Bindable
        public Event getEventEditionPunctual() {
            return eventEditionPunctual;
        }

        /**
         * Formats the duration the same way as setEventEdition, into totalBlockEditionPunctual;
         * repeatEdition and the participant adapter are left untouched.
         */
        public void setEventEditionPunctual(Event eventEditionPunctual) {
            this.eventEditionPunctual = eventEditionPunctual;
            String[] parts = eventEditionPunctual.getDuration().split(":");
            String dur = parts[0] + OfftimeApp.get().getString(R.string.hours_acronym_label)+ " " + parts[1] + OfftimeApp.get().getString(R.string.minutes_acronym_label);
            this.setTotalBlockEditionPunctual(dur);
            notifyPropertyChanged(BR.eventEditionPunctual);
        }

        private String repeatEdition;
        @Bindable
        public String getRepeatEdition() {
            return repeatEdition;
        }
        public void setRepeatEdition(String repeatEdition) {
            this.repeatEdition = repeatEdition;
            notifyPropertyChanged(BR.repeatEdition);
        }

        private String totalBlockEdition;
        @Bindable
        public String getTotalBlockEdition() {
            return totalBlockEdition;
        }
        public void setTotalBlockEdition(String totalBlockEdition) {
            this.totalBlockEdition = totalBlockEdition;
            notifyPropertyChanged(BR.totalBlockEdition);
        }


    // Comprobar cliks en Tabs EVENTOS
    private int tabSelected;
    public int getTabSelected() {
        return tabSelected;
    }
    /**
     * No notifyPropertyChanged here, so only code that calls getTabSelected sees the change; bound
     * views do not react.
     */
    public void setTabSelected(int tabSelected) {
        this.tabSelected = tabSelected;
    }

    private String eventNameCD;
    @Bindable
    public String getEventNameCD() {
        return eventNameCD;
    }
    /**
     * Besides its own id it notifies BR.btnCreateEventDailyEnabled, because the name is one of the
     * inputs of getBtnCreateEventDailyEnabled; every setter feeding that getter sends the same
     * second notification.
     */
    public void setEventNameCD(String eventNameCD) {
        this.eventNameCD = eventNameCD;
        notifyPropertyChanged(BR.eventNameCD);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private String eventHourStartCD;
    @Bindable
    public String getEventHourStartCD() {
        return eventHourStartCD;
    }
    /**
     * Recomputes the duration only when an end hour is already set and non-empty; the start itself
     * is only null-checked, so a start that is not valid "HH:mm" makes parseLocalTime throw.
     * Passing null just clears the start and leaves durationCD as it was.
     */
    public void setEventHourStartCD(String eventHourStartCD) {
        this.eventHourStartCD = eventHourStartCD;
        if(eventHourStartCD != null && eventHourEndCD !=null  && !eventHourEndCD.isEmpty()){
            checkDurationCD();
        }
        notifyPropertyChanged(BR.eventHourStartCD);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private String eventHourEndCD;
    @Bindable
    public String getEventHourEndCD() {
        return eventHourEndCD;
    }

    /**
     * Mirror of setEventHourStartCD: whichever hour is set second, with the other already present,
     * computes the duration.
     */
    public void setEventHourEndCD(String eventHourEndCD) {
        this.eventHourEndCD = eventHourEndCD;
        if(eventHourEndCD != null && eventHourStartCD != null && !eventHourStartCD.isEmpty()){
            checkDurationCD();
        }

        notifyPropertyChanged(BR.eventHourEndCD);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private String durationCD;
    @Bindable
    public String getDurationCD() {
        return durationCD;
    }
    public void setDurationCD(String durationCD) {
        this.durationCD = durationCD;
        notifyPropertyChanged(BR.durationCD);
    }

    /**
     * Both hours are placed on today's date; when the end is not after the start it moves one day
     * later, so the block runs past midnight. Example: 22:15 to 06:00 gives 465 minutes, 7 hours
     * 45 minutes, shown as "07" plus the hour label and " 45" plus the minute label. Equal hours
     * give a full 24 hours. Hours of 10 or more are not padded. Both strings must parse as
     * "HH:mm".
     */
    private void checkDurationCD(){
        DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");

        LocalTime localTimeStart = dtf.parseLocalTime(eventHourStartCD);
        DateTime timeStart = localTimeStart.toDateTimeToday();

        LocalTime localTimeEnd = dtf.parseLocalTime(eventHourEndCD);
        DateTime timeEnd = localTimeEnd.toDateTimeToday();

        if(localTimeStart.isAfter(localTimeEnd) || localTimeStart.equals(localTimeEnd)){
            timeEnd = timeEnd.plusDays(1);
        }

        Interval interval = new Interval(timeStart ,timeEnd);
        Duration period = interval.toDuration();

        long minutes = period.getStandardMinutes();
        long horas = minutes/60;
        minutes = minutes%60;
        setDurationCD((horas < 10 ? "0" : "") + horas + OfftimeApp.get().getString(R.string.hours_acronym_label) +" " + (minutes < 10 ? "0" : "") + minutes+ OfftimeApp.get().getString(R.string.minutes_acronym_label)  );
    }

    private boolean day1Selected;           // Flag para saber si estpa el checkbox del día 1 activo o no
    @Bindable
    public boolean getDay1Selected() {
        return day1Selected;
    }
    /**
     * Ticking a single day clears the all-days flag first; if all seven days are then true,
     * setAllDaysSelected(true) takes over and clears the seven single flags. Example: with days 1
     * to 6 ticked, ticking day 7 leaves only allDaysSelected true. Unticking never sets
     * allDaysSelected. The six setters that follow repeat this logic for their own day.
     */
    public void setDay1Selected(boolean day1Selected) {
        this.day1Selected = day1Selected;
        if(day1Selected){
            setAllDaysSelected(false);
        }
        if(day1Selected & day2Selected & day3Selected & day4Selected & day5Selected & day6Selected & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day1Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day2Selected;           // Flag para saber si estpa el checkbox del día 2 activo o no
    @Bindable
    public boolean getDay2Selected() {
        return day2Selected;
    }
    public void setDay2Selected(boolean day2Selected) {
        this.day2Selected = day2Selected;
        if(day2Selected){
            setAllDaysSelected(false);
        }
        if(day2Selected & day1Selected & day3Selected & day4Selected & day5Selected & day6Selected & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day2Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day3Selected;           // Flag para saber si estpa el checkbox del día 3 activo o no
    @Bindable
    public boolean getDay3Selected() {
        return day3Selected;
    }
    public void setDay3Selected(boolean day3Selected) {
        this.day3Selected = day3Selected;
        if(day3Selected){
            setAllDaysSelected(false);
        }
        if(day3Selected & day1Selected &day2Selected & day4Selected & day5Selected & day6Selected & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day3Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day4Selected;           // Flag para saber si estpa el checkbox del día 4 activo o no
    @Bindable
    public boolean getDay4Selected() {
        return day4Selected;
    }
    public void setDay4Selected(boolean day4Selected) {
        this.day4Selected = day4Selected;
        if(day4Selected){
            setAllDaysSelected(false);
        }
        if(day4Selected & day1Selected & day2Selected & day3Selected  & day5Selected & day6Selected & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day4Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day5Selected;           // Flag para saber si estpa el checkbox del día 5 activo o no
    @Bindable
    public boolean getDay5Selected() {
        return day5Selected;
    }
    public void setDay5Selected(boolean day5Selected) {
        this.day5Selected = day5Selected;
        if(day5Selected){
            setAllDaysSelected(false);
        }
        if(day5Selected & day1Selected & day2Selected & day3Selected & day4Selected  & day6Selected & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day5Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day6Selected;           // Flag para saber si estpa el checkbox del día 6 activo o no
    @Bindable
    public boolean getDay6Selected() {
        return day6Selected;
    }
    public void setDay6Selected(boolean day6Selected) {
        this.day6Selected = day6Selected;
        if(day6Selected){
            setAllDaysSelected(false);
        }
        if(day6Selected & day1Selected & day2Selected & day3Selected & day4Selected & day5Selected  & day7Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day6Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean day7Selected;           // Flag para saber si estpa el checkbox del día 7 activo o no
    @Bindable
    public boolean getDay7Selected() {
        return day7Selected;
    }
    public void setDay7Selected(boolean day7Selected) {
        this.day7Selected = day7Selected;
        if(day7Selected){
            setAllDaysSelected(false);
        }
        if(day7Selected & day1Selected & day2Selected & day3Selected & day4Selected & day5Selected & day6Selected){
            setAllDaysSelected(true);
        }
        notifyPropertyChanged(BR.day7Selected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    private boolean allDaysSelected;           // Flag para saber si estpa el checkbox de todos los días activo o no
    @Bindable
    public boolean isAllDaysSelected() {
        return allDaysSelected;
    }
    /**
     * Turning it on clears every single-day flag; the recursion stops because each
     * setDayNSelected(false) skips both of its branches. Turning it off leaves the single days as
     * they are, which is why the day setters can call it before keeping their own flag.
     */
    public void setAllDaysSelected(boolean allDaysSelected) {
        this.allDaysSelected = allDaysSelected;
        if(allDaysSelected){
            this.setDay1Selected(false);
            this.setDay2Selected(false);
            this.setDay3Selected(false);
            this.setDay4Selected(false);
            this.setDay5Selected(false);
            this.setDay6Selected(false);
            this.setDay7Selected(false);
        }
        notifyPropertyChanged(BR.allDaysSelected);
        notifyPropertyChanged(BR.btnCreateEventDailyEnabled);
    }

    /**
     * True only when at least one day or all days is ticked, both hours and the name are non-null
     * and non-empty, and a daily profile is set. The name is not trimmed here, so a name of only
     * spaces passes, unlike in the punctual check.
     */
    @Bindable
    public boolean getBtnCreateEventDailyEnabled() {
        if((day1Selected || day2Selected || day3Selected || day4Selected || day5Selected || day6Selected || day7Selected || allDaysSelected) &&
                (eventHourStartCD != null && !eventHourStartCD.isEmpty()) &&
                (eventHourEndCD != null && !eventHourEndCD.isEmpty()) &&
                (eventNameCD != null && !eventNameCD.isEmpty())&&
                dailyProfile != null
        ){
            return true;
        }
        return false;
    }

    /**
     * Starts as the total-block profile from BlockingProfile.getTotalBlock(), so the create
     * buttons do not wait for a profile choice; setting null disables them.
     */
    private BlockingProfile dailyProfile = BlockingProfile.getTotalBlock();
    @Bindable
    public BlockingProfile getDailyProfile() {
        return dailyProfile;
    }
    public void setDailyProfile(BlockingProfile dailyProfile) {
        this.dailyProfile = dailyProfile;
        notifyPropertyChanged(BR.dailyProfile);
    }

    /**
     * Same default as dailyProfile, read by getBtnCreateEventPunctualEnabled and
     * getCreatePunctualEvent.
     */
    private BlockingProfile punctualProfile = BlockingProfile.getTotalBlock();
    @Bindable
    public BlockingProfile getPunctualProfile() {
        return punctualProfile;
    }
    public void setPunctualProfile(BlockingProfile punctualProfile) {
        this.punctualProfile = punctualProfile;
        notifyPropertyChanged(BR.punctualProfile);
    }

    // Datos para la creación de un eventod de bloqueo diario

    private Event eventCreation;                                    // Evento que se erá para la creación del evento de bloqueo diario
    /**
     * Dropping eventCreation makes the next getCreateDailyEvent build a new Event instead of
     * changing the previous one. Clearing both hours to null skips checkDurationCD, so the
     * duration is set to zero hours and zero minutes directly.
     */
    public void resetDailyEventCreationData() {                     // Restablecer los datos de la creación del eveno diario
        eventCreation = null;
        setEventNameCD(null);
        setEventHourStartCD(null);
        setEventHourEndCD(null);
        setDay1Selected(false);
        setDay2Selected(false);
        setDay3Selected(false);
        setDay4Selected(false);
        setDay5Selected(false);
        setDay6Selected(false);
        setDay7Selected(false);
        setAllDaysSelected(false);
        setDurationCD(  "00" + OfftimeApp.get().getString(R.string.hours_acronym_label)
                + " 00" + OfftimeApp.get().getString(R.string.minutes_acronym_label)  );
    }

    // Datos para la creación de un eventod de bloqueo Puntual

    private String eventDateTimeStartCP;  // Fecha y hora creación evtno punctual
    @Bindable
    public String getEventDateTimeStartCP() {
        return eventDateTimeStartCP;
    }

    /**
     * Runs checkDurationCP only when an end is already set; if this start is equal to or later
     * than that end, the check shows an error toast and clears the end, not the start.
     */
    public void setEventDateTimeStartCP(String eventDateTimeStartCP) {
        this.eventDateTimeStartCP = eventDateTimeStartCP;
        if(eventDateTimeStartCP != null && eventDateTimeEndCP !=null  && !eventDateTimeEndCP.isEmpty()){
            checkDurationCP();
        }
        notifyPropertyChanged(BR.eventDateTimeStartCP);
        notifyPropertyChanged(BR.btnCreateEventPunctualEnabled);
    }

    private String eventDateTimeEndCP;  // Fecha y hora creación evtno punctual
    @Bindable
    public String getEventDateTimeEndCP() {
        return eventDateTimeEndCP;
    }
    /**
     * Mirror of setEventDateTimeStartCP: whichever date-time is set second, with the other
     * present, computes the duration.
     */
    public void setEventDateTimeEndCP(String eventDateTimeEndCP) {
        this.eventDateTimeEndCP = eventDateTimeEndCP;
        if(eventDateTimeEndCP != null && eventDateTimeStartCP !=null  && !eventDateTimeStartCP.isEmpty()){
            checkDurationCP();
        }
        notifyPropertyChanged(BR.eventDateTimeEndCP);
        notifyPropertyChanged(BR.btnCreateEventPunctualEnabled);
    }

    private String durationCP;
    @Bindable
    public String getDurationCP() {
        return durationCP;
    }
    public void setDurationCP(String durationCP) {
        this.durationCP = durationCP;
        notifyPropertyChanged(BR.durationCP);
        notifyPropertyChanged(BR.btnCreateEventPunctualEnabled);
    }

    private String eventNameCP;
    @Bindable
    public String getEventNameCP() {
        return eventNameCP;
    }
    public void setEventNameCP(String eventNameCP) {
        this.eventNameCP = eventNameCP;
        notifyPropertyChanged(BR.eventNameCP);
        notifyPropertyChanged(BR.btnCreateEventPunctualEnabled);
    }
    /**
     * True only when both date-times are non-empty, the trimmed name is non-empty and a punctual
     * profile is set. Start and end are not compared here; checkDurationCP clears any end that is
     * not after the start.
     */
    @Bindable
    public boolean getBtnCreateEventPunctualEnabled() {
        if(
                (eventDateTimeStartCP != null && !eventDateTimeStartCP.isEmpty()) &&
                        (eventDateTimeEndCP != null && !eventDateTimeEndCP.isEmpty()) &&
                        (eventNameCP !=null && !eventNameCP.trim().isEmpty()) &&
        punctualProfile != null
        ){
            return true;
        }
        return false;
    }

    /**
     * Both strings must match "dd/MM/yyyy HH:mm" or parseDateTime throws. An end equal to or
     * before the start is rejected with a toast rather than moved a day forward as in
     * checkDurationCD. Otherwise the gap shows in hours and minutes with no cap on hours: 10:00 on
     * one day to 11:30 on the next is 1530 minutes, shown as "25" plus the hour label and " 30"
     * plus the minute label.
     */
    private void checkDurationCP(){
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm");


        DateTime timeStart = dtf.parseDateTime(getEventDateTimeStartCP());
        DateTime timeEnd = dtf.parseDateTime(getEventDateTimeEndCP());

        if(timeStart.isAfter(timeEnd) || timeStart.equals(timeEnd)){
            AppToast.showAppToast(R.string.error_date_start_end_before_start,true);
            // Passing null cannot re-enter this method, because setEventDateTimeEndCP checks only
            // a non-null end.
            setEventDateTimeEndCP(null);
        }else{
            Interval interval = new Interval(timeStart ,timeEnd);
            Duration period = interval.toDuration();
            long minutes = period.getStandardMinutes();
            long horas = minutes/60;
            minutes = minutes%60;
            setDurationCP((horas < 10 ? "0" : "") + horas + OfftimeApp.get().getString(R.string.hours_acronym_label) +" " + (minutes < 10 ? "0" : "") + minutes+ OfftimeApp.get().getString(R.string.minutes_acronym_label)  );
       }
    }

    /**
     * Clearing either date-time to null never runs checkDurationCP, since each setter needs both
     * values non-null, so the duration is reset to zero hours and minutes directly.
     */
    public void resetPunctualEventCreationData() {                     // Restablecer los datos de la creación del evento puntual
        eventCreationPunctual = null;
        setEventNameCP(null);
        setEventDateTimeEndCP(null);
        setEventDateTimeStartCP(null);
        setDurationCP(  "00" + OfftimeApp.get().getString(R.string.hours_acronym_label)
                + " 00" + OfftimeApp.get().getString(R.string.minutes_acronym_label)  );
    }

    private Event eventCreationPunctual;

    @Bindable
    public Event getEventCreationPunctual() {
        return eventCreationPunctual;
    }

    public void setEventCreationPunctual(Event eventCreationPunctual) {
        this.eventCreationPunctual = eventCreationPunctual;
        notifyPropertyChanged(BR.eventCreationPunctual);
    }

    // al cambiar los datos de un evento de bloqueo se devuelve un objeto event con el que rellenar
    // de nuevo los datos
    public void setCreationDailyEventData(Event event){
        // Order matters: profile, name and start hour are set before the end hour so that setting
        // the end, with the start in place, recomputes durationCD. A weekDays of exactly "1111111"
        // selects all days; any other non-empty mask must have at least seven characters, each '1'
        // ticking its day from index 0. Days are only ticked here, never cleared, so flags from
        // earlier state stay unless the form was reset first.
        eventCreation = event;
        setDailyProfile(event.getBlockingProfile());
        setEventNameCD(eventCreation.getName());
        setEventHourStartCD(eventCreation.getTimeStart());
        setEventHourEndCD(eventCreation.getTimeEnd());
        if(eventCreation.getWeekDays() != null && !eventCreation.getWeekDays().isEmpty()){
            if(eventCreation.getWeekDays().equals("1111111")){
                setAllDaysSelected(true);
            }else{
                if(eventCreation.getWeekDays().charAt(0) == '1'){
                    setDay1Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(1)== '1'){
                    setDay2Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(2)== '1'){
                    setDay3Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(3)== '1'){
                    setDay4Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(4)== '1'){
                    setDay5Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(5)== '1'){
                    setDay6Selected(true);
                }
                if(eventCreation.getWeekDays().charAt(6)== '1'){
                    setDay7Selected(true);
                }
            }
        }
    }

    public void setCreationPunctualEventData(Event eventP){
        // Rebuilds the form strings from a stored event: dateStart in "yyyy-MM-dd HH:mm:ss"
        // supplies the day and timeStart in "HH:mm" the hour and minute, so a dateStart at
        // midnight with timeStart "08:30" becomes that day at 08:30 in "dd/MM/yyyy HH:mm". The end
        // is built the same way; the stored 23:59:59 of dateEnd has its hour and minute replaced
        // and its seconds dropped by the output format. Setting the end after the start is what
        // triggers checkDurationCP.
        eventCreationPunctual = eventP;
        setPunctualProfile(eventP.getBlockingProfile());
        setEventNameCP(eventCreationPunctual.getName());
        DateTimeFormatter stringFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter hourFormat = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTimeStart = hourFormat.parseLocalTime(eventCreationPunctual.getTimeStart());
        DateTime timeStart = stringFormatter.parseDateTime(eventCreationPunctual.getDateStart()).withHourOfDay(localTimeStart.getHourOfDay()).withMinuteOfHour(localTimeStart.getMinuteOfHour());
        setEventDateTimeStartCP(timeStart.toString("dd/MM/yyyy HH:mm"));
        LocalTime localTimeEnd = hourFormat.parseLocalTime(eventCreationPunctual.getTimeEnd());
        DateTime timeEnd = stringFormatter.parseDateTime(eventCreationPunctual.getDateEnd()).withHourOfDay(localTimeEnd.getHourOfDay()).withMinuteOfHour(localTimeEnd.getMinuteOfHour());
        setEventDateTimeEndCP(timeEnd.toString("dd/MM/yyyy HH:mm"));
    }

    private String totalBlockEditionPunctual;

    @Bindable
    public String getTotalBlockEditionPunctual() {
        return totalBlockEditionPunctual;
    }

    public void setTotalBlockEditionPunctual(String totalBlockEditionPunctual) {
        this.totalBlockEditionPunctual = totalBlockEditionPunctual;
        notifyPropertyChanged(BR.totalBlockEditionPunctual);
    }


    /**
     * Reuses eventCreation when an edit loaded one, so fields not set below keep their loaded
     * values; otherwise it creates an enabled, admin Event for the logged user and this device,
     * which needs loggedUser to be set. Each call then overwrites profile, name, start date,
     * weekday mask, times and duration, and clears lastExecution and dateEnd. Both hours must
     * parse as "HH:mm".
     */
    public Event getCreateDailyEvent(){
        if(eventCreation == null){
            eventCreation = new Event();
            eventCreation.setEnabled(true);
            eventCreation.setAdmin(true);
            eventCreation.setUser(this.getLoggedUser());
            eventCreation.setDevice(OfftimeApp.get().getMobileDevice());
            eventCreation.setUserOwner(this.getLoggedUser().getId());
        }
        eventCreation.setBlockingProfile(dailyProfile);
        eventCreation.setLastExecution(null);

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // Hours, minutes and seconds are zeroed, so the stored start reads today's date followed
        // by " 00:00:00".
        eventCreation.setDateStart(DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toString(dtf));
        eventCreation.setName(this.getEventNameCD());
        // Builds the seven-character mask that setCreationDailyEventData reads back, index 0 for
        // day 1: days 1, 3 and 5 ticked give "1010100", all days give "1111111", and nothing
        // ticked gives "0000000".
        StringBuilder repeatString = new StringBuilder();
        repeatString.append("");
        if(this.isAllDaysSelected()){
            repeatString.append("1111111");
        }else{
            if(this.getDay1Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay2Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay3Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay4Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay5Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay6Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
            if(this.getDay7Selected()){
                repeatString.append("1");
            }else{
                repeatString.append("0");
            }
        }
        eventCreation.setWeekDays(repeatString.toString());
        DateTimeFormatter dtf2 = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTimeStart = dtf2.parseLocalTime(this.getEventHourStartCD());
        DateTime timeStart = localTimeStart.toDateTimeToday();
        LocalTime localTimeEnd = dtf2.parseLocalTime(this.getEventHourEndCD());
        DateTime timeEnd = localTimeEnd.toDateTimeToday();
        // An end at or before the start moves to the next day. For example 23:00 to 01:30
        // gives "02:30:00", and equal times give "24:00:00" here.
        if(!timeEnd.isAfter(timeStart)){
            timeEnd = timeEnd.plusDays(1);
        }

        eventCreation.setDateEnd(null);
        Interval interval = new Interval(timeStart ,timeEnd);
        Duration period = interval.toDuration();
        long minutes = period.getStandardMinutes();
        long horas = minutes/60;
        minutes = minutes%60;
        // Stored as "HH:mm:00", padded to two digits only below 10; setEventEdition and both
        // overlap checks read it back by splitting on ':'.
        String duration = (horas < 10 ? "0" : "") + horas + ":" + (minutes < 10 ? "0" : "") + minutes + ":00";

        eventCreation.setTimeStart(this.getEventHourStartCD());
        eventCreation.setTimeEnd(this.getEventHourEndCD());

        eventCreation.setDuration(duration);

        return eventCreation;
    }

    /**
     * Follows the reuse rule of getCreateDailyEvent, but a new event gets null weekDays, which is
     * how setEventLists files it as punctual. The date-times are split: dateStart holds the start
     * day at 00:00:00, dateEnd the end day at 23:59:59, and timeStart and timeEnd hold "HH:mm".
     * Both form strings must be set and parse as "dd/MM/yyyy HH:mm", and the end must not be
     * before the start, because Joda's Interval rejects that.
     */
    public Event getCreatePunctualEvent(){

        if(eventCreationPunctual == null){
            eventCreationPunctual = new Event();
            eventCreationPunctual.setEnabled(true);
            eventCreationPunctual.setWeekDays(null);
            eventCreationPunctual.setAdmin(true);
            eventCreationPunctual.setUser(this.getLoggedUser());
            eventCreationPunctual.setDevice(OfftimeApp.get().getMobileDevice());
            eventCreationPunctual.setUserOwner(this.getLoggedUser().getId());
        }

        eventCreationPunctual.setBlockingProfile(punctualProfile);


        eventCreationPunctual.setLastExecution(null);
        eventCreationPunctual.setName(this.getEventNameCP());

        DateTimeFormatter dtf2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm");

        DateTime timeStart = dtf2.parseDateTime(eventDateTimeStartCP);
        DateTimeFormatter onlyDate = DateTimeFormat.forPattern("yyyy-MM-dd");
        eventCreationPunctual.setDateStart(timeStart.toString(onlyDate).concat(" 00:00:00"));
        DateTimeFormatter onlyTime = DateTimeFormat.forPattern("HH:mm");
        eventCreationPunctual.setTimeStart(timeStart.toString(onlyTime));
        DateTime timeEnd = dtf2.parseDateTime(eventDateTimeEndCP);
        eventCreationPunctual.setDateEnd(timeEnd.toString(onlyDate).concat(" 23:59:59"));
        eventCreationPunctual.setTimeEnd(timeEnd.toString(onlyTime));


        Interval interval = new Interval(timeStart ,timeEnd);
        Duration period = interval.toDuration();
        long minutes = period.getStandardMinutes();
        long horas = minutes/60;
        minutes = minutes%60;
        // The duration covers the whole gap, so a block over several days has hours above 24, for
        // example 49 hours 5 minutes stored as "49:05:00".
        String duration = (horas < 10 ? "0" : "") + horas + ":" + (minutes < 10 ? "0" : "") + minutes + ":00";

        eventCreationPunctual.setDuration(duration);

        return eventCreationPunctual;
    }


    // Acomodar por un lado los enventos puntuales y por otro lado loseventos diarios
    public void setEventLists(List<Event> eventList){
        // Splits one list by weekday mask: non-empty means daily, null or empty means punctual, so
        // every event lands in exactly one list, keeping input order. The input and its events
        // must be non-null.
        List<Event> eventsDaily = eventList.stream().filter(event -> (event.getWeekDays() != null && !event.getWeekDays().isEmpty())).collect(Collectors.toList());
        setDailyEvents(eventsDaily);
        List<Event> eventsPunctual = eventList.stream().filter(event -> ((event.getWeekDays() == null ) || (event.getWeekDays() != null && event.getWeekDays().isEmpty()))  ).collect(Collectors.toList());
        setPunctualEvents(eventsPunctual);
    }

    private boolean refreshingDaily;
    /**
     * Bound refresh flags for the daily and punctual lists; each setter only stores and notifies,
     * and no other state here depends on them.
     */
    @Bindable
    public boolean isRefreshingDaily() {
        return refreshingDaily;
    }
    public void setRefreshingDaily(boolean refreshingDaily) {
        this.refreshingDaily = refreshingDaily;
        notifyPropertyChanged(BR.refreshingDaily);
    }

    private boolean refreshingPunctual;
    @Bindable
    public boolean isRefreshingPunctual() {
        return refreshingPunctual;
    }
    public void setRefreshingPunctual(boolean refreshingPunctual) {
        this.refreshingPunctual = refreshingPunctual;
        notifyPropertyChanged(BR.refreshingPunctual);
    }

    /**
     * Returns the first daily event whose block collides with the candidate, or null. Shared
     * candidates, shared existing events and the candidate's own entry (same non-null eventId) are
     * skipped. Two events are compared only when both masks are null or share a '1' at the same
     * index, so "1000000" and "0100000" never clash.
     */
    public Event checkEventDailyOverlap(Event event){
        if(getDailyEvents() == null || getDailyEvents().isEmpty()){
            return null;
        }
        if(event.getShare() != null){
            return null;
        }
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dtf2 = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTimeStart = dtf2.parseLocalTime(event.getTimeStart());
        String[] parts = event.getDuration().split(":");
        // Seconds come from an "HH:mm" parse and are therefore 0; the end is the start plus the
        // duration's hours and minutes, so it can fall on the next day.
        DateTime timeStart = dtf.parseDateTime(event.getDateStart()).withHourOfDay(localTimeStart.getHourOfDay()).withMinuteOfHour(localTimeStart.getMinuteOfHour()).withSecondOfMinute(localTimeStart.getSecondOfMinute());
        DateTime timeFinish = timeStart.plusHours(Integer.parseInt(parts[0]));
        timeFinish = timeFinish.plusMinutes(Integer.parseInt(parts[1]));

        for(Event e : getDailyEvents()){
            if(e.getShare() != null){
                continue;
            }
            if((event.getEventId() != null && e.getEventId() != null)&&(event.getEventId().equals(e.getEventId()))){
                continue;
            }
            boolean daily = false;
            if(event.getWeekDays() == null && e.getWeekDays() == null){
                daily = true;
            }else if(event.getWeekDays() != null && e.getWeekDays() != null){
                // Both masks must have at least seven characters; the loop stops at the first day
                // set in both.
                for(int i = 0; i < 7; i++){
                    if(event.getWeekDays().charAt(i) == e.getWeekDays().charAt(i)){
                        if(event.getWeekDays().charAt(i) == '1'){
                            daily = true;
                            break;
                        }
                    }
                }
            }

            if(daily){
                LocalTime localTimeStart2 = dtf2.parseLocalTime(e.getTimeStart());
                String[] parts2 = e.getDuration().split(":");
                // The existing block is placed on the candidate's dateStart, not on its own, so
                // only time of day decides the clash.
                DateTime timeStart2 = dtf.parseDateTime(event.getDateStart()).withHourOfDay(localTimeStart2.getHourOfDay()).withMinuteOfHour(localTimeStart2.getMinuteOfHour()).withSecondOfMinute(localTimeStart2.getSecondOfMinute());
                DateTime timeFinish2 = timeStart2.plusHours(Integer.parseInt(parts2[0]));
                timeFinish2 = timeFinish2.plusMinutes(Integer.parseInt(parts2[1]));

                // new min < original min && (new max < orignal max && new max > original min
                if(timeStart.isBefore(timeStart2) && (timeFinish.isAfter(timeFinish2) || (timeFinish.isBefore(timeFinish2) && timeFinish.isAfter(timeStart2)))) {
                    return e;
                }
                // new min > min original && < max original
                if ((timeStart.isAfter(timeStart2) && timeStart.isBefore(timeFinish2))  &&  (timeFinish.isAfter(timeFinish2) || (timeFinish.isBefore(timeFinish2)  && timeFinish.isAfter(timeStart2)))) {
                    return e;
                }
                // min1 > min2 y max1 < max2
                if((timeStart.isAfter(timeStart2) && timeFinish.isBefore(timeFinish2)) ){
                    return e;
                }

                // With the three tests above this also catches identical starts or ends. Blocks
                // that only touch do not clash: a candidate from 10:00 to 11:00 against 11:00 to
                // 12:00 fails every test, while 09:00 to 11:00 against 10:00 to 12:00 matches the
                // first test.
                if(timeStart.equals(timeStart2) || timeFinish.equals(timeFinish2)){
                    return e;
                }

            }
        }

        return null;
    }

    /**
     * Uses the same skips and four tests as checkEventDailyOverlap against every punctual event,
     * with no weekday filter; each existing block is placed on its own dateStart, so blocks on
     * different days clash only when a duration carries one into the other.
     */
    public Event checkEventPunctualOverlap(Event event){
        if(getPunctualEvents() == null || getPunctualEvents().isEmpty()){
            return null;
        }
        if(event.getShare() != null){
            return null;
        }
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dtf2 = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTimeStart = dtf2.parseLocalTime(event.getTimeStart());
        String[] parts = event.getDuration().split(":");
        DateTime timeStart = dtf.parseDateTime(event.getDateStart()).withHourOfDay(localTimeStart.getHourOfDay()).withMinuteOfHour(localTimeStart.getMinuteOfHour()).withSecondOfMinute(localTimeStart.getSecondOfMinute());
        DateTime timeFinish = timeStart.plusHours(Integer.parseInt(parts[0]));
        timeFinish = timeFinish.plusMinutes(Integer.parseInt(parts[1]));

        for(Event e : getPunctualEvents()){
            if(e.getShare() != null){
                continue;
            }
            if((event.getEventId() != null && e.getEventId() != null)&&(event.getEventId().equals(e.getEventId()))){
                continue;
            }

            // cada evento puntual usa su propia fecha de inicio
            LocalTime localTimeStart2 = dtf2.parseLocalTime(e.getTimeStart());
            String[] parts2 = e.getDuration().split(":");
            DateTime timeStart2 = dtf.parseDateTime(e.getDateStart()).withHourOfDay(localTimeStart2.getHourOfDay()).withMinuteOfHour(localTimeStart2.getMinuteOfHour()).withSecondOfMinute(localTimeStart2.getSecondOfMinute());
            DateTime timeFinish2 = timeStart2.plusHours(Integer.parseInt(parts2[0]));
            timeFinish2 = timeFinish2.plusMinutes(Integer.parseInt(parts2[1]));

            // Same tests as in checkEventDailyOverlap, with the same result that touching blocks
            // do not clash.
            if(timeStart.isBefore(timeStart2) && (timeFinish.isAfter(timeFinish2) || (timeFinish.isBefore(timeFinish2) && timeFinish.isAfter(timeStart2)))) {
                return e;
            }
            if ((timeStart.isAfter(timeStart2) && timeStart.isBefore(timeFinish2))  &&  (timeFinish.isAfter(timeFinish2) || (timeFinish.isBefore(timeFinish2)  && timeFinish.isAfter(timeStart2)))) {
                return e;
            }
            if((timeStart.isAfter(timeStart2) && timeFinish.isBefore(timeFinish2)) ){
                return e;
            }

            if(timeStart.equals(timeStart2) || timeFinish.equals(timeFinish2)){
                return e;
            }
        }

        return null;
    }

    private List<Event> punctualEvents;
    private List<Event> getPunctualEvents() {
        return punctualEvents;
    }
    /**
     * Like setDailyEvents, keeps the list for an adapter set later; when the adapter exists it is
     * refilled and expandirGrupos re-attaches it so every group opens.
     */
    public void setPunctualEvents(List<Event> punctualEvents) {
        this.punctualEvents = punctualEvents;
        if(adapterPunctual != null){
            adapterPunctual.setParentDataSource(this.getPunctualEvents());
            expandirGrupos();
            notifyPropertyChanged(BR.eventAdapter);
        }
    }

    private EventsExpandableAdapter adapterPunctual;
    private ExpandableListView expEventList;


    /**
     * Re-attaches adapterPunctual to the list view on each call and then expands every group, so
     * new data shows expanded. It does nothing until setExpEventList supplies the view, and any
     * exception is printed and swallowed.
     */
    public void expandirGrupos(){
        try{
            if(expEventList != null){
                expEventList.setAdapter(adapterPunctual);
                for (int i = 0; i < expEventList.getExpandableListAdapter().getGroupCount(); i++) {
                    this.expEventList.expandGroup(i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Bindable
    public EventsExpandableAdapter getAdapterPunctual() {
        return adapterPunctual;
    }

    /**
     * Only a non-empty stored list is pushed in; with none, the adapter keeps whatever it held,
     * and BR.adapterPunctual is still notified.
     */
    public void setAdapterPunctual(EventsExpandableAdapter adapterPunctual) {
        this.adapterPunctual = adapterPunctual;
        if(getPunctualEvents()!= null && !getPunctualEvents().isEmpty()){
            adapterPunctual.setParentDataSource(getPunctualEvents());
            expandirGrupos();
        }
        notifyPropertyChanged(BR.adapterPunctual);
    }

    /**
     * View and adapter can be supplied in either order; whichever comes second triggers the
     * expansion, provided the punctual list is non-empty when the adapter comes second.
     */
    public void setExpEventList(ExpandableListView expEventList) {
        this.expEventList = expEventList;
        expandirGrupos();
    }

    public ExpandableListView getExpEventList() {
        return expEventList;
    }

    // ################ lista de participantes

    private ParticipantEditionAdapter participantEditionAdapter;
    /**
     * isEdition 1 selects the daily edit event and any other value the punctual one; that event
     * and its user must already be set or this throws. The owner's id goes along with the
     * participants.
     */
    public void setParticipantEditionAdapter(ParticipantEditionAdapter participantEditionAdapter,int isEdition) {

        this.participantEditionAdapter = participantEditionAdapter;
        if(isEdition==1){
            participantEditionAdapter.setParticipantList(this.eventEdition.getParticipants(),this.eventEdition.getUser().getId());
        }else{
            participantEditionAdapter.setParticipantList(this.eventEditionPunctual.getParticipants(),this.eventEditionPunctual.getUser().getId());
        }
        notifyPropertyChanged(BR.eventAdapter);
    }
    public ParticipantEditionAdapter getParticipantEditionAdapter() {
        return participantEditionAdapter;
    }


    private ParticipantListAdapter participantListAdapter;
    /**
     * Fills the adapter only if setEventParticipantes ran earlier; otherwise setEventParticipantes
     * fills it. In both cases the event's user must be non-null.
     */
    public void setParticipantListAdapter(ParticipantListAdapter participantListAdapter) {
        this.participantListAdapter = participantListAdapter;
        if(eventParticipantes != null){
            participantListAdapter.setParticipantList(this.eventParticipantes.getParticipants(),this.eventParticipantes.getUser().getId());
        }
    }
    public ParticipantListAdapter getParticipantListAdapter() {
        return participantListAdapter;
    }

    private String origenList;
    public String getOrigenList() {
        return origenList;
    }
    public void setOrigenList(String origenList) {
        this.origenList = origenList;
    }

    private Event eventParticipantes;

    public Event getEventParticipantes() {
        return eventParticipantes;
    }

    public void setEventParticipantes(Event eventParticipantes) {
        this.eventParticipantes = eventParticipantes;
        if(participantListAdapter != null){
            participantListAdapter.setParticipantList(this.eventParticipantes.getParticipants(),this.eventParticipantes.getUser().getId());
        }
    }

    // Perfiles de bloqueo


    @Bindable
    public BlockingProfile getBlockingProfile() {
        return blockingProfile;
    }

    /**
     * This getter and the other profile accessors that follow read blockingProfile directly, so
     * they need a non-null profile from setBlockingProfile; getBlockingProfile and
     * getCanSaveProfile are the ones that accept null.
     */
    @Bindable
    public boolean getCanBlockApps() {
        return blockingProfile.getBlockApps();
    }
    /**
     * Also notifies BR.blockingProfileSize so the count text from blockedAppsSize() is re-read
     * after the toggle.
     */
    public void setCanBlockApps(boolean canBlockApps) {
        this.blockingProfile.setBlockApps(canBlockApps);
        notifyPropertyChanged(BR.canBlockApps);
        notifyPropertyChanged(BR.blockingProfileSize);
    }

    @Bindable
    public String getBlockingProfileSize() {
        return this.blockingProfile.blockedAppsSize();
    }

    @Bindable
    public String getBlockingProfileName() {
        return this.blockingProfile.getProfileName();
    }
    /**
     * Also notifies BR.canSaveProfile, whose result depends on the name being non-null and
     * non-empty.
     */
    public void setBlockingProfileName(String name) {
        this.blockingProfile.setProfileName(name);
        notifyPropertyChanged(BR.blockingProfileName);
        notifyPropertyChanged(BR.canSaveProfile);
    }

    @Bindable
    public boolean getCanSaveProfile() {
        if(this.blockingProfile != null && this.blockingProfile.getProfileName() != null && !this.blockingProfile.getProfileName().isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    private BlockingProfile blockingProfile;
    /**
     * Replaces the profile object and notifies only BR.blockingProfile; the contact and app
     * adapters take its blocked lists only when setContactList, setAppList or their adapter
     * setters run next.
     */
    public void setBlockingProfile(BlockingProfile blockingProfile) {
        this.blockingProfile = blockingProfile;
        notifyPropertyChanged(BR.blockingProfile);
    }

    /**
     * Re-announces the same profile so views bound to BR.blockingProfile re-read it after an
     * in-place change; does nothing while no profile is set.
     */
    public void refreshBlockingProfile(){
        if(this.blockingProfile != null){
            notifyPropertyChanged(BR.blockingProfile);
        }
    }


    // ###### SOCIOS

    @Bindable
    public ContactsAdapter getContactsAdapter() {
        return contactsAdapter;
    }
    /**
     * Fills the adapter only when both a profile and a contact list exist, passing the profile's
     * blocked phones so the adapter can mark them; otherwise setContactList fills it later.
     */
    public void setContactsAdapter(ContactsAdapter contactsAdapter) {
        this.contactsAdapter = contactsAdapter;
        if(this.blockingProfile != null && contactList != null){
            contactsAdapter.setContactList(this.contactList,this.blockingProfile.getBlockedPhonesArray());
        }
        notifyPropertyChanged(BR.contactsAdapter);
    }

    public List<ContactsDTO> getContactList() {
        return contactList;
    }

    /**
     * Pushes only when both the adapter and a profile exist, and sends no notification, so the
     * adapter's own setContactList call is what updates the view.
     */
    public void setContactList(List<ContactsDTO> contactList) {
        this.contactList = contactList;
        if(contactsAdapter != null){
            if(this.blockingProfile != null){
                contactsAdapter.setContactList(this.contactList,this.blockingProfile.getBlockedPhonesArray());
            }
        }

    }

    private List<AppDTO> appList;
    public List<AppDTO> getAppList() {
        return appList;
    }
    /**
     * Same pairing as setContactList, passing the profile's blocked apps instead of phones.
     */
    public void setAppList(List<AppDTO> appList) {
        this.appList = appList;
        if(this.appAdapter != null){
            if(this.blockingProfile != null){
                appAdapter.setAppList(this.appList,this.blockingProfile.getBlockedApps());
            }
        }

    }

    private AppAdapter appAdapter;
    @Bindable
    public AppAdapter getAppAdapter() {
        return appAdapter;
    }
    public void setAppAdapter(AppAdapter appAdapter) {
        this.appAdapter = appAdapter;
            if(this.blockingProfile != null && this.appList != null){
                appAdapter.setAppList(this.appList,this.blockingProfile.getBlockedApps());
            }

        notifyPropertyChanged(BR.appAdapter);
    }

    private List<SkuDetails> skuPremiumList;
    private SkuDetails skuPremium;
    /**
     * Returns the price text of the Play Billing SkuDetails; skuPremium must be set before the
     * view reads BR.textPremium or this throws.
     */
    @Bindable
    public String getTextPremium(){
        return this.skuPremium.getPrice();
    }
    public SkuDetails getSkuPremium() {
        return skuPremium;
    }
    public void setSkuPremium(SkuDetails skuPremium) {
        this.skuPremium = skuPremium;
        notifyPropertyChanged(BR.textPremium);
    }

    private MainInterface mainInterface;
    public void setMainInterface(MainInterface mainInterface) {
        this.mainInterface = mainInterface;
    }
    public MainInterface getMainInterface() {
        return mainInterface;
    }

    /**
     * The daily limit, the main interface and the news list are plain holders with no
     * notification, so bound views do not observe them.
     */
    private DailyLimit dailyLimit;
    public DailyLimit getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(DailyLimit dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    /**
     * Sorts the given list in place by price in micros, cheapest first, and keeps that same list
     * object, so it must be non-null and mutable. For prices of 1.99 and 0.99 the list starts with
     * the 0.99 entry (990000 micros).
     */
    public void setSkuPremiumList(List<SkuDetails> skuPremiumList) {
        skuPremiumList.sort(Comparator.comparing(SkuDetails::getPriceAmountMicros));
        this.skuPremiumList = skuPremiumList;
    }

    public List<SkuDetails> getSkuPremiumList() {
        return skuPremiumList;
    }

    private List<New> newsList;
    public void setNewsList(List<New> newsList) {
        this.newsList = newsList;
    }

    public List<New> getNewsList() {
        return newsList;
    }

}
