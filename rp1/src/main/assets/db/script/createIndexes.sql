-- the columns the profile, protocol and calendar lookups search by
CREATE INDEX IF NOT EXISTS idx_blockages_profile ON blockages(profileId);
CREATE INDEX IF NOT EXISTS idx_whitelist_profile ON whitelist(profileId);
CREATE INDEX IF NOT EXISTS idx_contact_whitelist ON contact(whitelistId);
CREATE INDEX IF NOT EXISTS idx_number_contact ON number(contactId);
CREATE INDEX IF NOT EXISTS idx_blacklist_profile ON blacklist(profileId);
CREATE INDEX IF NOT EXISTS idx_app_blacklist ON app(blacklistId);
CREATE INDEX IF NOT EXISTS idx_event_timestamp ON event(timestamp);
CREATE INDEX IF NOT EXISTS idx_calendar_config_profile ON calendar_config(profileId);
CREATE INDEX IF NOT EXISTS idx_calendar_list_profile ON calendar_list(profileId)
