/*
 * Holds shared string and int constants in nested interfaces whose fields are implicitly public
 * static final. They cover main-activity fragment tags, selector and event types, stat results and
 * modes, push actions, configuration and preference keys, keystore naming, request codes, input
 * patterns, intent extra keys, page addresses and package names. No method computes anything. The
 * values are only compared or passed along.
 */
package co.oblatia.kit.constants;

public class General_Constants {
    /**
     * Both this and DB_Constants.GENERAL.DB_VERSION are 2, but they are separate constants, so
     * raising one leaves the other unchanged.
     */
    public static final int BACKUP_VERSION = 2;

    /**
     * Each tag value repeats its constant name except SLOT_3.PROFILE_1, whose value is PROFILE, so
     * compare against the constant and not a string built from the name. Numeric suffixes also
     * repeat within a slot, as in STATS_DETAIL_2 and FEEDBACK_2, so they are not unique indices.
     */
    public interface FRAGMENTS_MAIN_ACT {
        interface SPECIAL {
            String GET_PRO_0 = "GET_PRO_0";
        }

        interface SLOT_1 {
            String OFFTIME_1 = "OFFTIME_1";
            String CREATE_BLOCKING_PROFILE_2 = "CREATE_BLOCKING_PROFILE_2";
            String VIEW_BLOCKING_PROFILE_3 = "VIEW_BLOCKING_PROFILE_3";
            String CONTACT_LIST_4 = "CONTACT_LIST_4";
            String APP_LIST_5 = "APP_LIST_5";

        }

        interface SLOT_2 {
            String SCHEDULE_1 = "SCHEDULE_1";
            String CREATE_EVENT_DAILY_2 = "CREATE_EVENT_DAILY_2";
            String EDIT_EVENT_DAILY_3 = "EDIT_EVENT_DAILY_3";
            String CREATE_EVENT_PUNCTUAL_4 = "CREATE_EVENT_PUNCTUAL_4";
            String EDITE_EVENT_PUNCTUAL_5 = "EDITE_EVENT_PUNCTUAL_5";
            String PARTICIPANT_LIST_6 = "PARTICIPANT_LIST_6";

        }

        interface SLOT_3 {
            String PROFILE_1 = "PROFILE";
            String STATS_1 = "STATS_1";
            String STATS_DETAIL_2 = "STATS_DETAIL_2";
            String FEEDBACK_2 = "FEEDBACK_2";
            String HELP_3 = "HELP_3";
            String EDIT_PROFILE_4 = "EDIT_PROFILE_4";
            String PHOTO_5 = "PHOTO_5";

        }

        interface SLOT_4 {
            String ABOUT_1 = "ABOUT_1";
            String BACKUP_2 = "BACKUP_2";
            String DAILY_LIMITS_3 = "DAILY_LIMITS_3";
            String EDIT_LIMITS_4 = "EDIT_LIMITS_4";
            String GENERAL_SETTINGS_5 = "GENERAL_SETTINGS_5";
            String EDIT_EMAIL_6 = "EDIT_EMAIL_6";

        }


    }

    /**
     * DAILY and PUNCTUAL hold the same strings as in EVENT_TYPE. MODO, MANUAl and SELECTED have no
     * EVENT_TYPE constant of equal value.
     */
    public interface PROFILE_SELECTOR_MODE {
        String DAILY = "DAILY";
        String PUNCTUAL = "PUNCTUAL";
        String MODO = "MODO";
        String MANUAl = "MANUAl";
        String SELECTED = "SELECTED";

    }

    public interface EVENT_TYPE {
        String DAILY = "DAILY";
        String PUNCTUAL = "PUNCTUAL";
        String MANUAL = "MANUAL";

    }

