/*
 * Bridges the UI to the core logic: nearly every method reads the profile held in GlobalContext's
 * cache, changes one setting and hands the whole profile to ProfileProvider, while calendar
 * settings go through CalendarProvider keyed by that profile's id. startProfile and stopProfile
 * are the two orchestrating paths, driving the ringer, alarms, the top notification, mobile data,
 * Wi-Fi, account sync and the event log. Between those two calls AppPrefs carries the device
 * settings captured at start, which stop restores. Event history comes back from EventProvider as
 * JSON and the private getEvents helper turns it into BaseEvent objects.
 */
package com.oblatia.rp1.core.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.app.InstalledAppList;
import com.oblatia.rp1.core.calendar.CalendarConfig;
import com.oblatia.rp1.core.calendar.CalendarDetails;
import com.oblatia.rp1.core.calendar.CalendarEventDetails;
import com.oblatia.rp1.core.calendar.CalendarManager;
import com.oblatia.rp1.core.calendar.CalendarProvider;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.event.dto.BlockedCallPrivateEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsPrivateEvent;
import com.oblatia.rp1.core.event.dto.KilledAppEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.event.dto.StartProfileEvent;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;
import com.oblatia.rp1.core.exception.SearchEventException;
import com.oblatia.rp1.core.haptic.HapticSimulator;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.notification.TopNotificationService;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileAlarmManager;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.profile.dto.WhiteList;
import com.oblatia.rp1.core.ring.RingerPrefs;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.widget.WidgetViewUpdate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to the core logic from ui (activities)
 */
public class CoreProxyImpl implements CoreProxy {

	/**
	 * Log tag for the debug and warning output of the event search and profile saves.
	 */
	public static final String TAG = "PROXY";

    /**
     * Context handed to every provider, preference store and system helper created here; the
     * notification dialog and the widget refresh use it too, and the settings screen can only be
     * started for a result when it is an Activity.
     */
    private Context ctx;

    /**
     * Single-thread pool built lazily by getExecutorService; null until the first call.
     */
    private ExecutorService executor = null;

