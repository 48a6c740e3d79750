-- Profiles and what each one blocks (ProfileProvider), the event protocol (EventProvider) and the
-- calendar settings (CalendarProvider). Database version 10 = create.sql, createIndexes.sql,
-- update_6.sql, insert_comm_apps.sql, update_9.sql.
CREATE TABLE profile (
  id INTEGER PRIMARY KEY,
  name TEXT,
  isAutoReply INTEGER,
  isMobileData INTEGER,
  isActive INTEGER,
  isSelected INTEGER,
  isSoftblock INTEGER,
  startTime INTEGER,
  endTime INTEGER,
  persistenceLevel INTEGER,
  ringtoneLevel INTEGER,
  autoreplyLevel INTEGER,
  replymsg TEXT,
  isNotificationOff INTEGER,
  state INTEGER DEFAULT 0
);
CREATE TABLE blockages (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER REFERENCES profile(id) ON DELETE CASCADE,
  isCallBlocked INTEGER,
  isSmsBlocked INTEGER,
  isSyncBlocked INTEGER
);
CREATE TABLE whitelist (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER REFERENCES profile(id) ON DELETE CASCADE,
  isBlockActive INTEGER
);
CREATE TABLE contact (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  whitelistId INTEGER REFERENCES whitelist(id) ON DELETE CASCADE,
  name TEXT
);
CREATE TABLE number (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  contactId INTEGER REFERENCES contact(id) ON DELETE CASCADE,
  number TEXT
);
CREATE TABLE blacklist (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  profileId INTEGER REFERENCES profile(id) ON DELETE CASCADE,
  isBlockActive INTEGER
);
CREATE TABLE app (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  blacklistId INTEGER REFERENCES blacklist(id) ON DELETE CASCADE,
  pkg TEXT,
  title TEXT
);
CREATE TABLE event (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  type TEXT,
  eventdetails TEXT,
  timestamp INTEGER,
  isActive INTEGER,
  isRead INTEGER
);
CREATE TABLE calendar_config (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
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
)
