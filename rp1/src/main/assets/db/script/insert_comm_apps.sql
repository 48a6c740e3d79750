-- The communication apps come from res/raw/known_apps (AppGroup.COMM_APPS); no table holds them,
-- so there is nothing to insert.
-- the one statement the loader runs: it keeps the foreign keys on, as every opening does
PRAGMA foreign_keys=ON
