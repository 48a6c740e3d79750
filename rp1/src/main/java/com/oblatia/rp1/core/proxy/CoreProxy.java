/*
 * Declares the single entry point the UI uses for the core: reading, starting, stopping, selecting
 * and deleting profiles, pushing one setting change at a time through the update methods, reading
 * calendar, contact and app data, and editing the whitelist and blacklist. Callers get an instance
 * from CoreProxyFactory, which builds a new implementation on each call. Every method here is
 * abstract, so how values are stored and when changes take effect depends on the implementing
 * class.
 */
package com.oblatia.rp1.core.proxy;

import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.calendar.CalendarDetails;
import com.oblatia.rp1.core.calendar.CalendarEventDetails;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.profile.dto.WhiteList;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 
 * API for the core component. Provides all methods the UI components should
 * access.
 * 
 */
public interface CoreProxy {

	/**
	 * Interface fields are implicitly public, static and final, so this is one shared constant
	 * that any implementer or caller can read.
	 */
	final static int ACTIVITY_RESULT_NOTIFICATION_HANDLING = 101;

	// -----------------------------------
	// Profile
	boolean isProfileActive();

	long getProfileStartTime();

	long getProfileEndTime();

	long getProfileId();

	String getProfileName();

	Profile getProfile();

	Profile getProfile(long profileId);
	
	List<Profile> getProfiles();

	Profile.AutoReplyLevel getAutoreplyLevel();

	String getAutoReplyMessage();

	Profile.PersistenceLevel getPersistenceLevel();

	Profile.RingtoneLevel getRingtoneLevel();

	boolean isCallBlocked();

	boolean isSmsBlocked();

	boolean isSyncBlocked();

	boolean isNotificationOff();

	boolean isMobileDataOff();

	boolean isSoftblock();

	void startProfile(long startTime, long endTime);

	boolean stopProfile();

	void selectProfile(final Profile profile);

	void deleteProfile(final Profile profile);

	// -----------------------------------
	// Profile update

	void updateProfileNameChanged(final String name);

	/**
	 * Each update method in this group takes a single new value for one profile setting.
	 */
	void updateProfileStartTimeChanged(final long startTime);

	void updateProfileEndTimeChanged(final long endTime);

	void updateProfileOnAutoreplyLevelChanged(final Profile.AutoReplyLevel autoReplyLevel);

	void updateProfileReplyMessageChanged(final String replyMessage);

	void updateProfileOnPersistenveLevelChanged(final Profile.PersistenceLevel level);

	void updateProfileOnNotificationOffChanged(final boolean isNotificationOff);

	void updateProfileOnMobileDataChanged(final boolean isMobileOff);

	void updateProfileOnSoftblockChanged(final boolean isSoftblock);

	void updateProfileOnBlockCallsChanged(final boolean isBlockCalls);

	void updateProfileOnBlockSmsChanged(final boolean isBlockSms);

	void updateProfileOnBlockSyncChanged(final boolean isBlockSync);

	void updateProfileOnRingtoneLevelChanged(final Profile.RingtoneLevel ringtoneLevel);

	// -----------------------------------
	// Calendar
	List<CalendarDetails> getCalendarDetails();

	List<CalendarEventDetails> getCalendarEventDetails(long calendarId);

	List<BaseEvent> getEvents(int eventId);
	
	boolean isEventMarkedAsRead(long eventId);
	
	void markEvent(long eventId, boolean marked);
	
	/**
	 * Takes a from/until range as longs and a calendar id, and answers only whether matching event
	 * details exist without returning them.
	 */
	boolean hasCalendarEventDetails(final long from, final long until,
			final long calendar);

	boolean isCalendarAutoStart();

	boolean isCalendarBusyEvent();

	boolean isCalendarWeekend();

	boolean isCalendarWeekday();

	boolean isCalendarConfirmation();

	int getCalendarUntilMinute();

	int getCalendarUntilHour();

	int getCalendarFromMinute();

	int getCalendarFromHour();

	String getCalendarKeyword();

	Integer getCalendarListSize();

	void addCalendarToList(Long id);

	void removeFromCalendarList(Long id);

	// ----------------------------------
	// Calendar update

	void updateWhenCalendarFromTimeChanged(final int hour, final int minute);

	/**
	 * The from and until times are passed and read back as separate hour and minute ints rather
	 * than as one timestamp.
	 */
	void updateWhenCalendarUntilTimeChanged(final int hour, final int minute);

	void updateWhenCalendarKeywordChanged(final String keyword);

	void updateWhenCalendarConfirmationChanged(final boolean isConfirmation);

	void updateWhenCalendarAutoStartChanged(final boolean isAutoStart);

	void updateWhenCalendarBusyEventChanged(final boolean isBusyEvent);

	void updateWhenCalendarWeekendChanged(final boolean isWeekend);

	void updateWhenCalendarWeekdayChanged(final boolean isWeekday);

	// ----------------------------------
	// Contact

	List<Contact> getContacts();

	List<Contact> getFavoriteContacts();

	// ----------------------------------
	// Contact update

	List<String> getWhiteListedNumbers();

	void addContactToWhiteList(Contact contact);

	void addAllContactsToList(final List<Contact> cons);

	void removeContactFromWhiteList(Contact contact);

	void removeAllContactsFromList();

	// ----------------------------------
	// App

	List<App> getInstalledApps();

	List<App> getRecentApps();

	void addAppToBlackList(App app);

	void removeAppFromBlackList(App app);

	// ----------------------------------
	// Misc
	void updateProfileOnContactListChanged(boolean active);

	void updateProfileOnAppListChanged(boolean active);

	boolean isContactListBlockActive();

	boolean isAppListBlockActive();

	BlackList getBlackList();

	/**
	 * The returned WhiteList's getList exposes its live set, whereas BlackList.getList returns a
	 * copy, so only the whitelist can be edited through the set it returns.
	 */
	WhiteList getWhiteList();

	/**
	 * Hands out an ExecutorService for callers to submit background work to.
	 */
	ExecutorService getExecutorService();

	boolean confirmNotificationHandling();

}