    /**
     * Values rise with completeness, so a larger int means a fuller result: PARTIAL (1) sits
     * between FAILURE (0) and COMPLETE (2).
     */
    public interface EVENT_STAT_RESULT {
        int FAILURE = 0;
        int PARTIAL = 1;
        int COMPLETE = 2;

    }
    /**
     * Consecutive ints starting at 0, one per period length, e.g. WEEKLY is 1 and YEARLY is 3.
     */
    public interface STATS_MODE{
        int DAILY = 0;
        int WEEKLY = 1;
        int MONTHLY = 2;
        int YEARLY = 3;
    }
    /**
     * The values swap word order against the constant names, EVENT_CHANGE for ACTION_CHANGE_EVENT
     * and EVENT_DELETE for ACTION_DELETE_EVENT, so match on the value.
     */
    public interface FIREBASE {
        String ACTION_NEWS = "NEWS";
        String ACTION_CHANGE_EVENT = "EVENT_CHANGE";
        String ACTION_DELETE_EVENT = "EVENT_DELETE";

    }

    /**
     * Each key's value equals its constant name. The nested interfaces below share names with some
     * of these keys minus the CONFIG_ prefix and list ints or strings under those names.
     */
    public interface CONFIG {
        String CONFIG_BLOCK_CALL_MODE = "CONFIG_BLOCK_CALL_MODE";
        String CONFIG_UNLOCK_MODE = "CONFIG_UNLOCK_MODE";
        String CONFIG_BLOCK_SCREEN_BG = "CONFIG_BLOCK_SCREEN_BG";
        String CONFIG_BLOCK_SCREEN_TEXT_STYLE = "CONFIG_BLOCK_SCREEN_TEXT_STYLE";
        String CONFIG_DND_MODE_LAST_CONFIG = "CONFIG_DND_MODE_LAST_CONFIG";
        String CONFIG_DND_MODE = "CONFIG_DND_MODE";
        String CONFIG_SILENCE_CALLS = "CONFIG_SILENCE_CALLS";
        String CONFIG_SILENCE_NOTIFICATIONS = "CONFIG_SILENCE_NOTIFICATIONS";
        String CONFIG_RECEIVE_NEWS = "CONFIG_RECEIVE_NEWS";
        String CONFIG_RECEIVE_NEWS_DATE = "CONFIG_RECEIVE_NEWS_DATE";

        /**
         * BLOCK_FIRST_n has the value n (1, 2 or 3), while BLOCK_ALL takes 0, the one value
         * outside that run.
         */
        interface BLOCK_CALL_MODE {
            int BLOCK_FIRST_1 = 1;
            int BLOCK_FIRST_2 = 2;
            int BLOCK_FIRST_3 = 3;
            int BLOCK_ALL = 0;

        }

        interface BLOCK_SCREEN_BG {
            String SELECTED_IMAGE = "SELECTED_IMAGE";
            String BG_DARK = "BG_DARK";
            String BG_LIGHT = "BG_LIGHT";
            String BG_IMAGE = "BG_IMAGE";

        }

        interface BLOCK_SCREEN_TEXT_STYLE {
            String TEXT_LIGHT = "TEXT_LIGHT";
            String TEXT_DARK = "TEXT_DARK";

        }

        /**
         * Values are positions 0 to 5, not minutes: LONG_PRESS_15MIN is 4 and LONG_PRESS_FULLTIME
         * is 5, so a duration has to be mapped from the value, not read from it.
         */
        interface UNLOCK_MODE {
            int LONG_PRESS = 0;
            int LONG_PRESS_1MIN = 1;
            int LONG_PRESS_5MIN = 2;
            int LONG_PRESS_10MIN = 3;
            int LONG_PRESS_15MIN = 4;
            int LONG_PRESS_FULLTIME = 5;

        }

    }

