/*
 * Room data-access object for Event rows that also reads and writes each event's blocking profile,
 * participants, users and devices through the other DAOs returned by OfftimeApp.get().getDB().
 * Saving goes through saveEventWithSubEntities in a fixed order: it saves or defaults the blocking
 * profile, inserts the event to get its id, writes participants keyed by that id, and finally
 * batch-inserts users and devices. The getAll*Events readers run a filtered query and fetch
 * participants for all returned ids in one call. They then attach blocked apps and each event's
 * own participants in memory. setupEventsForSchedule and the delete helpers remove participant
 * rows before the event row.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.db.entities.User;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

@Dao
public abstract class EventDao {
    String TAG = "EventDao";

    public EventDao() {
    }

    /**
     * Replaces any existing row with the same primary key and returns the row id, which
     * saveEventWithSubEntities narrows to int and uses as the event id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(Event event);

    /**
     * Saves each event in list order and returns only the results that are non-null, so null
     * elements are dropped. A null or empty input is returned as is, not as a new list.
     */
    public List<Event> saveEventListWithSubEntities(List<Event> eventList) {
        if (eventList == null || eventList.isEmpty())
            return eventList;

        List<Event> newEventList = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            Event evento = eventList.get(i);
            // An event that is active at this moment is stamped with today's date in yyyy-MM-dd
            // form before saving, so the queries that require lastExecution is null skip it
            // afterwards.
            if(evento.isNowActive(DateTime.now()))
            {
                evento.setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
            }
            // This is the same element as evento, so the lastExecution stamp above is what gets
            // saved.
            Event newEvent = saveEventWithSubEntities(eventList.get(i));

            if(newEvent != null)
            {
                newEventList.add(newEvent);
            }
        }
        return newEventList;
    }
    /**
     * Returns null for null input. Otherwise it returns the same Event instance, now holding its
     * generated id and the rewritten participant list.
     */
    public Event saveEventWithSubEntities(Event event) {
        if (event == null)
            return event;

        // A missing profile is replaced by the total-block profile, which is not saved here. An
        // existing profile is saved with its own sub-entities before the event row is written.
        if (event.getBlockingProfile() == null)
            event.setBlockingProfile(BlockingProfile.getTotalBlock());
        else
            OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileWithSubEntities(event.getBlockingProfile());

        // Must run before the participant loop, because every participant is stamped with the id
        // that this REPLACE insert returns.
        event.setEventId((int) insert(event));

        //set-up users and device data for batch Insert
        List<User> userList = new ArrayList<>();
        List<MobileDevice> deviceList = new ArrayList<>();

        // The owner's user and device go first in the batch lists, even when they are null.
        // Participants' users and devices are appended after them, so the same user or device can
        // appear more than once.
        userList.add(event.getUser());
        deviceList.add(event.getDevice());

        if (event.getParticipants() != null && !event.getParticipants().isEmpty()) {
            List<Participant> newParticipantList = new ArrayList<>();
            for (Participant participant :
                    event.getParticipants()) {
                // Each participant must carry a non-null user and device, since their ids are read
                // here to fill the participant's foreign keys.
                participant.setEventId(event.getEventId());
                participant.setUserId(participant.getUser().getId());
                participant.setMobileDeviceId(participant.getDevice().getId());

                newParticipantList.add(participant);
                userList.add(participant.getUser());
                deviceList.add(participant.getDevice());
            }

            // All participants go in one batch insert, after the event id is known and before the
            // users and devices.
            OfftimeApp.get().getDB().participantDao().insertAll(newParticipantList);
            event.setParticipants(newParticipantList);
        }
        // Users and devices are written even when the event has no participants; in that case each
        // list holds only the owner's entry.
        OfftimeApp.get().getDB().userDao().insertAll(userList);
        OfftimeApp.get().getDB().mobileDeviceDao().insertAll(deviceList);

        return event;

    }

    /**
     * Deletes every Event row with this userId and returns the number of rows removed; it returns
     * no events.
     */
    @Query("DELETE from Event where userId=:userId")
    public abstract int getEvents(String userId);

    @Query("SELECT * from Event where profileId=:profileId")
    abstract public List<Event> getAllByProfile(Integer profileId);

    /**
     * Joins the owner's events to their blocking profile and keeps only rows where isShared is 1.
     * deleteAllSharedByUserId uses this list to find what to remove.
     */
    @Query("SELECT * FROM Event " +
            "left join BlockingProfile on BlockingProfile.profileId = Event.profileId " +
            "where isShared = 1 and Event.userId = :ownerId")
    @Transaction

    public abstract List<Event> getAllSharedByOwner(Integer ownerId);

    /**
     * Returns the daily events from getAllDailyByOwner, each with its blocked apps and
     * participants attached. getAllPunctualEvents, getAllEvents and getAllSchedulableEvents repeat
     * the same steps.
     */
    public List<Event> getAllDailyEvents(Integer ownerId) {
        List<Event> eventList = getAllDailyByOwner(ownerId);

        // An empty result returns early, so findAllByEventIds is never called with an empty id
        // array.
        if (eventList.isEmpty())
            return eventList;

        //Obtengo los participantes
        int[] allEventIds = eventList.stream().mapToInt(e -> e.getEventId()).toArray();

        // One query loads the participants of every event; the loop below splits them per event
        // instead of querying once per event.
        List<Participant> allParticipants = OfftimeApp.get().getDB().participantDao().findAllByEventIds(allEventIds);


        List<Event> finalEventsWithBlockedApps = new ArrayList<>();
        for (Event event :
                eventList) {

            // An event without a profile gets the total-block profile. A profile id of -1 skips
            // the blocked-app lookup, so that profile keeps whatever blockedApps it already had.
            if(event.getBlockingProfile() == null)
            {
                event.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            else if(event.getBlockingProfile() != null && event.getBlockingProfile().getProfileId() != -1)
            {
                List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(event.getBlockingProfile().getProfileId());
                event.getBlockingProfile().setBlockedApps(blockedApps);
            }
            // Matches participants to this event by event id using equals. An event with no
            // participants gets an empty list rather than null.
            List<Participant> thisParticipants = allParticipants.stream().filter(p -> p.getEventId().equals(event.getEventId())).collect(Collectors.toList());
            event.setParticipants(thisParticipants);

            finalEventsWithBlockedApps.add(event);
        }


        return finalEventsWithBlockedApps;
    }

    /**
     * Same steps as getAllDailyEvents, applied to the events from getAllPunctualByOwner, which
     * start in the current month and year and have not run yet.
     */
    public List<Event> getAllPunctualEvents(Integer ownerId) {
        List<Event> eventList = getAllPunctualByOwner(ownerId);

        if (eventList.isEmpty())
            return eventList;

        //Obtengo los participantes
        int[] allEventIds = eventList.stream().mapToInt(e -> e.getEventId()).toArray();

        List<Participant> allParticipants = OfftimeApp.get().getDB().participantDao().findAllByEventIds(allEventIds);


        List<Event> finalEventsWithBlockedApps = new ArrayList<>();
        for (Event event :
                eventList) {
            if(event.getBlockingProfile() == null)
            {
                event.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            else if(event.getBlockingProfile() != null && event.getBlockingProfile().getProfileId() != -1)
            {
                List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(event.getBlockingProfile().getProfileId());
                event.getBlockingProfile().setBlockedApps(blockedApps);
            }
            List<Participant> thisParticipants = allParticipants.stream().filter(p -> p.getEventId().equals(event.getEventId())).collect(Collectors.toList());
            event.setParticipants(thisParticipants);

            finalEventsWithBlockedApps.add(event);
        }


        return finalEventsWithBlockedApps;
    }


    /**
     * Same steps as getAllDailyEvents, applied to every event from getAllByOwner.
     * setupEventsForSchedule and deleteAllByOwnerWithSubentities work from this list.
     */
    public List<Event> getAllEvents(Integer ownerId) {
        List<Event> eventList = getAllByOwner(ownerId);

        if (eventList.isEmpty())
            return eventList;

        //Obtengo los participantes
        int[] allEventIds = eventList.stream().mapToInt(e -> e.getEventId()).toArray();
        List<Participant> allParticipants = OfftimeApp.get().getDB().participantDao().findAllByEventIds(allEventIds);

        List<Event> finalEventsWithBlockedApps = new ArrayList<>();
        for (Event event :
                eventList) {
            if(event.getBlockingProfile() == null)
            {
                event.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            else if(event.getBlockingProfile() != null && event.getBlockingProfile().getProfileId() != -1)
            {
                List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(event.getBlockingProfile().getProfileId());
                event.getBlockingProfile().setBlockedApps(blockedApps);
            }
            List<Participant> thisParticipants = allParticipants.stream().filter(p -> p.getEventId().equals(event.getEventId())).collect(Collectors.toList());
            event.setParticipants(thisParticipants);

            finalEventsWithBlockedApps.add(event);
        }


        return finalEventsWithBlockedApps;
    }

    /**
     * Attaches blocked apps to the events from getAllLocalByOwner, but unlike the other readers it
     * does not load participants.
     */
    public List<Event> getAllLocalEvents(Integer ownerId) {
        List<Event> eventList = getAllLocalByOwner(ownerId);

        if (eventList.isEmpty())
            return eventList;

        int[] allEventIds = eventList.stream().mapToInt(e -> e.getEventId()).toArray();

        List<Event> finalEventsWithBlockedApps = new ArrayList<>();
        for (Event event :
                eventList) {
            if(event.getBlockingProfile() == null)
            {
                event.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            else if(event.getBlockingProfile() != null && event.getBlockingProfile().getProfileId() != -1)
            {
                List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(event.getBlockingProfile().getProfileId());
                event.getBlockingProfile().setBlockedApps(blockedApps);
            }

            finalEventsWithBlockedApps.add(event);
        }


        return finalEventsWithBlockedApps;
    }

    /**
     * Same steps as getAllDailyEvents, applied to the events from getAllSchedulableTodayByOwner.
     * The events are changed in place, and the query's own list is returned.
     */
    public List<Event> getAllSchedulableEvents(Integer ownerId, String date) {
        List<Event> eventList = getAllSchedulableTodayByOwner(ownerId, date);

        if (eventList.isEmpty())
            return eventList;

        //Obtengo los participantes
        int[] allEventIds = eventList.stream().mapToInt(e -> e.getEventId()).toArray();

        List<Participant> allParticipants = OfftimeApp.get().getDB().participantDao().findAllByEventIds(allEventIds);

        for (Event event :
                eventList) {
            if(event.getBlockingProfile() == null)
            {
                event.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            else if(event.getBlockingProfile() != null && event.getBlockingProfile().getProfileId() != -1)
            {
                List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(event.getBlockingProfile().getProfileId());
                event.getBlockingProfile().setBlockedApps(blockedApps);
            }
            List<Participant> thisParticipants = allParticipants.stream().filter(p -> p.getEventId().equals(event.getEventId())).collect(Collectors.toList());
            event.setParticipants(thisParticipants);
        }

        return eventList;
    }



    /**
     * Keeps daily events (isDaily = 1) in eventState 0 that have not run yet, meaning
     * lastExecution is still null.
     */
    @Query("SELECT * FROM Event " +
            "left join BlockingProfile on BlockingProfile.profileId = Event.profileId " +
            "where eventState = 0 and isDaily = 1 and lastExecution is null and Event.userId = :ownerId")
    @Transaction
    public abstract List<Event> getAllDailyByOwner(Integer ownerId);



    /**
     * Keeps this owner's rows where isLocal or isPublic is 1.
     */
    @Query("SELECT * FROM Event " +
            "left join BlockingProfile on BlockingProfile.profileId = Event.profileId " +
            "where (isLocal = 1 or isPublic = 1) and Event.userId = :ownerId")
    @Transaction
    public abstract List<Event> getAllLocalByOwner(Integer ownerId);

    /**
     * Keeps rows where isLocal is 1 or isPublic is 0. For example, a row with isLocal 0 and
     * isPublic 1 is left out, while a row with isLocal 0 and isPublic 0 is kept.
     */
    @Query("SELECT * FROM Event " +
            "left join BlockingProfile on BlockingProfile.profileId = Event.profileId " +
            "where (isLocal = 1 or isPublic = 0) and Event.userId = :ownerId")
    @Transaction
    public abstract List<Event> getAllByOwner(Integer ownerId);

    /**
     * Uses SQLite strftime to compare the month and year of starttime with the current time, which
     * 'now' gives in UTC. Any unexecuted event starting in the current calendar month matches.
     */
    @Transaction
    @Query("SELECT * FROM Event " +
            "left join BlockingProfile on BlockingProfile.profileId = Event.profileId " +
            "where strftime('%m',starttime) = strftime('%m','now') AND lastExecution is null and   strftime('%Y',starttime) = strftime('%Y','now') AND Event.userId = :ownerId")
    public abstract List<Event> getAllPunctualByOwner(Integer ownerId);

    /**
     * Both bounds are exclusive, and date is compared with the stored startTime and endTime
     * values, so it must be written in the same format.
     */
    @Transaction
    @Query("SELECT * FROM Event where startTime < :date and endTime > :date and userId = :ownerId and lastExecution is null")
    public abstract List<Event> getAllSchedulableTodayByOwner(Integer ownerId, String date);

    /**
     * Deletes by primary key and returns the number of rows removed; participants are not touched.
     */
    @Delete()
    public abstract int delete(Event event);

    //---------------------------------------------------------------
    @Transaction
    @Query("UPDATE blockingprofile SET profileName=:profileName, blockApps=:blockApps, blockSMS=:blockSMS," +
            " blockIncomingPhoneCalls=:blockIncomingPhoneCalls, blockOutgoingPhoneCalls=:blockOutgoingPhoneCalls, blockedPhones=:blockedPhones" +
            " where profileId=:profileId")
    public abstract int updateProfile(Integer profileId, String profileName, boolean blockApps, boolean blockSMS,
                                      boolean blockIncomingPhoneCalls, boolean blockOutgoingPhoneCalls, String blockedPhones);

    /**
     * Copies the profile's name, block flags and blocked phones onto the BlockingProfile row with
     * the same profileId. Events that reference it see the change through the join, and blocked
     * apps are left unchanged.
     */
    public void updateEventsByProfile(BlockingProfile bp) {
        updateProfile(bp.getProfileId(), bp.getProfileName(), bp.getBlockApps(), bp.getBlockSMS(),
                bp.getBlockIncomingPhoneCalls(), bp.getBlockOutgoingPhoneCalls(), bp.getBlockedPhones());

    }


    //---------------------------------------------------------------
    @Query("DELETE FROM Event where serverId = :serverId")
    public abstract int deleteByServerId(int serverId);

    /**
     * userId is parsed as an integer, so a non-numeric string throws NumberFormatException. Each
     * shared event's participants are deleted before the event row.
     */
    public void deleteAllSharedByUserId(String userId) {
        List<Event> eventList = getAllSharedByOwner(Integer.parseInt(userId));
        for (Event event :
                eventList) {
            OfftimeApp.get().getDB().participantDao().deleteByEventId(event.getEventId());
            delete(event);
        }
    }

    /**
     * Looks only at the owner's events that already have a lastExecution. An event with weekdays
     * is reset to lastExecution null and re-saved when it is not active now, or when it is active
     * and resetear is true. An event without weekdays is deleted along with its participants.
     */
    @Transaction
    public void setupEventsForSchedule(Integer uid, String eventEndTime, boolean resetear) {
        List<Event> eventList = this.getAllEvents(uid);
        if(eventList == null) return;
        List<Event> eventList1 = eventList.stream().filter(e -> e.getLastExecution() != null).collect(Collectors.toList());
        if(eventList1.size() > 0)
        {

            DateTime now = DateTime.now();
            for (Event evento : eventList1) {
                if (evento.getWeekDays() != null && !evento.getWeekDays().isEmpty()) {
                    if(!evento.isNowActive(now))
                    {
                        //RESETEO EL EVENTO
                        evento.setLastExecution(null);
                        // Re-saving runs the REPLACE insert with the existing id, so the event row
                        // is rewritten and its participants, users and devices are inserted again.
                        this.saveEventWithSubEntities(evento);
                    }
                    else
                    {
                        if(resetear)
                        {
                            evento.setLastExecution(null);
                            this.saveEventWithSubEntities(evento);
                        }
                    }

                } else {
                    //eliminar evento
                    OfftimeApp.get().getDB().participantDao().deleteByEventId(evento.getEventId());
                    delete(evento);
                }
            }
        }



    }

    /**
     * Room runs the whole loop in one transaction. For every event of this owner, it deletes the
     * participants, then the blocked apps of the event's profile, then the event row. A null owner
     * does nothing.
     */
    @Transaction
    //---------------------------------------------------------------
    public void deleteAllByOwnerWithSubentities(Integer ownerId) {
        if(ownerId == null) return;
        List<Event> events = getAllEvents(ownerId);
        if(events == null) return;

        for (Event e: events) {
            OfftimeApp.get().getDB().participantDao().deleteByEventId(e.getEventId());
            OfftimeApp.get().getDB().blockedAppDao().deleteByProfileId(e.getBlockingProfile().getProfileId());
            delete(e);
        }
    }

    /**
     * Loads one event by id, or returns null when no row matches.
     */
    @Query("SELECT * FROM Event where eventId=:id")
    @Transaction
    public abstract Event findByIDWithData(Integer id);

    /**
     * Returns the events of all users, each joined to its blocking profile columns.
     */
    @Query(
            "SELECT * FROM Event " +
                    "left join BlockingProfile on BlockingProfile.profileId = Event.profileId")
    @Transaction
    public abstract List<Event> getAll();
}
