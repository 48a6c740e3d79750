-- Version 6 resets the database: the tables of create.sql are dropped and built anew.
DROP TABLE IF EXISTS app;
DROP TABLE IF EXISTS blacklist;
DROP TABLE IF EXISTS number;
DROP TABLE IF EXISTS contact;
DROP TABLE IF EXISTS whitelist;
DROP TABLE IF EXISTS blockages;
DROP TABLE IF EXISTS profile;
DROP TABLE IF EXISTS event;
DROP TABLE IF EXISTS calendar_config;
DROP TABLE IF EXISTS calendar_list