    public interface PREFERENCES {
        String LOGGED_NAME = "LOGGED_NAME";
        String LOGGED_EMAIL = "LOGGED_EMAIL";
        String LOGGED_ID = "LOGGED_ID";
        String LOGGED_IS_PREMIUM = "LOGGED_IS_PREMIUM";
        String LOGGED_PASSWORD = "LOGGED_PASSWORD";
        String USER_TOKEN = "USER_TOKEN";
        String LOGOUT_USER_TOKEN = "LOGOUT_USER_TOKEN";
        String REFRESH_USER_TOKEN = "USER_TOKEN";
        String PROFILE_PIC = "PROFILE_PIC";
        String TOKEN_DATE = "TOKEN_DATE";
        String APP_TOKEN = "APP_TOKEN";
        String FCM_TOKEN = "FCM_TOKEN";
        String MOBILE_DEVICE_ID = "MOBILE_DEVICE_ID";
        String SKIP_ONBOARDING = "SKIP_ONBOARDING";
        String SKIP_LOGIN = "SKIP_LOGIN";
        String HAS_CHECKED_PERMISSIONS = "HAS_CHECKED_PERMISSIONS";
        String INSTALLATION_DATE = "INSTALLATION_DATE";

        String BLOCKED_CALL_LIST = "BLOCKED_CALL_LIST";
        String BLOCKED_APPS = "BLOCKED_APPS";

        String LAST_APP_USAGE="LAST_APP_USAGE";
        String LAST_APP_USAGE_LIMIT="LAST_APP_USAGE_LIMIT";

        String LAST_APP_ACTION_SAVED="LAST_APP_ACTION_SAVED";
        String SELECTED_PROFILE = "SELECTED_PROFILE";
        String SELECTED_PROFILE_NAME = "SELECTED_PROFILE_NAME";
        String CURRENT_EVENT = "CURRENT_EVENT";
        String COMPLETED_OFFTIMES = "COMPLETED_OFFTIMES";

        String STAT_USAGE_CHECKED_DATE = "STAT_USAGE_CHECKED_DATE";
        String CURRENT_STAT_NAME = "CURRENT_STAT_NAME";
        String CURRENT_STAT_ID = "CURRENT_STAT_ID";


        String LAST_LAUNCH_MILIS = "LAST_LAUNCH_MILIS";
        String SHARE_EVENT = "SHARE_EVENT";
        String IS_BLOCK_SCREEN_ACTIVE = "IS_BLOCK_SCREEN_ACTIVE";
        String BETA_MSG_SHOWED_TODAY = "BETA_MSG_SHOWED_TODAY";


        //Variables para la notificación intrusiva
        String WHITE_LIST_CALLS = "WHITE_LIST_CALLS";
        String BLOCK_INCOMING_CALLS = "BLOCK_INCOMING_CALLS";
        String BLOCK_OUTGOING_CALLS = "BLOCK_OUTGOING_CALLS";
        String BLOCK_NOTIFICATION = "BLOCK_NOTIFICATION";
        String BLOCK_SCREEN_ACTIVE = "BLOCK_SCREEN_ACTIVE";

        //Modos de sonido y vibración previos al bloqueo.
        String BLOCK_SOUND_RINGER_PREVIOUS_MODE = "BLOCK_SOUND_RINGER_PREVIOUS_MODE";
        String BLOCK_SOUND_NOTIFICATION_PREVIOUS_MODE = "BLOCK_SOUND_NOTIFICATION_PREVIOUS_MODE";
        String BLOCK_SOUND_MUSIC_PREVIOUS_MODE = "BLOCK_SOUND_MUSIC_PREVIOUS_MODE";
        String BLOCK_SOUND_SYSTEM_PREVIOUS_MODE = "BLOCK_SOUND_SYSTEM_PREVIOUS_MODE";
        String BLOCK_VIBRATION_PREVIOUS_MODE = "BLOCK_VIBRATION_PREVIOUS_MODE";
        String RING_MUTED_PREVIOUS_MODE = "RING_MUTED_PREVIOUS_MODE";
        String NOTIF_MUTED_PREVIOUS_MODE = "NOTIF_MUTED_PREVIOUS_MODE";

    }

    public interface KEYSTORE {
        String KEYSTORE_NAME = "OFFTIME_KS";
        char[] KEYSTORE_PW = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();
    }

