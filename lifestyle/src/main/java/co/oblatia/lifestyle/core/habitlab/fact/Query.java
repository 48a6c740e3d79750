/*
 * Holds SQL text used to build the fact queries, most taking start and end bounds as the first two
 * parameters. Markers written as [%name%] must be replaced by the caller before the text is run.
 * The string arrays are fragments to be joined around a list of excluded package names, with a row
 * count appended after a trailing LIMIT.
 */
package co.oblatia.lifestyle.core.habitlab.fact;

import co.oblatia.lifestyle.core.habitlab.event.UserEvent;

public final class Query {
    public static final class Period {
        public static final class Grouped {
            /**
             * PRE, one of the Grouped bodies and POST concatenate into one statement, such as
             * SELECT grouping AS name, sum(period) AS usage FROM table WHERE ... GROUP BY name
             * ORDER BY name.
             */
            public static final String PRE = "SELECT [%grouping-select%]"
                    + " as [%grouping-name%], ";
            /**
             * Both parameters are date-time strings read as local time; 'utc' converts them to UTC
             * seconds, and *1000 matches the millisecond time column.
             */
            public final static String POST = " WHERE (time BETWEEN strftime('%s',?,'utc')*1000 AND strftime('%s',?,'utc')*1000)"
                    + " GROUP BY [%grouping-name%]"
                    + " ORDER BY [%grouping-name%] ASC";

            public static final String APP_USAGE = " sum (period) as usage"
                    + " FROM [%app-table%] ";

            public static final String DEVICE_USAGE = " sum (period) as usage"
                    + " FROM validDeviceUsage ";

            /**
             * The join by id takes each unlock's time from nevent, which the time filter in POST
             * needs.
             */
            public static final String DEVICE_UNLOCKS = " count(*) as unlocks"
                    + " FROM ndevStart"
                    + " INNER JOIN nevent ON ndevStart.id = nevent.id ";

            public static final String SCORE = " score"
                    + " FROM scores ";

            public static final String OFFTIMES_TAKEN = " count(*)"
                    + " FROM nprofilestart"
                    + " INNER JOIN nevent ON nprofilestart.id = nevent.id ";
        }

        /**
         * Unlike Grouped.POST, the bounds here are raw millisecond values.
         */
        public static final String SCORE_AVERAGE = "SELECT avg(score)"
                + " FROM scores"
                + " WHERE time BETWEEN ? AND ?;";

        /**
         * The two parameters are raw millisecond bounds on the event time.
         */
        public static final String TOTAL_OFFTIME_TAKEN = "SELECT sum(period)"
                + " FROM nprofileend"
                + " NATURAL JOIN nevent"
                + " WHERE time BETWEEN ? AND ?;";


        public static final String DEVICE_UNLOCKS_TOTAL = "SELECT count(*)"
                + " FROM ndevStart"
                + " NATURAL JOIN nevent"
                + " WHERE (time BETWEEN ? AND ?)";


        /**
         * Element 0 ends at the opening parenthesis of NOT IN and element 1 closes it. The caller
         * puts the quoted package names between them and appends a number after LIMIT.
         */
        public final static String[] TOP_APPS_COUNT = new String[] {"SELECT packgName, count(packgName) AS acc"
                + " FROM [%app-table%]"
                + " WHERE packgName NOT IN (", ")"
                + " AND (time BETWEEN ? AND ?)"
                + " GROUP BY packgName"
                + " ORDER BY acc DESC"
                + " LIMIT "};

        public final static String[] TOP_APPS_TIME = new String[] {"SELECT packgName, sum(period) AS usage"
                + " FROM [%app-table%]"
                + " WHERE packgName NOT IN (", ")"
                + " AND (time BETWEEN ? AND ?)"
                + " GROUP BY packgName"
                + " ORDER BY usage DESC"
                + " LIMIT "};

        /**
         * Same split as TOP_APPS_COUNT, without a LIMIT.
         */
        public final static String[] APP_USAGE_COUNT = new String[] { "SELECT count(*) FROM [%app-table%]"
                + " NATURAL JOIN nevent"
                + " WHERE packgName NOT IN (", ")"
                + " AND (time BETWEEN ? AND ?)"};

        public static final String APP_USAGE_TOTAL = "SELECT sum(period)"
                + " FROM validAppUsage"
                + " WHERE (time BETWEEN ? AND ?)"; 

        public static final String DEVICE_USAGE_TOTAL = "SELECT sum(period)"
                + " FROM validDeviceUsage"
                + " WHERE (time BETWEEN ? AND ?)"; 

