-- and by type (version 9; update_9.sql creates it for new databases too)
CREATE INDEX IF NOT EXISTS idx_nevent_type ON NEVENT(type)
