/*
 * Mutable settings record for one profile: name, reply message, on/off switches, a Blockages
 * object, and two string sets (contact keys and package names) that are exempt. The nested enums
 * turn stored integer ids, or for EndSound a scheme string, back into values, and fall back to a
 * DEFAULT constant when nothing matches. createProfile builds a fresh profile carrying the unsaved
 * id, and reset restores most switches to a fixed preset. Most setters return this so calls can be
 * chained. The derived checks shouldAutoReply, notificationsBlocked and doesCommBlocking combine
 * the stored fields instead of storing their own state.
 */
package co.oblatia.lifestyle.core.profile;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Profile {

    /**
     * Sentinel id for a profile not yet given a real id; createProfile starts with it and
     * isUnsaved tests against it.
     */
    private static final int UNSAVED_PROFILE_ID = -1;

    public static final String TAG = "PROFILE";

    private static final boolean DEFAULT_ACCEPT_UNKNOWN = false;
    private static final boolean DEFAULT_IS_MOBILE_DATA_OFF = false;
    private static final boolean DEFAULT_IS_SOFT_BLOCK = false;
    private static final boolean DEFAULT_IS_APP_BLOCK_ACTIVE = true;
    private static final boolean DEFAULT_BLOCK_SYSTEM_APPS = false;
    private static final boolean DEFAULT_IS_NOTIFICATIONS_OFF = true;

    /**
     * Package-private so code in this package can assign it directly; equals and hashCode depend
     * on this value alone.
     */
    long id = UNSAVED_PROFILE_ID;

    private String name;
    private boolean isMobileDataOff;
    private boolean isSoftblock;
    private boolean appBlockActive;
    private boolean blockSystemApps;
    private boolean isNotificationOff;
    private Blockages blockages;
    private String replyMsg;
    private PersistenceLevel persistenceLevel;
    private RingtoneLevel ringtoneLevel;
    private AutoReplyLevel autoreplyLevel;
    private EndSound endSound;
    /**
     * Filled only through addWhitelistContact and removeWhitelistContact; the getter hands out
     * this live set, so edits made through it change the profile.
     */
    private Set<String> allowedContacts;
    private Set<String> allowedApps;
    private boolean acceptUnknownCalls;
    /**
     * Package-private with no setter in this class; it starts false and isTemporary only reads it.
     */
    boolean temporary;

    private int lastKnownPeriod = 15;

    /**
     * Stored as the integer id; get maps it back, so an id outside 1 to 5, such as 9, comes back
     * as LONG_PRESS.
     */
    public static enum PersistenceLevel {

        LONG_PRESS(1), CABLE_AND_LONG_PRESS(2), NO_EXIT(3), ONE_MIN_DELAY(4), LONG_DELAY(5);

        public final int id;

        PersistenceLevel(int id) {
            this.id = id;
        }

        /**
         * Linear scan over values(); the first enum whose id matches wins, and an unmatched id
         * returns DEFAULT rather than null.
         */
        public static PersistenceLevel get(int id) {
            for(PersistenceLevel lvl : values())
                if(lvl.id == id)
                    return lvl;
            return DEFAULT;
        }

        public static PersistenceLevel DEFAULT = LONG_PRESS;
    }

    public static enum RingtoneLevel {
        NORMAL(1), VIBRATE(2), MUTED(3);

        public final int id;

        RingtoneLevel(int id) {
            this.id = id;
        }

        /**
         * Same lookup rule as PersistenceLevel.get; for example get(0) yields NORMAL.
         */
        public static RingtoneLevel get(int id) {
            for(RingtoneLevel lvl : values())
                if(lvl.id == id)
                    return lvl;
            return DEFAULT;
        }

        public static final RingtoneLevel DEFAULT = NORMAL;
    }

    public static enum AutoReplyLevel {
        ALL(1), ONLY_MOBILE(2), ONLY_KNOWN(3), KNOWN_AND_MOBILE(4), OFF(5);

        public final int id;

        AutoReplyLevel(int id) {
            this.id = id;
        }

        /**
         * An unknown id yields ONLY_MOBILE, which differs from the OFF level that createProfile
         * sets.
         */
        public static AutoReplyLevel get(int id) {
            for(AutoReplyLevel lvl : values())
                if(lvl.id == id)
                    return lvl;
            return DEFAULT;
        }

        public static final AutoReplyLevel DEFAULT = ONLY_MOBILE;
    }

    /**
     * Carries both an int id and a string scheme; toString returns the scheme, so
     * parse(sound.toString()) gives back the same constant.
     */
    public static enum EndSound {
        Nothing(0, "nothing"), Vibrate(1, "vibrate");

        public final int id;
        public final String scheme;

        EndSound(int id, String scheme) {
            this.id = id;
            this.scheme = scheme;
        }

        public static EndSound get(int id) {
            for(EndSound sound : values())
                if(sound.id == id)
                    return sound;
            return DEFAULT;
        }

        /**
         * Calls equals on the constant's scheme, so a null str just fails to match and returns
         * DEFAULT (Vibrate).
         */
        public static EndSound parse(String str) {
            for (EndSound sound : values())
                if (sound.scheme.equals(str))
                    return sound;
            return DEFAULT;
        }

        @Override
        public String toString() {
            return scheme;
        }

        public static final EndSound DEFAULT = Vibrate;
    }

    /**
     * Parallel to autoReplyStringRes: index i of that array labels autoReplyLevels[i], so both
     * must keep the same length and order; OFF is not offered here.
     */
    public static final AutoReplyLevel[] autoReplyLevels = new AutoReplyLevel[] { AutoReplyLevel.ONLY_MOBILE, AutoReplyLevel.ONLY_KNOWN, AutoReplyLevel.KNOWN_AND_MOBILE, AutoReplyLevel.ALL };
    public static final int[] autoReplyStringRes = new int[] { R.string.prefs_auto_reply_only_mobile, R.string.prefs_auto_reply_only_known, R.string.prefs_auto_reply_known_and_mobile, R.string.prefs_auto_reply_all };

    /**
     * Both sets always start empty no matter what is passed; the enum and Blockages arguments are
     * stored as given, without null checks.
     */
    Profile(long id, String name, boolean isMobileDataOff,
            boolean isSoftblock, boolean appBlockActive, Blockages blockages,
            String replyMsg, PersistenceLevel persistenceLevel,
            RingtoneLevel ringtoneLevel, AutoReplyLevel autoreplyLevel, EndSound endSound, boolean isNotificationOff, boolean acceptUnknown, boolean blockSystemApps) {
        super();
        this.id = id;
        this.name = name;
        this.isMobileDataOff = isMobileDataOff;
        this.isSoftblock = isSoftblock;
        this.appBlockActive = appBlockActive;
        this.blockages = blockages;
        this.replyMsg = replyMsg;
        this.endSound = endSound;
        this.blockSystemApps = blockSystemApps;

        this.allowedContacts = new HashSet<>();
        this.allowedApps = new HashSet<>();
        this.persistenceLevel = persistenceLevel;
        this.ringtoneLevel = ringtoneLevel;
        this.autoreplyLevel = autoreplyLevel;
        this.isNotificationOff = isNotificationOff;
        this.acceptUnknownCalls = acceptUnknown;
    }

    /**
     * New profiles get no blockages, app blocking on, notifications off, ONE_MIN_DELAY
     * persistence, VIBRATE ringtone and auto-reply OFF.
     */
    static Profile createProfile(String baseName, String baseReplyMsg) {
        return new Profile(UNSAVED_PROFILE_ID, baseName, DEFAULT_IS_MOBILE_DATA_OFF, DEFAULT_IS_SOFT_BLOCK, DEFAULT_IS_APP_BLOCK_ACTIVE, new Blockages(false, false, false), baseReplyMsg, PersistenceLevel.ONE_MIN_DELAY, RingtoneLevel.VIBRATE, AutoReplyLevel.OFF, EndSound.DEFAULT, DEFAULT_IS_NOTIFICATIONS_OFF, DEFAULT_ACCEPT_UNKNOWN, DEFAULT_BLOCK_SYSTEM_APPS);
    }

    public boolean isTemporary() { return temporary; }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Profile setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isMobileDataOff() {
        return isMobileDataOff;
    }

    public Profile setMobileDataOff(boolean isMobileDataOff) {
        this.isMobileDataOff = isMobileDataOff;
        return this;
    }

    public boolean isSoftblock() {
        return isSoftblock;
    }

    public Profile setSoftblock(boolean isSoftblock) {
        this.isSoftblock = isSoftblock;
        return this;
    }

    public Blockages getBlockages() {
        return blockages;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public Profile setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
        return this;
    }

    public PersistenceLevel getPersistenceLevel() {
        return persistenceLevel;
    }

    public Profile setPersistenceLevel(PersistenceLevel persistenceLevel) {
        this.persistenceLevel = persistenceLevel;
        return this;
    }

    public RingtoneLevel getRingtoneLevel() {
        return ringtoneLevel;
    }

    public Profile setRingtoneLevel(RingtoneLevel ringtoneLevel) {
        this.ringtoneLevel = ringtoneLevel;
        return this;
    }

    public AutoReplyLevel getAutoreplyLevel() {
        return autoreplyLevel;
    }

    public Profile setAutoreplyLevel(AutoReplyLevel autoreplyLevel) {
        this.autoreplyLevel = autoreplyLevel;
        return this;
    }

    public EndSound getEndSound() {
        return endSound;
    }

    public Profile setEndSound(EndSound es) {
        this.endSound = es;
        return this;
    }

    public boolean systemAppsBlocked() {
        return blockSystemApps;
    }

    /**
     * Can only turn the flag on; nothing in this class clears it again.
     */
    public Profile setBlockSystemApps() {
        Log.d(TAG, "setBlockSystemApps");
        this.blockSystemApps = true;
        return this;
    }

    /**
     * True when notifications are switched off, or when sync is blocked and mobile data is off
     * together; sync blocked with mobile data on and notifications on gives false.
     */
    public boolean notificationsBlocked() {
        return (getBlockages().isSyncBlocked() && isMobileDataOff())
                || isNotificationOff();
    }

    public boolean isNotificationOff() {
        return isNotificationOff;
    }

    public Profile setNotificationOff(boolean isNotificationOff) {
        this.isNotificationOff = isNotificationOff;
        return this;
    }

    public boolean isUnsaved() {
        return id == UNSAVED_PROFILE_ID;
    }

    public Set<String> getAllowedContacts() {
        return allowedContacts;
    }

    /**
     * A plain HashSet lookup, so keys must match exactly; a null key is accepted and is found only
     * if null was added.
     */
    public boolean isContactAllowed(String lookupKey) {
        return allowedContacts.contains(lookupKey);
    }

    public void addWhitelistContact(String lookupKey) {
        allowedContacts.add(lookupKey);
    }

    public void removeWhitelistContact(String lookupKey) {
        allowedContacts.remove(lookupKey);
    }

    public void setAcceptUnknownCalls(boolean acceptUnknownCalls) {
        this.acceptUnknownCalls = acceptUnknownCalls;
    }

    public boolean acceptUnknownCalls() {
        return acceptUnknownCalls;
    }

    public void setAppBlockActive(boolean appBlockActive) {
        this.appBlockActive = appBlockActive;
    }

    public boolean isAppBlockActive() {
        return appBlockActive;
    }

    public Set<String> getAllowedApps() {
        return allowedApps;
    }

    public boolean isAppAllowed(String packageName) {
        return allowedApps.contains(packageName);
    }

    public void addAllowedApp(String packageName) {
        allowedApps.add(packageName);
    }

    public void removeAllowedApp(String packageName) {
        allowedApps.remove(packageName);
    }

    /**
     * Decides from the stored level and the two caller facts; for example KNOWN_AND_MOBILE with an
     * allowed contact that is not mobile returns false. A null autoreplyLevel makes the switch
     * throw NullPointerException.
     */
    public boolean shouldAutoReply(boolean isContactAllowed, boolean isMobile) {
        switch (this.autoreplyLevel) {
            case OFF: return false;
            case ONLY_KNOWN: return isContactAllowed;
            case ONLY_MOBILE: return isMobile;
            case KNOWN_AND_MOBILE: return isContactAllowed && isMobile;
            case ALL: return true;
            default: return false;
        }
    }

    /**
     * Looks only at calls and SMS; a profile that blocks sync alone returns false here.
     */
    public boolean doesCommBlocking() {
        return blockages.isCallBlocked() || blockages.isSmsBlocked();
    }

    public boolean isCallBlocked() { return blockages.isCallBlocked(); }

    public boolean isSmsBlocked() { return blockages.isSmsBlocked(); }

    public boolean isSyncBlocked() { return blockages.isSyncBlocked(); }

    /**
     * Matches equals by hashing only the id, so changing id while the profile sits in a hash-based
     * collection leaves it stored under the old hash.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    /**
     * Equality is by id alone, so two distinct unsaved profiles, both holding the sentinel id, are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof Profile && ((Profile) o).id == this.id;
    }

    /**
     * Returns the name as is, which is null if the profile was built with a null name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Unlike createProfile, this blocks calls, SMS and sync and sets auto-reply to ONLY_MOBILE. It
     * leaves id, name, reply message, both allowed sets and blockSystemApps untouched. It builds a
     * new Blockages, so a reference obtained earlier from getBlockages no longer affects this
     * profile.
     */
    public void reset() {
        isMobileDataOff = false;
        isSoftblock = false;
        appBlockActive = true;
        blockages = new Blockages(true, true, true);
        endSound = EndSound.DEFAULT;
        persistenceLevel = PersistenceLevel.ONE_MIN_DELAY;
        ringtoneLevel = RingtoneLevel.VIBRATE;
        autoreplyLevel = AutoReplyLevel.ONLY_MOBILE;
        isNotificationOff = true;
        acceptUnknownCalls = false;
    }
}
