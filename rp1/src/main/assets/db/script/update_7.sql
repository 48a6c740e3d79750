-- the habit log is searched by time (version 8; update_9.sql creates it for new databases too)
CREATE INDEX IF NOT EXISTS idx_nevent_time ON NEVENT(time)
