/*
 * Tracks device, app and licence conditions as bit flags packed into one static int that every
 * caller shares. Each Event constant pairs a value with a mask, and writes go through the private
 * set, which clears the masked bits and ORs in the value. initialize samples the system services
 * once to seed most flags, and onEvent or the public set overloads keep them current afterwards.
 * explainState and asHexString turn the same int into readable codenames or hex for logging.
 */
package co.oblatia.lifestyle.core.ctx;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.receiver.OfftimeAdminReceiver;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import com.android.internal.telephony.ITelephonyFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PhoneState {

	/**
	 * Holds every flag below; it starts at 0 and changes only through the set overloads and
	 * onEvent.
	 */
	private static int state;

	/**
	 * initialize sets this when the signing certificate hash from getSignatureHash equals the
	 * release_hash string resource.
	 */
	public static final int CORRECT_SIGNATURE =   0x0200_0000;

	// License global bits
	public static final int LOCALE_TYPE_FULL    = 0x0800_0000 ;
	public static final int LOCALE_TYPE_HALF    = 0x1000_0000 ;
	/**
	 * Two-bit group; neither Event nor initialize writes these bits, so they change only through
	 * the public set(int, boolean).
	 */
	public static final int LOCALE_TYPE_MASK    = LOCALE_TYPE_FULL| LOCALE_TYPE_HALF;

	// PRO (proy) vs not-PRO modes
	public static final int PRO_ACCESS =      0x0040_0000 ;
	public static final int IS_PRO =          0x0080_0000 ;
	/**
	 * Covers both licence bits, so one mask test reads the whole pro state.
	 */
	public static final int PRO_STATE_MASK =  PRO_ACCESS | IS_PRO;

	// Set when a PIN is stored in the global settings
	public static final int PASSWD_PROTECTED =  0x0020_0000 ;

    public static final int INSTALLED_FROM_STORE = 0x0100_0000;

	public static final int OFFTIME_LOCKED =  0x0010_0000 ;

	// Tells if we have acquired USER USE STATS permission
	public static final int USAGE_STATS_ACCESS = 0x0000_4000;

	// Records whether the device has telephony at all
	public static final int HAS_TELEPHONY =   0x0000_1000 ;

	public static final int WIFI_ENABLED =    0x0000_0800 ;

	// Is device MASTER SYNC ON ?
	public static final int MASTER_SYNC_ON =  0x0000_2000 ;

	public static final int DATA_CONNECTED =  0x0000_0200 ;

	public static final int SIM_READY =       0x0000_0100 ;

	public static final int NET_CONNECTIVITY = 0x0000_0010 ;

	// Is the system reporting that storage is getting low
	public static final int STORAGE_LOW =     0x0000_0020 ;

	public static final int POWER_CONNECTED = 0x0000_0008 ;

	public static final int DREAMING_ON =     0x0000_0004 ;

	public static final int USER_INACTIVE =   0x0400_0000 ;

	public static final int DEVICE_ADMIN =   0x2000_0000 ;

	// SCREEN ON vs LOCKED vs OFF
	public static final int SCREEN_LOCKED =    0x0001 ;
	public static final int SCREEN_OFF =       0x0002 ;

	/**
	 * Neither bit set means the screen is on, which is why ScreenOn writes 0 under this mask.
	 */
	public static final int SCREEN_STATE_MASK =       (SCREEN_LOCKED | SCREEN_OFF);

	// Ringer mode: silent (no bits) / vibrate / ring
	public static final int RINGER_VIBRATE =  0x0000_0040 ;
	public static final int RINGER_RING =     0x0000_0080 ;
	public static final int RINGER_MASK =     (RINGER_RING|RINGER_VIBRATE) ;

	public static final int BIT_10_RESERVED =   0x0000_0400 ;

	// highest bit of the int
	public static final int PROFILE_RUNNING =   0x8000_0000 ;

	public static final int BIT_30_RESERVED =   0x4000_0000 ;

	public static int getState() {
		return state;
	}


	/**
	 * Each constant is a (bits, mask, codename) triple, and a pair such as ScreenOff and ScreenOn
	 * shares a mask so that one replaces the other. Constants with bits 0 stand for the cleared
	 * case, and their codename is printed whenever the masked bits are all zero.
	 */
	public enum Event {
        DreamOn             (DREAMING_ON,           DREAMING_ON, "drmo"),
		DreamOff            (0,                     DREAMING_ON, "drmf"),

		ScreenOff           (SCREEN_OFF,            SCREEN_STATE_MASK, "scrf"),
		ScreenLocked        (SCREEN_LOCKED,         SCREEN_STATE_MASK, "scrl"),
		ScreenOn            (0,                     SCREEN_STATE_MASK, "scro"),

        PowerConnected      (POWER_CONNECTED,       POWER_CONNECTED,     "pwrc"),
        PowerDisconnected   (0,                     POWER_CONNECTED,     "pwrd"),

        NetConnectivity      (NET_CONNECTIVITY,     NET_CONNECTIVITY,    "netc"),
        NoNetConnectivity    (0,                    NET_CONNECTIVITY,    "netn"),

        RingerMute          (0,                     RINGER_MASK,               "rngm"),
        RingerVibrate       (RINGER_VIBRATE,        RINGER_MASK,               "rngv"),
        RingerRing          (RINGER_RING,           RINGER_MASK,               "rngr"),

		StorageOk           (0,                         STORAGE_LOW,         "stgo"),
        StorageLow          (STORAGE_LOW,               STORAGE_LOW,         "stgl"),

        SIMReady            (SIM_READY,                 SIM_READY,                 "simr"),
        SIMUnavailable      (0,                         SIM_READY,                 "simu"),

        DataConnected       (DATA_CONNECTED,            DATA_CONNECTED,            "dtac"),
        DataNotConnected    (0,                         DATA_CONNECTED,            "dtan"),

        WifiEnabled         (WIFI_ENABLED,               WIFI_ENABLED,              "wife"),
        WifiDisabled        (0,                          WIFI_ENABLED,              "wifd"),

        HasTelephony        (HAS_TELEPHONY,              HAS_TELEPHONY,             "tely"),
        NoTelephony         (0,                          HAS_TELEPHONY,             "teln"),

		MasterSyncOn        (MASTER_SYNC_ON,            MASTER_SYNC_ON,            "syno"),
		MasterSyncOff       (0,                         MASTER_SYNC_ON,            "synf"),

        IsPro               (PRO_STATE_MASK,            IS_PRO,                      "proy"),
        HasProAccess        (PRO_STATE_MASK,            PRO_ACCESS,                  "proa"),
        NoProAccess         (PRO_STATE_MASK,            PRO_ACCESS,                  "pron"),

        FromStore           (INSTALLED_FROM_STORE,      INSTALLED_FROM_STORE,        "stro"),
        NotFromStore        (0,                         INSTALLED_FROM_STORE,        "strn"),

        CorrectSignature    (CORRECT_SIGNATURE,         CORRECT_SIGNATURE,           "sigc"),
        IncorrectSignature  (0,                         CORRECT_SIGNATURE,           "sigi"),

		UserInactive        (USER_INACTIVE,             USER_INACTIVE,               "acti"),
		UserActive          (0,                         USER_INACTIVE,               "acta"),

		ProfileRunning      (PROFILE_RUNNING,             PROFILE_RUNNING,           "prfr"),
		ProfileNotRunning   (0,                           PROFILE_RUNNING,           "prfn"),

		// Android device admin true/false
		DeviceAdmin        (DEVICE_ADMIN,                 DEVICE_ADMIN,              "admo"),
		DeviceNotAdmin     (0,                            DEVICE_ADMIN,              "admn"),

		// identifies if we have a password protecting the unlock of Offtime
        PasswordProtected              (PASSWD_PROTECTED,       PASSWD_PROTECTED,      "pass"),
        NotPasswordProtected           (0,                      PASSWD_PROTECTED,      "pasn"),

		OfftimeLocked                  (OFFTIME_LOCKED,         OFFTIME_LOCKED,        "lock"),
		OfftimeUnlocked                (0,                      OFFTIME_LOCKED,        "locn"),

		UsageStatsAccess                (USAGE_STATS_ACCESS,     USAGE_STATS_ACCESS,        "usao"),
		NoUsageStatsAccess              (0,     					 USAGE_STATS_ACCESS,        "usan"),

		;

        final int bits;
        final int mask;
        private String codename;

        Event(int bits, int mask, String codename) {
            this.bits = bits;
            this.mask = mask;
            this.codename = codename;
        }
    }

    public static String explainState() {
    	return explainState(state);
    }

	/**
	 * An event is listed when the state masked by its mask equals its bits, so cleared flags also
	 * show their "off" codename. For state 0x88 the output includes pwrc and rngr, plus off names
	 * such as drmf, scro and simu.
	 */
	public static String explainState(int arbitraryState) {
		StringBuilder examine = new  StringBuilder();
		examine.append("Phone State:");
		for(PhoneState.Event event: PhoneState.Event.values()) {
			if ((event.mask & arbitraryState) == event.bits) {
				examine.append(' ').append(event.codename);
			}
		}
        return examine.toString();
	}

    /**
     * Java binds & tighter than |, so this is (state & ~mask) | bits. With state 0x80 (ring),
     * set(0x40, RINGER_MASK) gives 0x80 & ~0xC0 = 0, then | 0x40 = 0x40, meaning vibrate.
     */
    private static void set(int bits, int mask) {
        state = state & ~mask | bits;
    }

    /**
     * With false, the whole mask is cleared rather than just the event's bits. set(ScreenLocked,
     * false) therefore clears both screen bits, which is the same as ScreenOn.
     */
    public static void set(Event ev, boolean value) {
        set(value ? ev.bits : 0, ev.mask);
    }

	/**
	 * Only for single-bit flags, because the bit doubles as its own mask.
	 */
	public static void set(int bit, boolean value) {
		set(value ? bit : 0, bit);
	}

    /**
     * Applies the event's bits exactly, the same as set(event, true).
     */
    public static void onEvent(Event event) {
        set(event.bits, event.mask);
    }

    /**
     * Returns the raw masked bits, for example 0x80 for RINGER_MASK while ringing, rather than a
     * boolean.
     */
    public static int getBits(Event event) {
        return state & event.mask;
    }
    /**
     * For an event whose bits are 0, such as RingerMute, this is true when every masked bit is
     * clear.
     */
    public static boolean getBit(Event event) {
        return (state & event.mask) == event.bits;
    }

    /**
     * Pads to eight hex digits, so a state of 0x88 prints as [0x00000088].
     */
    public static String asHexString() {
        return String.format("[0x%08x]",getState());
    }


    /**
     * Each step overwrites only its own flag group, so flags not reached here keep their previous
     * values. Dreaming is cleared first because there is no query for it here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void initialize(Context ctx) {

	        PhoneState.set(Event.DreamOn, false);

	        final TelephonyManager telephony = ITelephonyFactory.getManager(ctx);

	        // With no telephony manager, the SIM and data bits are left unchanged.
	        if(telephony!= null) {
	            set(Event.SIMReady, telephony.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY);
	            set(Event.DataConnected, telephony.getDataState() == android.telephony.TelephonyManager.DATA_CONNECTED);
	        }

			final WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			set(Event.WifiEnabled, wifiManager.isWifiEnabled());

			final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any active network counts as connected; its type and its connected state are not
			// checked.
			boolean connected = connectivityManager.getActiveNetworkInfo() != null ;
			set(Event.NetConnectivity, connected);

			// Sticky broadcast: present only while storage is low
			Intent lowStorageIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
			// Registering a null receiver only reads the sticky intent, and no receiver stays
			// registered.
			if(lowStorageIntent != null) {
				set(Event.StorageLow, lowStorageIntent != null);
			}

			Intent batteryStatus = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if(batteryStatus!=null) {
				// A missing extra defaults to -1, which matches none of the three plug types and
				// so reads as not charging.
				int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB ||
						plugged == BatteryManager.BATTERY_PLUGGED_AC ||
						plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

				PhoneState.set(Event.PowerConnected, isCharging);
			}

			AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			if( audioManager != null) {
				// A ringer mode outside these three cases leaves the ringer bits as they were.
				switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
					PhoneState.onEvent(PhoneState.Event.RingerMute);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					PhoneState.onEvent(PhoneState.Event.RingerRing);
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					PhoneState.onEvent(PhoneState.Event.RingerVibrate);
					break;
				}
			}


			// isInteractive exists from API 20, so ScreenOn or ScreenOff replaces both screen
			// bits.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
				boolean isOn = pm.isInteractive();
				onEvent(isOn ? Event.ScreenOn : Event.ScreenOff);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				KeyguardManager myKM = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
				if (myKM.isKeyguardLocked())
					set(Event.ScreenLocked, true);
			}

			PackageManager packageManager = ctx.getPackageManager();
			boolean hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			PhoneState.set(Event.HasTelephony, hasTelephony);

	        // The device admin check is delegated to the receiver class.
	        PhoneState.set(Event.DeviceAdmin, OfftimeAdminReceiver.isDeviceAdmin(ctx));

			// compare the signing certificate hash with the release hash
			String signature = getSignatureHash(ctx);
			String prodhash = ctx.getString(R.string.release_hash);
			// If getSignatureHash fails, it returns an empty string, and the comparison uses that.
			boolean isCorrect = signature.equals(prodhash);
			PhoneState.set(Event.CorrectSignature, isCorrect);


			boolean fromStore = isInstalledFromStore(ctx);
			PhoneState.set(Event.FromStore, fromStore);

			boolean accountsSyncOn = ContentResolver.getMasterSyncAutomatically();
	        PhoneState.set(Event.MasterSyncOn, accountsSyncOn);


			// When there is no pro access, the pro bits are not written at all.
			if(AccessControl.hasProAccess()) {
				PhoneState.onEvent(AccessControl.isProUser() ? Event.IsPro : Event.HasProAccess);
			}


			// Any stored PIN, even an empty one, marks the app as both protected and locked. Both
			// bits follow the same value.
			boolean passwordProtected = GlobalSettingsPrefs.getInstance().getPIN() != null ;
			PhoneState.set(Event.PasswordProtected,passwordProtected );
			PhoneState.set(Event.OfftimeLocked, passwordProtected);

    }

	/**
	 * Hashes only the first signing certificate with the provider's "SHA" digest. The digest is
	 * Base64 encoded with flag 0 (DEFAULT), trimmed, and then Base64 encoded again, so the result
	 * must match release_hash in that doubly encoded form. On either caught exception, the empty
	 * initial key is returned.
	 */
	private static String getSignatureHash(Context ctx) {
		String key = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			MessageDigest sha = MessageDigest.getInstance("SHA");
			sha.update(info.signatures[0].toByteArray());
			key = Base64.encodeToString(sha.digest(),0).trim();
			key = Base64.encodeToString(key.getBytes(), 0).trim();
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) { }
		return key;
	}

	/**
	 * Treats any non-empty installer package name as a store install. A missing name, or any
	 * throwable while looking it up, yields false.
	 */
	private static boolean isInstalledFromStore(Context ctx) {
		// any known installer package counts as a store install
		try {
			final String vendor = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
			return !TextUtils.isEmpty(vendor) && true;
		} catch (Throwable ignore) { }
		return false;
	}
}
