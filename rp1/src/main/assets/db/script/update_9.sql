-- Version 10: the daily scores (OfftimeScoreDAO), and the habit log indexes of versions 8 and 9.
CREATE TABLE IF NOT EXISTS scores (time INTEGER, score INTEGER);
CREATE INDEX IF NOT EXISTS idx_nevent_time ON NEVENT(time);
CREATE INDEX IF NOT EXISTS idx_nevent_type ON NEVENT(type)