    /**
     * The ten codes are all distinct. The 19921 to 19928 run is not in declaration order (STORAGE
     * is 19921, USAGE_STATS 19924, NOTIFICATION_ADMIN 19925), so check by value before adding a
     * code.
     */
    public interface INTENTS {
        int PERMISSION_MULTIPLE = 1992;
        int PERMISSION_SPECIAL = 1996;

        int PERMISSION_CONTACTS = 19922;
        int PERMISSION_STORAGE = 19921;
        int PERMISSION_CALLS = 19923;
        int PERMISSION_NOTIFICATION_ADMIN_PERMISSION = 19925;
        int PERMISSION_USAGE_STATS_PERMISSION = 19924;
        int PERMISSION_NOTIFICATION_LISTENER_PERMISSION = 19926;
        int PERMISSION_IGNORE_BATTERY_OPTIMIZATION = 19927;


        int MY_CAMERA_REQUEST_CODE = 19928;

    }

    public interface REGEX{
        /**
         * Matches one or more Unicode letters, digits, whitespace characters, apostrophes, dots,
         * hyphens or underscores, and nothing else. "Ana María" matches, while "ana@x" fails on
         * the @.
         */
        String REGEX_USERNAME = "^[\\p{L}\\d\\s\\'.\\-_]+$";
        /**
         * Requires a local part of letters, digits, plus, underscore, dot or hyphen, then @, then
         * at least one character of any kind. So "a.b@x" matches even though the domain form is
         * not checked, and "a b@x" fails on the space.
         */
        String REGEX_EMAIL = "^[A-Za-z0-9+_.-]+@(.+)$";
        /**
         * Lookaheads require 6 to 50 characters in all, with at least one lowercase letter, one
         * digit and one character outside a-z and 0-9. "abc12!" and "abc12A" pass, since an
         * uppercase letter counts as that outside character. "abc123" fails, and so does "ABC12!"
         * for lacking a lowercase letter.
         */
        String REGEX_PASSWORD = "^(?=.{6,50}$)(?=.*[^a-z0-9])(?=.*[a-z])(?=.*[0-9]).*$";
    }

    /**
     * Intent extra keys. Each value equals its constant name.
     */
    public interface EXTRAS {
        String EVENT = "EVENT";
        String EVENT_STATS = "EVENT_STATS";
        String NOTIFICATION_FRAGMENT = "NOTIFICATION_FRAGMENT";
        String BLOCKING_CURRENT_PROGRESS = "BLOCKING_CURRENT_PROGRESS";
        String BLOCKING_MAX_PROGRESS = "BLOCKING_MAX_PROGRESS";
        String BLOCKING_FINISHED = "BLOCKING_FINISHED";
        String BLOCKING_DURATION = "BLOCKING_DURATION";
        String EVENT_STAT = "EVENT_STAT";
        String JSON_EVENT_STAT = "JSON_EVENT_STAT";
        String WEBVIEW_TITTLE = "WEBVIEW_TITTLE";
        String IS_BATTERY_TUTORIAL = "IS_BATTERY_TUTORIAL";
        String EVENT_START_DATE = "EVENT_START_DATE";
        String NEW_DATA = "NEW_DATA";
        String JSON_DAILY_LIMIT = "JSON_DAILY_LIMIT";

    }

    /**
     * RELEASE_NOTES and FAQ_URL end in a lang= query parameter, so a language code has to be
     * appended before use. PRIVACY_POLICY and TERMS_OF_USE end in a slash and are complete as
     * given.
     */
    public interface WEBVIEW_URL {
        String PRIVACY_POLICY = "https://site.example/privacy/";
        String RELEASE_NOTES = "https://site.example/release-notes-android.php?lang=";
        String FAQ_URL = "https://site.example/faq-android.php?lang=";
        String TERMS_OF_USE = "https://site.example/terms/";

    }

    /**
     * BETA holds a single segment with no dots, unlike the full dotted package name in PROD.
     */
    public interface PACKAGE{
        String PROD = "co.oblatia.alpha";
        String BETA = "alpha";
    }
}
