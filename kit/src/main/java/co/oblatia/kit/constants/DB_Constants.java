/*
 * Gathers the database name, its schema version and one table name per entity in nested interfaces
 * whose fields are implicitly public static final, so callers read them as
 * DB_Constants.USER.TABLE_NAME and the like.
 */
package co.oblatia.kit.constants;

public class DB_Constants {

    public interface GENERAL {
        String DB_NAME = "offtime_db";

        int DB_VERSION = 2;

    }

    public interface USER {
        String TABLE_NAME = "user";

    }

    public interface EVENT {
        String TABLE_NAME = "event";

    }

    public interface MOBILE_DEVICE {
        String TABLE_NAME = "mobiledevice";

    }

    public interface PARTICIPANT {
        String TABLE_NAME = "participant";

    }


    public interface EVENT_STAT {
        String TABLE_NAME = "eventstat";

    }


    public interface BLOCKING_PROFILE {
        String TABLE_NAME = "blockingprofile";

    }

    public interface BLOCKED_APP {
        /**
         * Table names follow no single spelling: this one uses an underscore, while mobiledevice
         * and eventstat run their words together. Use the constants rather than retyping a name.
         */
        String TABLE_NAME = "blocked_app";

    }

    public interface BLOCKED_ACTION {
        String TABLE_NAME = "blocked_action";

    }

    public interface DAILY_LIMIT {
        String TABLE_NAME = "daily_limit";

    }

    public interface LIMITED_APPS {
        String TABLE_NAME = "limited_app";

    }


}
