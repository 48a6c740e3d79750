-- Habit log (HabitLogger): one NEVENT row per event, its details in the table of its type under
-- the same id (the fact queries join them with NATURAL JOIN on id).
CREATE TABLE NEVENT (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  time INTEGER,
  type TEXT,
  lastDevOn INTEGER,
  profileStartId INTEGER
);
CREATE TABLE NAPPSTART (id INTEGER PRIMARY KEY, packgName TEXT, blocked INTEGER);
CREATE TABLE NAPPEND (id INTEGER PRIMARY KEY, period INTEGER, appStartId INTEGER);
CREATE TABLE NCOMSTART (
  id INTEGER PRIMARY KEY,
  listed INTEGER,
  comType INTEGER,
  number TEXT,
  comName TEXT,
  reference TEXT,
  outgoing INTEGER,
  autoreply INTEGER,
  blocked INTEGER
);
CREATE TABLE NCOMEND (id INTEGER PRIMARY KEY, period INTEGER, comStartId INTEGER);
CREATE TABLE NDEVSTART (id INTEGER PRIMARY KEY, period INTEGER);
CREATE TABLE NDEVEND (id INTEGER PRIMARY KEY, period INTEGER);
CREATE TABLE NPROFILESTART (id INTEGER PRIMARY KEY, calTriggered INTEGER, profileId INTEGER);
CREATE TABLE NPROFILEEND (id INTEGER PRIMARY KEY, period INTEGER, abborted INTEGER);
-- each start event with its kind in one column (EventGraphDAO counts them per hour)
CREATE VIEW nTypedEvents AS
  SELECT id, id AS com, NULL AS app, NULL AS dev FROM NCOMSTART
  UNION ALL SELECT id, NULL, id, NULL FROM NAPPSTART
  UNION ALL SELECT id, NULL, NULL, id FROM NDEVSTART
