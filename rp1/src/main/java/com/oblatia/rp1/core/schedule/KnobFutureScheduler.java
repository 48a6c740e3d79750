/*
 * Future scheduler for knob-set profiles. FutureScheduler builds start and finish alarms from
 * these intents, which go to FutureSchedulerReceiver with the knob actions. The request code keeps
 * these alarms apart from the calendar and instant ones.
 */
package com.oblatia.rp1.core.schedule;

import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.schedule.SchedulerManager.Action;
import com.oblatia.rp1.core.schedule.SchedulerManager.ReqCode;
import com.oblatia.rp1.core.schedule.receiver.FutureSchedulerReceiver;

class KnobFutureScheduler extends FutureScheduler {
	public KnobFutureScheduler(Context ctx) {
		super(ctx);
	}

	@Override
	protected Intent getStartIntent() {
		Intent intent = new Intent(ctx, FutureSchedulerReceiver.class);
		intent.setAction(Action.Knob.START.action);
		return intent;
	}

	@Override
	protected Intent getFinishIntent() {
		Intent intent = new Intent(ctx, FutureSchedulerReceiver.class);
		intent.setAction(Action.Knob.FINISH.action);
		return intent;
	}
	
	@Override
	public int getRequestCode(long pid) {
		// The knob base (3) plus the low 32 bits of pid, so pid 5 gives 8.
		return ReqCode.KNOB.reqCode + Long.valueOf(pid).intValue();
	}
}
