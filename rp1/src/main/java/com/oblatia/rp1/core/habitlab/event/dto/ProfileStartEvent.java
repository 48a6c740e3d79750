/*
 * Records a profile starting, with the profile id and the calTriggered flag. onTimeSet saves the
 * start time that ProfileEndEvent later subtracts to get the duration. doAfterLogged saves the
 * logged id through setProfileStartRefId so that later records can refer to this start.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;

public class ProfileStartEvent extends SubEvent {
    
 	public static final String TABLE = "NPROFILESTART";

    private final long profileId;
    private final boolean calTriggered;

    public ProfileStartEvent(long profileId, boolean calTriggered) {
        this.profileId = profileId;
        this.calTriggered = calTriggered;
    }

    @Override
    public void fillValues(ContentValues values) {
        values.put("calTriggered", this.calTriggered);
        values.put("profileId", this.profileId);
    }

    @Override
    public void doAfterLogged(long id) {
        prefs.setProfileStartRefId(id);
    }

    @Override
    public String tableName() {
        return TABLE;
    }

    @Override
    public void onTimeSet() {
        prefs.setProfileStartTime(time);
    }
}