        /**
         * Falls back to the number when no contact name is stored and returns only the most
         * frequent outgoing contact.
         */
        public static final String TOP_CONTACT = "SELECT ifnull(comName, number) as who, count (*) as no"
                + " FROM nComStart"
                + " NATURAL JOIN nevent"
                + " WHERE outgoing=1 AND (time BETWEEN ? AND ?)"
                + " GROUP BY who"
                + " ORDER BY no DESC"
                + " LIMIT 1";

        /**
         * The left outer join keeps starts that have no matching end, so they are still counted; a
         * number must be appended after LIMIT.
         */
        public static final String TOP_CONTACTS_COUNT = "SELECT number as who, count (*) as count"
                + " FROM nevent"
                + " natural join nComStart s"
                + " left outer join nComEnd e"
                + " on s.id=e.comStartid"
                + " WHERE (s.comType= 1) AND (time BETWEEN ? AND ?)"
                + " GROUP BY who"
                + " ORDER BY count DESC"
                + " LIMIT ";


        /**
         * abs(period) adds magnitudes only; a number must be appended after LIMIT.
         */
        public static final String TOP_CONTACTS_TIME = "SELECT number as who, sum(abs(period)) as timespent"
                + " FROM nevent"
                + " natural join nComStart s"
                + " left outer join nComEnd e"
                + " on s.id=e.comStartid"
                + " WHERE (time BETWEEN ? AND ?)"
                + " GROUP BY who"
                + " ORDER BY timespent DESC"
                + " LIMIT ";


        public static final String NUM_CALLS_TOTAL = "SELECT count(*)"
                + " FROM ncomstart"
                + " NATURAL JOIN nevent"
                + " WHERE (time BETWEEN ? AND ?)"
                + " AND comType = 1";

        /**
         * Same as NUM_CALLS_TOTAL, but counts comType 2.
         */
        public static final String NUM_SMS_TOTAL =  "SELECT count(*)"
                + " FROM ncomstart"
                + " NATURAL JOIN nevent"
                + " WHERE (time BETWEEN ? AND ?)"
                + " AND comType = 2";


        /**
         * Parameters in order: start, end, comtype, outgoing.
         */
        public static final String COMS_TOTAL = "SELECT count(*) as total"
                + " FROM ncomstart"
                + " NATURAL JOIN nevent"
                + " WHERE (time BETWEEN ? AND ?)"
                + " AND comtype = ?"
                + " AND outgoing = ?";

        /**
         * Returns the time and period of the device start with the largest period in the range, or
         * no row if there is none.
         */
        public static final String MAX_OFFTIME = "SELECT time, period"
                + " FROM nDevStart"
                + " NATURAL JOIN nevent"
                + " WHERE (time BETWEEN ? AND ?)"
                + " ORDER BY period"
                + " DESC LIMIT 1";

        /**
         * Callers only need to know whether a row exists, so LIMIT 1 stops at the first logging
         * state change.
         */
        public static final String HAS_LOG_STATE_CHANGE = "SELECT * FROM nevent"
                + " WHERE (time BETWEEN ? AND ?)"
                + " AND type IN ('"
                + UserEvent.EventType.LoggingEnabled.id
                + "', '"
                + UserEvent.EventType.LoggingDisabled.id
                + "')"
                + " LIMIT 1";
    }

    /**
     * Seconds since the latest app start; max(time) makes it a single row, NULL when no app start
     * exists.
     */
    public static final String CURRENT_APP_USAGE = "SELECT strftime('%s', 'now') - (max(time)/1000) as period"
            + " FROM nappstart"
            + " NATURAL JOIN nevent"
            + " ORDER BY time DESC LIMIT 1";

    public static final String CURRENT_DEVICE_USAGE = "SELECT strftime('%s', 'now') - (max(time)/1000) as period"
            + " FROM ndevstart"
            + " NATURAL JOIN nevent"
            + " ORDER BY time DESC LIMIT 1";

    public static final String TOTAL_OFFTIME_TAKEN = "SELECT sum(period)"
            + " FROM nprofileend";

    public static final String OFFTIMES_TAKEN = "SELECT count(*)"
            + " FROM nprofilestart"
            + " INNER JOIN nevent ON nprofilestart.id = nevent.id ";

    /**
     * The parameter is a local yyyy-MM-dd date matched against the local date of each score's
     * time.
     */
    public static final String SCORE_FOR_DATE = "SELECT score"
            + " FROM scores"
            + " WHERE date(time/1000, 'unixepoch', 'localtime') = ?";

    /**
     * Earliest logged event time, or no row when nevent is empty.
     */
    public static final String FIRST_LOGGED_EVENT_DATE = "SELECT time"
            + " FROM nevent"
            + " ORDER BY time ASC LIMIT 1";
}
