/*
 * Room database declaration that lists the stored entity tables, with one abstract accessor per
 * data-access object for Room to implement. The schema version comes from DB_Constants.
 * MIGRATION_1_2 upgrades a version-1 file by creating the event-statistics, blocked-action,
 * daily-limit and limited-app tables. Its statements use IF NOT EXISTS, so a table that is already
 * present is kept as it is rather than rebuilt.
 */
package co.oblatia.kit.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import co.oblatia.kit.constants.DB_Constants;
import co.oblatia.kit.db.dao.BlockedActionDao;
import co.oblatia.kit.db.dao.BlockedAppDao;
import co.oblatia.kit.db.dao.BlockingProfileDao;
import co.oblatia.kit.db.dao.DailyLimitDao;
import co.oblatia.kit.db.dao.EventDao;
import co.oblatia.kit.db.dao.EventStatDao;
import co.oblatia.kit.db.dao.LimitedAppDao;
import co.oblatia.kit.db.dao.MobileDeviceDao;
import co.oblatia.kit.db.dao.ParticipantDao;
import co.oblatia.kit.db.dao.UserDao;
import co.oblatia.kit.db.entities.App;
import co.oblatia.kit.db.entities.BlockedAction;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.db.entities.User;

@Database(
    entities = {
        User.class,
        App.class,
        Event.class,
        Participant.class,
        MobileDevice.class,
        EventStat.class,
        BlockedAction.class,
        DailyLimit.class,
        LimitedApp.class,
    },
    version = DB_Constants.GENERAL.DB_VERSION
)
public abstract class AppDB extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract EventDao eventDao();

    public abstract ParticipantDao participantDao();

    public abstract BlockingProfileDao blockingProfileDao();

    public abstract BlockedAppDao blockedAppDao();

    public abstract MobileDeviceDao mobileDeviceDao();

    public abstract EventStatDao eventStatDao();

    public abstract BlockedActionDao blockedActionDao();

    public abstract DailyLimitDao dailyLimitDao();

    public abstract LimitedAppDao limitedAppDao();

    // Room runs this only when it is registered on the database builder and a version-1 file is
    // opened; an exception that escapes rolls the upgrade back and the open fails.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Errors here are printed and swallowed, so a failure to create eventstat does not
            // stop the later statements.
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `eventstat` " +
                        "(`eventStatId` INTEGER, " +
                        "`userId_FK_eventStats` INTEGER, " +
                        "`fechaIniDT` TEXT, " +
                        "`fechaIni` TEXT, " +
                        "`fechaFin` TEXT, " +
                        "`duracionTotal` INTEGER NOT NULL, " +
                        "`duracionReal` INTEGER NOT NULL, " +
                        "`tagExito` TEXT, " +
                        "`tagInterrupcion` TEXT, " +
                        "`origenEvento` TEXT, " +
                        "`nombreEvento` TEXT, " +
                        "`estado` INTEGER NOT NULL, " +
                        "`rated` INTEGER NOT NULL DEFAULT 0, " +
                        "`sent` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`eventStatId`))");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // There are two cases. If eventstat was just created above, it already has sent, so
            // this ALTER fails on the duplicate column and the catch ignores the error. If an
            // older eventstat without sent already existed, the CREATE was a no-op and this adds
            // the column with 0 for existing rows.
            try {
                database.execSQL("ALTER TABLE eventstat ADD COLUMN sent INTEGER DEFAULT 0 NOT NULL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the two statements above, this statement and those after it are not guarded,
            // so any failure here aborts the migration.
            database.execSQL("CREATE TABLE IF NOT EXISTS `blocked_action` " +
                    "(`blockedActionId` INTEGER NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`name` TEXT, " +
                    "`packageName` TEXT, " +
                    "`eventName` TEXT, " +
                    "`eventStatID_FK_blockedAction` INTEGER, " +
                    "`userId_FK_blockedAction` INTEGER, " +
                    "`date` TEXT, " +
                    "PRIMARY KEY(`blockedActionId`))");

            database.execSQL("CREATE TABLE IF NOT EXISTS daily_limit (`limitId` INTEGER, " +
                    "`limitName` TEXT, " +
                    "`limitActive` INTEGER NOT NULL, " +
                    "`minutesNotification` INTEGER, " +
                    "`lastNotificationDay` TEXT, " +
                    "`minutesMonday` INTEGER, " +
                    "`minutesTuesday` INTEGER, " +
                    "`minutesWednesday` INTEGER, " +
                    "`minutesThursday` INTEGER, " +
                    "`minutesFriday` INTEGER, " +
                    "`minutesSaturday` INTEGER, " +
                    "`minutesSunday` INTEGER, " +
                    "`userOwner` INTEGER, " +
                    "PRIMARY KEY(`limitId`))");
            // limitId is already the primary key, so this unique index adds no extra constraint on
            // the data.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_daily_limit_limitId` ON daily_limit (`limitId`)");

            database.execSQL("CREATE TABLE IF NOT EXISTS limited_app (`LA_Id` INTEGER, " +
                    "`LA_dailyLimitId_FK` INTEGER, " +
                    "`LA_bundleId` TEXT, " +
                    "`LA_appName` TEXT, " +
                    "`LA_usageDateMillis` INTEGER, " +
                    "`LA_usageQty` INTEGER, " +
                    "`LA_userOwner` INTEGER, " +
                    "PRIMARY KEY(`LA_Id`))");
            // Allows at most one row per pair of bundle id and daily-limit id, so the same app can
            // appear under several limits but only once in each; SQLite treats NULLs as distinct,
            // so rows with a null in either column are not restricted.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_limited_app_LA_bundleId_LA_dailyLimitId_FK` ON limited_app (`LA_bundleId`, `LA_dailyLimitId_FK`)");
        }
    };
}
