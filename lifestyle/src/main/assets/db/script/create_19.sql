-- The database of version 19 (SQLiteSchemaBuilder.DB_VERSION), as its readers and writers use it:
-- profiles and what they allow (ProfileProvider), recurring schedules, calendar settings, the
-- event protocol (EventProvider), goals, filtered apps, scores, and the habit log (HabitLogger):
-- one nevent row per event, with the event's own row of the same id in its n* table.
CREATE TABLE profile (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  name TEXT,
  isMobileData INTEGER,
  isSoftblock INTEGER,
  isNotificationOff INTEGER,
  replymsg TEXT,
  persistenceLevel INTEGER,
  ringtoneLevel INTEGER,
  autoreplyLevel INTEGER,
  isCallBlocked INTEGER,
  isSmsBlocked INTEGER,
  isSyncBlocked INTEGER,
  isAppBlocked INTEGER,
  acceptUnknown INTEGER,
  endSound TEXT,
  blockSystemApps INTEGER,
  state INTEGER DEFAULT 0
);
CREATE TABLE profile_contact (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER REFERENCES profile(id) ON DELETE CASCADE,
  lookupKey TEXT
);
CREATE TABLE profile_app (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER REFERENCES profile(id) ON DELETE CASCADE,
  packageName TEXT
);
CREATE TABLE cancelledProfile (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER,
  startTime INTEGER,
  source TEXT
);
CREATE TABLE recurring_schedules (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER,
  startTime INTEGER,
  endTime INTEGER,
  flags INTEGER
);
CREATE TABLE calendar_config (
  id INTEGER PRIMARY KEY,
  profileId INTEGER,
  isAutoStart INTEGER,
  isConfirmation INTEGER,
  isBusyEvent INTEGER,
  keyword TEXT,
  fromHour INTEGER,
  fromMinute INTEGER,
  untilHour INTEGER,
  untilMinute INTEGER,
  isWeekday INTEGER,
  isWeekend INTEGER
);
CREATE TABLE calendar_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER,
  calendarId INTEGER
);
CREATE TABLE event (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  type TEXT,
  eventdetails TEXT,
  timestamp INTEGER,
  isActive INTEGER,
  isRead INTEGER
);
CREATE TABLE goals (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  type TEXT,
  value INTEGER,
  flags INTEGER DEFAULT 0
);
CREATE TABLE goalState (
  id INTEGER PRIMARY KEY,
  value INTEGER
);
CREATE TABLE dailyGoal (
  day TEXT PRIMARY KEY,
  value INTEGER
);
CREATE TABLE sessionGoal (
  day TEXT PRIMARY KEY,
  value INTEGER
);
CREATE TABLE filteredApps (
  packgName TEXT PRIMARY KEY
);
CREATE TABLE scores (
  time INTEGER PRIMARY KEY,
  score INTEGER
);
CREATE TABLE nevent (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  time INTEGER,
  type TEXT,
  phoneState INTEGER,
  lastDevOn INTEGER,
  profileStartId INTEGER
);
CREATE INDEX nevent_time ON nevent(time);
CREATE INDEX nevent_type ON nevent(type);
CREATE TABLE nappstart (id INTEGER PRIMARY KEY, packgName TEXT, blocked INTEGER);
CREATE TABLE nappend (id INTEGER PRIMARY KEY, period INTEGER, appStartId INTEGER);
CREATE TABLE ncomstart (id INTEGER PRIMARY KEY, listed INTEGER, comType INTEGER, number TEXT, comName TEXT,
  reference TEXT, outgoing INTEGER, autoreply INTEGER, blocked INTEGER);
CREATE TABLE ncomend (id INTEGER PRIMARY KEY, period INTEGER, comStartId INTEGER);
CREATE TABLE ndevstart (id INTEGER PRIMARY KEY, period INTEGER);
CREATE TABLE ndevend (id INTEGER PRIMARY KEY, period INTEGER);
CREATE TABLE nprofilestart (id INTEGER PRIMARY KEY, endTime INTEGER, profileId INTEGER, source TEXT);
CREATE TABLE nprofileend (id INTEGER PRIMARY KEY, period INTEGER, aborted INTEGER);
-- finished app sessions (time = start, period in seconds)
CREATE VIEW validAppUsage AS
  SELECT s.id AS id, ev.time AS time, e.period AS period, s.packgName AS packgName
  FROM nappstart s JOIN nevent ev ON ev.id = s.id JOIN nappend e ON e.appStartId = s.id
  WHERE e.period >= 0;
CREATE VIEW validFilteredAppUsage AS
  SELECT * FROM validAppUsage WHERE packgName NOT IN (SELECT packgName FROM filteredApps);
-- the app session still running
CREATE VIEW currentAppUsage AS
  SELECT strftime('%s', 'now') - (max(ev.time) / 1000) AS period
  FROM nappstart s JOIN nevent ev ON ev.id = s.id
  WHERE s.id NOT IN (SELECT appStartId FROM nappend WHERE appStartId IS NOT NULL);
-- finished device sessions, from unlock (time) to screen off (period in seconds)
CREATE VIEW validDeviceUsage AS
  SELECT ev.id AS id, st.time AS time, e.period AS period
  FROM ndevend e JOIN nevent ev ON ev.id = e.id JOIN nevent st ON st.id = ev.lastDevOn
  WHERE e.period >= 0;
