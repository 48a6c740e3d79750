-- A database older than version 6 is reset by update_5.sql and built anew by create.sql, so this
-- step changes nothing.
-- the one statement the loader runs: it keeps the foreign keys on, as every opening does
PRAGMA foreign_keys=ON