	/**
	 * Only the context is kept; providers and helpers are created fresh inside each method instead
	 * of being held as fields.
	 */
	public CoreProxyImpl(Context ctx){
        this.ctx = ctx;
	}

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#startProfile(long, long)
     */
    public void startProfile(long startTime, long endTime){
    	// The cached profile is flagged active with the new window and saved first; every later
    	// step reads its name, id and end time from this same object.
    	Profile profile = this.getProfile();
    	profile.setActive(true);
        profile.setStartTime(startTime);
        profile.setEndTime(endTime);
        this.saveProfile(profile);
        // The top notification shows the profile name and the end time just stored.
        TopNotificationController.getInstance(this.ctx).showProfileNotification(profile.getName(), profile.getEndTime());
        // Ringer choice: call or SMS blocking mutes fully; otherwise notifications off, mobile
        // data off or sync blocking mute only notifications; with none of these flags the ringer
        // is left alone. For example, SMS blocked plus sync blocked takes only the first branch.
        if (profile.getBlockages().isCallBlocked() || profile.getBlockages().isSmsBlocked()) {
            new RingerPrefs(this.ctx).mute();
        } else if (profile.isNotificationOff() || profile.isMobileDataOff() || profile.getBlockages().isSyncBlocked()) {
            new RingerPrefs(this.ctx).muteNotificationsOnly();
        }
        // A stop alarm is scheduled for the end time and the pending start alarm for this profile
        // id is cancelled, since the profile is now running.
        new ProfileAlarmManager(this.ctx).setStopAlarm(profile.getId(), profile.getEndTime());
        new ProfileAlarmManager(this.ctx).cancelStartAlarm(profile.getId());
        // Logged after the save, so the StartProfileEvent marks the session boundary that
        // getEvents(int) later searches for.
        Logger.log(new StartProfileEvent(profile.getName(), profile.getEndTime()));
        // Connectivity and sync are switched last; both helpers do nothing when their flag is
        // false. They store the current device settings in AppPrefs before turning them off, and
        // stopProfile relies on those stored values.
        this.disableMobileData(profile.isMobileDataOff());
        // disable network sync
        this.disableAppSync(profile.getBlockages().isSyncBlocked());
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#stopProfile()
     */
    public boolean stopProfile(){
        // Tears down the session and returns true when any blocked or emulated event is still
        // active, so the caller can show what was missed; the haptic feedback at the end follows
        // the same flag.
        TopNotificationController.getInstance(this.ctx).removeProfileNotification();
        // got to do these actions before stopping profile for correct event logging
    	Profile profile = this.getProfile();
        // The StopProfileEvent records the session's start time read from the profile, together
        // with its name.
        Logger.log(new StopProfileEvent(profile.getName(), profile.getStartTime()), true);

        /* -- now we're fully logged and we can set profile to inactive -- */
        profile.setActive(false);
        // Persisted before the ringer and alarm steps, so the stored profile is already inactive
        // while they run.
        this.saveProfile(profile);
        // These branches mirror startProfile but read the profile's current flags. A full mute
        // is undone even when call and SMS blocking were unticked mid-session.
        if (new RingerPrefs(this.ctx).isMuted() || profile.getBlockages().isCallBlocked() || profile.getBlockages().isSmsBlocked()) {
            new RingerPrefs(this.ctx).unmute();
        } else if (profile.isNotificationOff() || profile.isMobileDataOff() || profile.getBlockages().isSyncBlocked()) {
            // Reached only when no full mute is in place and neither call nor SMS blocking is set.
            new RingerPrefs(this.ctx).unmuteNotificationsOnly();
        }

        // now remove the alarm for the stop
        new ProfileAlarmManager(this.ctx).cancelStopAlarm(profile.getId());

        // set the master sync, might duplicate what's done with restoreAppSync() later on.. better safe than sorry
        ContentResolver.setMasterSyncAutomatically(true);

        // Now we will activate alarm for any event in near future
        new CalendarManager(this.ctx).setProfileAlarmWhenAnyEvent();

        // check if we've missed any event whatsoever
        boolean redirect = this.hasAnyActiveEvent();

        // update event list so events that already have passed get to 'done'
        new EventProvider(this.ctx).updateActiveEvents();

        // Re-enabling Mobile Data
        this.enableMobileData(profile.isMobileDataOff());
        // Restoring Network Sync setting
        this.restoreAppSync();

        // redirect was computed before updateActiveEvents moved passed events to done, so events
        // from the finished session still count here.
        if (redirect) {
        	new HapticSimulator(this.ctx).missedEvents();
        } else {
        	new HapticSimulator(this.ctx).profileEnded();
        }
        return redirect;
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileNameChanged(java.lang.String)
     */
    public void updateProfileNameChanged(String name){
    	// Saves the new name, then refreshes every home-screen widget this app owns so the
    	// displayed name follows.
    	Profile profile = this.getProfile();
    	profile.setName(name);
    	this.saveProfile(profile);
        //update any profile name widget with new value
        AppWidgetManager manager = AppWidgetManager.getInstance(this.ctx);
        // Walks the installed widget providers of this app and refreshes each widget id they
        // report.
        List<AppWidgetProviderInfo> providerInfo = manager.getInstalledProviders();
        for (AppWidgetProviderInfo appWidgetProviderInfo : providerInfo) {
            // getInstalledProviders lists providers of all apps; those from other packages are
            // skipped.
            if (!this.ctx.getPackageName().equals(appWidgetProviderInfo.provider.getPackageName())) {
                continue;
            }
            // we do this to determine which widget number we need to update
            // since the user might have many different widgets outstanding
            int appWidgetIds[] = manager.getAppWidgetIds(appWidgetProviderInfo.provider);
            // Each widget id gets its own WidgetViewUpdate; a provider with no placed widgets
            // returns an empty array and nothing runs.
            for (int widgetNo : appWidgetIds) {
                new WidgetViewUpdate(ctx, widgetNo).update();
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileReplyMessageChanged(java.lang.String)
     */
    public void updateProfileReplyMessageChanged(String msg){
    	// Like the other updateProfile methods below, this is a read-modify-save on the cached
    	// profile: one field changes and the whole profile is written through saveProfile.
    	Profile profile = this.getProfile();
        profile.setReplyMsg(msg);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnBlockCallsChanged(boolean)
     */
    public void updateProfileOnBlockCallsChanged(boolean active){
    	// Call blocking is only stored here; startProfile reads it to choose a full mute and
    	// stopProfile to undo it.
    	Profile profile = this.getProfile();
        profile.getBlockages().setCallBlocked(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnBlockSmsChanged(boolean)
     */
    public void updateProfileOnBlockSmsChanged(boolean active){
    	// SMS blocking feeds the same full-mute choice as call blocking.
    	Profile profile = this.getProfile();
        profile.getBlockages().setSmsBlocked(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnBlockSyncChanged(boolean)
     */
    public void updateProfileOnBlockSyncChanged(boolean active){
    	// Sync blocking decides in startProfile whether master sync is switched off and, without
    	// call or SMS blocking, whether notifications are muted.
    	Profile profile = this.getProfile();
        profile.getBlockages().setSyncBlocked(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnMobileDataChanged(boolean)
     */
    public void updateProfileOnMobileDataChanged(boolean active){
    	// The parameter maps to the off flag: true means disableMobileData turns mobile data and
    	// Wi-Fi off when a session starts.
    	Profile profile = this.getProfile();
        profile.setMobileDataOff(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnSoftblockChanged(boolean)
     */
    public void updateProfileOnSoftblockChanged(boolean active){
    	Profile profile = this.getProfile();
        profile.setSoftblock(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnNotificationOffChanged(boolean)
     */
    public void updateProfileOnNotificationOffChanged(boolean active){
    	// Within this class the flag only influences the notifications-only mute choice at start
    	// and stop.
    	Profile profile = this.getProfile();
        profile.setNotificationOff(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnContactListChanged(boolean)
     */
    public void updateProfileOnContactListChanged(boolean active){
    	// Toggles the whitelist's block flag; the contacts on the list stay as they are.
    	Profile profile = this.getProfile();
        profile.getWhiteList().setBlockActive(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnAppListChanged(boolean)
     */
    public void updateProfileOnAppListChanged(boolean active){
    	// Toggles the blacklist's block flag; the apps on the list stay as they are.
    	Profile profile = this.getProfile();
        profile.getBlackList().setBlockActive(active);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileStartTimeChanged(long)
     */
    public void updateProfileStartTimeChanged(long startTime){
    	// Only stored; startProfile overwrites both start and end time with its own arguments.
    	Profile profile = this.getProfile();
        profile.setStartTime(startTime);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileEndTimeChanged(long)
     */
    public void updateProfileEndTimeChanged(long endTime){
    	Profile profile = this.getProfile();
        profile.setEndTime(endTime);
        this.saveProfile(profile);
	}
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#addContactToWhiteList(com.oblatia.rp1.core.contact.Contact)
     */
    public void addContactToWhiteList(Contact contact){
    	// Adds to the whitelist held by the cached profile and then saves the whole profile.
    	Profile profile = this.getProfile();
        profile.getWhiteList().addToList(contact);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#removeContactFromWhiteList(com.oblatia.rp1.core.contact.Contact)
     */
    public void removeContactFromWhiteList(Contact contact){
        // Goes to the provider directly; unlike addContactToWhiteList, the cached profile's
        // whitelist object is not changed here.
        new ProfileProvider(this.ctx).removeContactFromWhiteList(contact);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#addAppToBlackList(com.oblatia.rp1.core.app.App)
     */
    public void addAppToBlackList(App blackListApp){
    	// The profile's BlackList is changed and only that list is written through
    	// updateBlackList, not the full profile.
    	BlackList blackList = this.getProfile().getBlackList();
    	blackList.add(blackListApp);
        new ProfileProvider(this.ctx).updateBlackList(blackList);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#removeAppFromBlackList(com.oblatia.rp1.core.app.App)
     */
    public void removeAppFromBlackList(App blackListApp){
    	// Same list-only write as addAppToBlackList, with the app taken out instead of added.
    	BlackList blackList = this.getProfile().getBlackList();
    	blackList.remove(blackListApp);
        new ProfileProvider(this.ctx).updateBlackList(blackList);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getInstalledApps()
     */
    public List<App> getInstalledApps(){
    	// Built per call; the proxy keeps no app list of its own.
    	return new InstalledAppList(this.ctx).getInstalledApps();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getRecentApps()
     */
    public List<App> getRecentApps(){
    	return new InstalledAppList(this.ctx).getRecentApps();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getContacts()
     */
    public List<Contact> getContacts(){
        // Each call builds a new ContactProvider; the proxy holds no contact state.
        ContactProvider cp = new ContactProvider(this.ctx);
        return cp.getContacts();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getFavoriteContacts()
     */
    public List<Contact> getFavoriteContacts(){
        ContactProvider cp = new ContactProvider(this.ctx);
        return cp.getFavoriteContacts();
    }

    /* ---------------------- getter -------------------------------*/
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isProfileActive()
     */
    public boolean isProfileActive(){
        // The getters below each fetch the profile anew through getProfile and read one field,
        // with no storage access of their own.
        return this.getProfile().isActive();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getProfileEndTime()
     */
    public long getProfileEndTime(){
        return this.getProfile().getEndTime();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getProfileStartTime()
     */
    public long getProfileStartTime(){
        return this.getProfile().getStartTime();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getProfileName()
     */
    public String getProfileName(){
        return this.getProfile().getName();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getProfileId()
     */
    public long getProfileId(){
        return this.getProfile().getId();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getAutoReplyMessage()
     */
    public String getAutoReplyMessage(){
        return this.getProfile().getReplyMsg();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCallBlocked()
     */
    public boolean isCallBlocked(){
        // Reads through the profile's Blockages object, the same one startProfile consults for the
        // mute choice.
        return this.getProfile().getBlockages().isCallBlocked();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isSmsBlocked()
     */
    public boolean isSmsBlocked(){
        return this.getProfile().getBlockages().isSmsBlocked();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isSyncBlocked()
     */
    public boolean isSyncBlocked(){
        return this.getProfile().getBlockages().isSyncBlocked();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isMobileDataOff()
     */
    public boolean isMobileDataOff(){
        return this.getProfile().isMobileDataOff();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isSoftblock()
     */
    public boolean isSoftblock(){
        return this.getProfile().isSoftblock();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isNotificationOff()
     */
    public boolean isNotificationOff(){
        return this.getProfile().isNotificationOff();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isContactListBlockActive()
     */
    public boolean isContactListBlockActive(){
        // The contact list block is the whitelist's flag, the app list block below is the
        // blacklist's flag.
        return this.getProfile().getWhiteList().isBlockActive();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isAppListBlockActive()
     */
    public boolean isAppListBlockActive(){
        return this.getProfile().getBlackList().isBlockActive();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getBlackList()
     */
    public BlackList getBlackList(){
        return this.getProfile().getBlackList();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getWhiteList()
     */
    public WhiteList getWhiteList(){
        return this.getProfile().getWhiteList();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getWhiteListedNumbers()
     */
    public List<String> getWhiteListedNumbers(){
        // The numbers come from the provider for the current profile's id, not from the cached
        // WhiteList object.
        return new ProfileProvider(this.ctx).getWhiteListedNumbers(this.getProfileId());
    }
    
    /**
     * Get all events that are related to a session. This is represented by
     * events that are between a StartProfileEvent and StopProfileEvent pair.
     *
     * 
     * @param profileNo The profileNo (the default value to start with is 0) determines which session number at most shall be
     * retrieved. So if 0 is given, only the very last session and the corresponding events are retrieved, if 1 is given,
     * the session as well as the session before is retrieved and so on and so on. If the user wants to scroll back in time,
     * the ui just needs to increase this number and pass it here. Internally the method determines how often a startProfileEvent
     * exists and adjusts the calling accordingly.
     * 
     * @return The list of all events
     */
    public List<BaseEvent> getEvents(int profileNo){
        // Two searches: first every StartProfileEvent from time 1 with a Long.MAX_VALUE limit,
        // then the user-facing event types from the chosen session's start time on.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        classes.add(StartProfileEvent.class);
        List<BaseEvent> startSessionEvents = this.getEvents(classes.toArray(new Class[classes.size()]), 1L , String.valueOf(Long.MAX_VALUE), false);
        classes.clear();

        List<BaseEvent> events;

        if (startSessionEvents.isEmpty()) {
            // no session, no events
            events = new ArrayList<BaseEvent>();
        } else {
            // just to be in the safe when the user calls for the nth session, but we have less, we take the last one avaialable
            long time1;
            // profileNo is clamped to the last index: with 3 start events, profileNo 5 uses index
            // 2 and profileNo 1 uses index 1. A negative profileNo is not handled and makes get
            // throw.
            if (profileNo > (startSessionEvents.size()-1)) {
                time1 = startSessionEvents.get(startSessionEvents.size()-1).getTime();
            } else {
                time1 = startSessionEvents.get(profileNo).getTime();
            }

            // first we try to filter for events that are important to the end user within a session
            classes.add(StopProfileEvent.class);
            classes.add(BlockedCallEvent.class);
            classes.add(BlockedSmsEvent.class);
            classes.add(KilledAppEvent.class);
            classes.add(BlockedCallPrivateEvent.class);
            classes.add(BlockedSmsPrivateEvent.class);
            classes.add(EmulatedCallEvent.class);
            classes.add(EmulatedSmsEvent.class);
            classes.add(EmulatedCallPrivateEvent.class);
            classes.add(EmulatedSmsPrivateEvent.class);
            classes.add(SentSmsEvent.class);

            // The limit travels to the search as a string, here 2147483647.
            long time2 = Integer.MAX_VALUE;
            events = this.getEvents(classes.toArray(new Class[classes.size()]), time1, Long.toString(time2), false);
        }
        return events;
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getProfiles()
     */
    public List<Profile> getProfiles(){
        // Loaded from storage, unlike getProfile which reads the cache.
        return new ProfileProvider(this.ctx).getList();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#selectProfile(com.oblatia.rp1.core.profile.Profile)
     */
    public void selectProfile(Profile profile){
        // Clears the selection on the stored profiles, then marks and saves the passed object;
        // that object, not the cached profile, is what gets written.
        ProfileProvider px = new ProfileProvider(this.ctx);
        px.unselectProfiles();
        profile.setSelected(true);
        this.saveProfile(profile);
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#deleteProfile(com.oblatia.rp1.core.profile.Profile)
     */
    public void deleteProfile(Profile profile){
    	// Deletion goes straight to the provider; nothing in this method touches the cache, alarms
    	// or notification.
    	Log.d("COREPROXY", "deleteProfile");
        new ProfileProvider(this.ctx).deleteProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getPersistenceLevel()
     */
    public Profile.PersistenceLevel getPersistenceLevel(){
    	return this.getProfile().getPersistenceLevel();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnPersistenveLevelChanged(com.oblatia.rp1.core.profile.Profile.PersistenceLevel)
     */
    public void updateProfileOnPersistenveLevelChanged(Profile.PersistenceLevel persistenceLevel){
    	Profile profile = this.getProfile();
        profile.setPersistenceLevel(persistenceLevel);
        this.saveProfile(profile);
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getRingtoneLevel()
     */
    public Profile.RingtoneLevel getRingtoneLevel(){
    	return this.getProfile().getRingtoneLevel();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnRingtoneLevelChanged(com.oblatia.rp1.core.profile.Profile.RingtoneLevel)
     */
    public void updateProfileOnRingtoneLevelChanged(Profile.RingtoneLevel ringtoneLevel){
    	Profile profile = this.getProfile();
        profile.setRingtoneLevel(ringtoneLevel);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateProfileOnAutoreplyLevelChanged(com.oblatia.rp1.core.profile.Profile.AutoReplyLevel)
     */
    public void updateProfileOnAutoreplyLevelChanged(Profile.AutoReplyLevel autoreplyLevel){
    	Profile profile = this.getProfile();
        profile.setAutoreplyLevel(autoreplyLevel);
        this.saveProfile(profile);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getAutoreplyLevel()
     */
    public Profile.AutoReplyLevel getAutoreplyLevel(){
    	return this.getProfile().getAutoreplyLevel();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarAutoStartChanged(boolean)
     */
    public void updateWhenCalendarAutoStartChanged(boolean value){
        // Calendar settings follow one pattern: load the CalendarConfig for the current profile
        // id, change one field, save it back. Each call uses a fresh CalendarProvider, so every
        // update starts from the stored config.
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setAutoStart(value);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarConfirmationChanged(boolean)
     */
    public void updateWhenCalendarConfirmationChanged(boolean value){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setConfirmation(value);
        calendarProvider.save(conf);
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarBusyEventChanged(boolean)
     */
    public void updateWhenCalendarBusyEventChanged(boolean value){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setBusyEvent(value);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarKeywordChanged(java.lang.String)
     */
    public void updateWhenCalendarKeywordChanged(String keyword){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setKeyword(keyword);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarFromTimeChanged(int, int)
     */
    public void updateWhenCalendarFromTimeChanged(int hour, int minute){
        // Hour and minute are written together in one save, e.g. 9 and 30 for a window starting at
        // 09:30.
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setFromHour(hour);
        conf.setFromMinute(minute);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarUntilTimeChanged(int, int)
     */
    public void updateWhenCalendarUntilTimeChanged(int hour, int minute){
        // Same paired write for the end of the window, e.g. 17 and 0 for 17:00.
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setUntilHour(hour);
        conf.setUntilMinute(minute);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarWeekdayChanged(boolean)
     */
    public void updateWhenCalendarWeekdayChanged(boolean weekday){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setWeekday(weekday);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#updateWhenCalendarWeekendChanged(boolean)
     */
    public void updateWhenCalendarWeekendChanged(boolean weekend){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        conf.setWeekend(weekend);
        calendarProvider.save(conf);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCalendarAutoStart()
     */
    public boolean isCalendarAutoStart(){
        // The calendar getters below each load the config again for the current profile id.
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.isAutoStart();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCalendarConfirmation()
     */
    public boolean isCalendarConfirmation(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.isConfirmation();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCalendarBusyEvent()
     */
    public boolean isCalendarBusyEvent(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.isBusyEvent();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCalendarWeekday()
     */
    public boolean isCalendarWeekday(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.isWeekday();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isCalendarWeekend()
     */
    public boolean isCalendarWeekend(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.isWeekend();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarKeyword()
     */
    public String getCalendarKeyword(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        String keyword = conf.getKeyword();
        // Anything Util.isNotEmpty rejects is replaced by the empty string before it reaches the
        // caller.
        if (!Util.isNotEmpty(keyword)) {
            keyword = "";
        }
        return keyword;
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarFromHour()
     */
    public int getCalendarFromHour(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.getFromHour();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarFromMinute()
     */
    public int getCalendarFromMinute(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.getFromMinute();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarUntilHour()
     */
    public int getCalendarUntilHour(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.getUntilHour();
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarUntilMinute()
     */
    public int getCalendarUntilMinute(){
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        CalendarConfig conf = calendarProvider.getConfig(this.getProfileId());
        return conf.getUntilMinute();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarDetails()
     */
    public List<CalendarDetails> getCalendarDetails (){
        return new CalendarProvider(this.ctx).getCalendarDetails(this.getProfileId());
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#addCalendarToList(java.lang.Long)
     */
    public void addCalendarToList(Long calendarId){
        // Calendar ids are added against the current profile's id, not one passed in.
        new CalendarProvider(this.ctx).addCalendarToList(this.getProfileId(), calendarId);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#removeFromCalendarList(java.lang.Long)
     */
    public void removeFromCalendarList(Long calendarId){
        new CalendarProvider(this.ctx).removeFromCalendarList(this.getProfileId(), calendarId);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarListSize()
     */
    public Integer getCalendarListSize(){
        return new CalendarProvider(this.ctx).getCalendarListSize(this.getProfileId());
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#getCalendarEventDetails(long)
     */
    public List<CalendarEventDetails> getCalendarEventDetails(long profileId){
        // The window runs from now to exactly one week later; Calendar.add carries over month and
        // year boundaries, so a call in a year's last days ends in the next year.
        Calendar cal = Calendar.getInstance();
    	long begin = cal.getTimeInMillis();
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        long end = cal.getTimeInMillis();
        return new CalendarProvider(this.ctx).getCalendarEventDetails(profileId, begin, end, 3);
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#hasCalendarEventDetails(long, long, long)
     */
    public boolean hasCalendarEventDetails(long profileId, long start, long end){
        // Uses the caller's profile id and bounds, passes 1 where getCalendarEventDetails passes
        // 3, and only checks that the result is non-empty.
        CalendarProvider calendarProvider = new CalendarProvider(this.ctx);
        List<CalendarEventDetails> events = calendarProvider.getCalendarEventDetails(profileId, start, end, 1);
        return !events.isEmpty();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#addAllContactsToList(java.util.List)
     */
    public void addAllContactsToList(List<Contact> allContacts){
    	new ProfileProvider(this.ctx).addAllContactsToList(allContacts);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#removeAllContactsFromList()
     */
    public void removeAllContactsFromList(){
        new ProfileProvider(this.ctx).removeAllContactsFromList();
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#markEvent(long, boolean)
     */
    public void markEvent(long time, boolean isRead){
        // Events are addressed by their time value, which serves as the key here and in
        // isEventMarkedAsRead.
        new EventProvider(this.ctx).markEvent(time, isRead);
    }
    
    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#isEventMarkedAsRead(long)
     */
    public boolean isEventMarkedAsRead(long time){
        return new EventProvider(this.ctx).isEventMarkedAsRead(time);
    }

    /* (non-Javadoc)
     * @see com.oblatia.rp1.core.proxy.CoreProxy#confirmNotificationHandling()
     */
    public boolean confirmNotificationHandling(){
        boolean enabled = false;
        // Below API 18 nothing is checked, no dialog appears and false is returned.
        if (Build.VERSION.SDK_INT >= 18) {
            // The secure setting holds the enabled listener components in one string; a substring
            // match on this service's class name counts as enabled, and a null setting counts as
            // disabled.
            String enabledListeners = Settings.Secure.getString(this.ctx.getContentResolver(),"enabled_notification_listeners");
            final String thisClassName = TopNotificationService.class.getName();
            enabled = enabledListeners != null && enabledListeners.contains(thisClassName);
            // The dialog is shown without waiting for it, so the return value is the state at call
            // time, still false here.
            if(!enabled){
                Intent i = new Intent();
                i.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                AlertDialog.Builder builder =  new AlertDialog.Builder(this.ctx);
                builder.setMessage(R.string.prefs_switch_off_notification_dialog_text)
                        .setTitle(R.string.prefs_switch_off_notification_dialog_title);
                builder.setPositiveButton(R.string.prefs_switch_off_notification_dialog_goto, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only an Activity can receive the result, so any other context
                                // just opens the settings screen.
                                if (ctx instanceof Activity) {
                                    ((Activity) ctx).startActivityForResult(i, ACTIVITY_RESULT_NOTIFICATION_HANDLING);
                                } else {
                                    ctx.startActivity(i);
                                }
                            }
                        });
                builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                try {
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    // ignored when the dialog cannot be shown
                }
            }
        }
        return enabled;
    }

    /**
     * Captures the current mobile data and Wi-Fi state in AppPrefs before turning both off;
     * capturing after the switch would store false and enableMobileData would then leave both off.
     */
    private void disableMobileData (boolean mobileDataOff) {
        if (mobileDataOff) {
            //Storing user mobile data setting
            boolean mobileDataPref = Util.isMobileDataEnabled(this.ctx);
            boolean wiFiPref = Util.isWiFiEnabled(this.ctx);
            AppPrefs prefs = new AppPrefs(this.ctx);
            prefs.setMobileData(mobileDataPref);
            prefs.setWiFi(wiFiPref);
            //Disabling Mobile Data and Wi-Fi
            Util.manageActivityOfMobileData(this.ctx, false);
            Util.manageActivityOfWiFi(this.ctx, false);
        }
    }

    /**
     * Restores the states captured by disableMobileData; runs only when the flag passed is true,
     * which stopProfile reads from the profile at stop time.
     */
    private void enableMobileData (boolean mobileDataOff) {
        if (mobileDataOff) {
            AppPrefs prefs = new AppPrefs(this.ctx);
            boolean mobileDataPref = prefs.isMobileData();
            boolean wiFiPref = prefs.isWiFi();
            Util.manageActivityOfMobileData(this.ctx, mobileDataPref);
            Util.manageActivityOfWiFi(this.ctx, wiFiPref);
        }
    }

    /**
     * Remembers the current master sync setting before switching it off; with syncOff false
     * neither the preference nor the setting changes.
     */
    private void disableAppSync (boolean syncOff) {
        if (syncOff) {
            // Making sure that we set the proper app preference first
            AppPrefs prefs = new AppPrefs(this.ctx);
            prefs.setUserDefaultSyncSettings(ContentResolver.getMasterSyncAutomatically());
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * Runs unconditionally at stop and applies whatever sync setting AppPrefs last stored,
     * replacing the true that stopProfile set just before.
     */
    private void restoreAppSync () {
        AppPrefs prefs = new AppPrefs(this.ctx);
        boolean userDefaultSetting = prefs.getUserDefaultSyncSettings();
        ContentResolver.setMasterSyncAutomatically(userDefaultSetting);
    }

    /**
     * Searches from time 1 with an effectively unbounded limit but only for active events of the
     * blocked and emulated types plus killed apps; SentSmsEvent and the start and stop markers are
     * left out.
     */
    private boolean hasAnyActiveEvent () {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        classes.add(BlockedCallEvent.class);
        classes.add(BlockedSmsEvent.class);
        classes.add(KilledAppEvent.class);
        classes.add(BlockedCallPrivateEvent.class);
        classes.add(BlockedSmsPrivateEvent.class);
        classes.add(EmulatedCallEvent.class);
        classes.add(EmulatedSmsEvent.class);
        classes.add(EmulatedCallPrivateEvent.class);
        classes.add(EmulatedSmsPrivateEvent.class);
        return this.getEvents(classes.toArray(new Class[classes.size()]), 1L , String.valueOf(Long.MAX_VALUE), true).size() > 0;
    }

    /**
     * Expects the search result as a JSON object whose events array holds strings, each itself a
     * JSON object whose type field Util.getEvent uses to build the matching BaseEvent. An empty
     * array yields an empty list.
     */
    private List<BaseEvent> getEvents(Class<?> [] classes, long startTime, String limit, boolean onlyActiveEvents){
        Log.d(TAG, "getEvents");
        // Logging only; the loop has no effect on the search.
        for (Class<?> clazz : classes) {
        	Log.d(TAG, "looking for class " + clazz.getCanonicalName() + " == " + clazz.getSimpleName());
        }
        String events = new EventProvider(this.ctx).search(classes, startTime,
                onlyActiveEvents, null, null, limit);
		List<BaseEvent> persistedEvents = new ArrayList<BaseEvent>();
        try {
            JSONObject topLevelEvents = new JSONObject(events);
            JSONArray jEvents = topLevelEvents.getJSONArray("events");
            String event;
            String eventModel;
            for (int i = 0; i < jEvents.length(); i++) {
                event = jEvents.getString(i);
                Log.d(TAG, "event to parse: " + event);
                eventModel = new JSONObject(event).getString("type");
                persistedEvents.add(Util.getEvent(event, eventModel));
            }
        } catch (JSONException e) {
            Log.w(TAG, "Could not parse event: " + events);
            // Any JSON error aborts the whole call: events parsed so far are dropped and
            // SearchEventException carries the parser message.
            throw new SearchEventException("Can not parse got events as json from database " + e.getMessage());
        }
        return persistedEvents;
    }

    /**
     * Every full profile write in this class goes through here, with a fresh ProfileProvider each
     * time.
     */
    private void saveProfile(Profile profile) {
    	Log.d(TAG, "saveProfile");
        new ProfileProvider(this.ctx).saveProfile(profile);
    }

    @Override
    public Profile getProfile () {
        // Nearly every method above starts here, so all of them act on whatever profile
        // GlobalContext's cache holds.
        return GlobalContext.getCtx().getProfileFromCache();
    }

    @Override
    public Profile getProfile (long profileId) {
        // Loads by id through ProfileProvider, bypassing the cache; the provider is built on
        // GlobalContext's context instead of this proxy's.
        ProfileProvider pp = new ProfileProvider(GlobalContext.getCtx());
        return pp.get(profileId);
    }

    @Override
    public ExecutorService getExecutorService () {
        // Created on first use and reused afterwards; with a single thread, submitted tasks run
        // one after another in submission order. Each proxy instance has its own pool.
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(1);
        }
        return this.executor;
    }
}
