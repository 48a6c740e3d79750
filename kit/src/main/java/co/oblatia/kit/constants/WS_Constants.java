/*
 * Builds the base address for web-service requests. getHost picks scheme and host from the
 * kit.host system property or, failing that, from the fixed BUILD_LEVEL, and getURL appends the
 * SERVER path. CONTROLLERS and ENDPOINTS hold path pieces that fit after it. SERVER ends in a
 * slash and each endpoint starts with one, so getURL() + USERS + LOGIN joins with no extra
 * separators.
 */
package co.oblatia.kit.constants;

public class WS_Constants {
    /**
     * getHost returns the production host for this level; a value matching no level, such as -1,
     * falls through to URL_DEV.
     */
    private static final int BUILD_LEVEL = GENERAL.LEVEL_PRODUCTION_OFFTIME;
    public static String TOKEN_EXPIRED = "TOKEN_EXPIRED";

    public static String getURL() {
        // SERVER begins with a slash, so the host part must not end in one. At the production
        // level this yields PROTOCOL, then URL_PROD, then the SERVER path.
        return getHost() + GENERAL.SERVER;
    }


    public static String getHost() {
        // A host set for this run (the kit-backend stand-in on loopback) comes first.
        if (System.getProperty("kit.host") != null) {
            // The property is returned unchanged, with no PROTOCOL prepended, so its value must
            // carry its own scheme. It is read a second time here rather than reused from the
            // check.
            return System.getProperty("kit.host");
        } else if (BUILD_LEVEL == GENERAL.LEVEL_PRODUCTION_OFFTIME) {
            return GENERAL.PROTOCOL + HOST.URL_PROD;
        } else if (BUILD_LEVEL == GENERAL.LEVEL_DNS_ESTROPEADO) {
            return GENERAL.PROTOCOL + HOST.URL_DEV_NO_DNS;
        } else if (BUILD_LEVEL == GENERAL.LEVEL_JUAN_DEV) {
            return GENERAL.PROTOCOL + HOST.URL_JUAN;
        } else {
            return GENERAL.PROTOCOL + HOST.URL_DEV;
        }
    }

    public interface GENERAL {
        String PROTOCOL = "https://";
        String PROTOCOL_HTTP = "http://";

        String SERVER = "/offtime/api/v2/";
        int LEVEL_DEV_OFFTIME = -1;
        int LEVEL_PRODUCTION_OFFTIME = 2;
        int LEVEL_DNS_ESTROPEADO = 1;
        int LEVEL_JUAN_DEV = 3;
    }

    public interface HOST {

        String URL_DEV = "devhost.example:2473";

        String URL_DEV_NO_DNS = "10.11.1.56";

        //URL de PRODUCCION.
        String URL_PROD = "api.service.example";

        String URL_JUAN = "10.48.103.104";
    }

    /**
     * Segments have no leading slash. PURCHASES contains slashes and is the only one ending in
     * one, and BLOCKING_EVENTS and BLOCKING_PROFILES each add a level beneath BLOCKING.
     */
    public interface CONTROLLERS {
        String FAQS = "faqs";
        String TERMS = "terms";

        String VERSION = "version";
        String NEWS = "news";


        String IMAGES = "images";
        String FEEDBACK = "feedback";
        String HELP = "help";

        String DEVICES = "devices";

        String APPS = "apps";
        String LINKS = "links";
        String CONFIG = "config";
        String USERS = "users";
        String PURCHASES = "purchases/pro/";
        String BACKUP = "backup";
        String STATS = "stats";
        String TOKENS = "tokens";
        String PUSH = "push";
        String BLOCKING = "blocking";
        String BLOCKING_EVENTS = "blocking/events";
        String BLOCKING_PROFILES = "blocking/profiles";
    }

    /**
     * Each suffix starts with a slash, so it follows a CONTROLLERS segment directly: USERS + LOGIN
     * gives users/login.
     */
    public interface ENDPOINTS {

        String CURRENT = "/current";

        String PASSWORD_RECOVERY = "/recovery";
        String LOGIN = "/login";
        String SIGNUP = "/signup";
        String TRANSFER = "/transfer";
        String TOKEN = "/token";
        String PROFILE = "/profile";
        String JOIN = "/join";
        String CONFIGURATION ="/configuration";
        String COMMENTS ="/comments";
        String READ = "/read";

    }
}
