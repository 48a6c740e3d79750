package com.oblatia.rp1.analytics;

import android.app.Activity;
import android.content.Context;

import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.profile.Profile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracking sink for screens, profiles, warnings and errors. AnalyticsFactory hands out one shared
 * instance, so callers get it from getAnalytics() rather than constructing their own.
 */
public interface Analytics {

	/**
	 * Activity is about to start, with extra event data. The Google-only implementation ignores
	 * evData. The combined implementation attaches it as "ev_data" unless it is null.
	 */
	public void startActivity(Activity activity, HashMap<String, Object> evData);

	/**
	 * Activity is about to start.
	 * 
	 * @param activity
	 *            Context activity
	 */
	public void startActivity(Activity activity);

	/**
	 * Activity is about to stop.
	 * 
	 * @param activity
	 *            Context activity
	 */
	public void stopActivity(Activity activity);

	/**
	 * A Profile has ended.
	 *
	 * @param context         context
	 * @param ownerId         the profile id
	 * @param profileName     the name of the profile
	 * @param plannedPeriod   the planned period in milliseconds
	 * @param unusedPeriod    the unused section of the planned period in milliseconds
	 *                        if the profile was cancelled before the planned end
	 * @param blockedEvents   blocked events
	 * @param whiteContacts   number of contacts on white list
	 * @param apps            number of blocked Applications
	 * @param whiteApps       number of blocking exceptions (apps)
	 * @see AnalyticsGoogle#profileEnded
	 */
    public void profileEnded(Context context, long ownerId, String profileName, long plannedPeriod, long unusedPeriod,
                             List<BaseEvent> blockedEvents, int contacts, int whiteContacts, int apps, int whiteApps,
                             Profile.PersistenceLevel persistenceLevel, boolean blockIncomingCalls, boolean muteIncomingSMS,
                             boolean softBlock, Profile.AutoReplyLevel autoReplyLevel, boolean disableAppNotifications,
                             boolean blockAccessToApps, boolean isCalendarAutoStart);

    /**
     * A Profile has ended.
     *
     * @param context         context
     * @param profile profile
     */
    public void profileEnded(final Context context, final Profile profile);

	/**
	 * Log a Error message.
	 * 
	 * @param Action
	 *            A Action name e.g. "assert"
	 * @param msg
	 *            the message e.g. "x is incorrect"
	 */
	public void error(String Action, Object msg, Map<String, Object> evData);

	/**
	 * A fragment became visible. The tag is sent unchanged as the screen name.
	 */
	public void startFragment(String tag);
	
	
	/**
	 * A profile was started. activity names where it was started from, and evData may be null.
	 */
	public void startProfile(String activity, Map<String, Object> evData);

	/**
	 * Change enable/disable status of analytics.
	 * 
	 * @param logStmts
	 *            on() or off()
	 */
	public void setAnalyticsStatus(boolean logStmts);

	/**
	 * Returns the enable/disable status of analytics.
	 * 
	 * @return whether analytics enabled or disabled
	 */
	public boolean getAnalyticsStatus();

	/**
	 * Returns true if the current phone belongs to a team member -> e.g.
	 * testing.
	 * 
	 * @return whether the current phone belongs to a team member
	 */
	public boolean isTeamMember();

    /**
     * Log a warning message.
     *
     * @param msg the message
     */
    public void warning(final String msg);

    /**
     * Log a exception.
     *
     * @param msg description
     * @param tr  throwable exception
     */
    public void exception(final String msg, final Throwable tr);

    /**
     * Log a exception.
     *
     * @param tr throwable exception
     */
    public void exception(final Throwable tr);

}
