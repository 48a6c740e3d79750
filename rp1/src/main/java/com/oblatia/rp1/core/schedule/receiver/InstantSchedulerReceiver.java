/*
 * Registers a single finish action, so an Instant FINISH broadcast stops the active profile
 * through the base stopScheduledProfile; any other action fails base validation and is ignored.
 */
package com.oblatia.rp1.core.schedule.receiver;

import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.schedule.SchedulerManager;

public class InstantSchedulerReceiver extends SchedulerReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {

        super.onReceive(ctx, intent);
    }

    protected void fillActions() {

        // There is no skip entry, so this runs even while a profile is active.
        scheduledActions.put(SchedulerManager.Action.Instant.FINISH.action, new FinishAction());
    }

    private class FinishAction implements Action {
        @Override
        public void execute() {

            stopScheduledProfile(ctx);
        }
    }
}
