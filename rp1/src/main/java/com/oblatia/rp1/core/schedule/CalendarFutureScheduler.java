/*
 * Future scheduler for calendar-driven profiles. FutureScheduler uses the two intents here to
 * build its start and finish alarms, and it uses the request code to tell those alarms apart from
 * the knob and instant ones. Both intents go to FutureSchedulerReceiver, and the calendar action
 * strings say which alarm fired.
 */
package com.oblatia.rp1.core.schedule;

import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.schedule.SchedulerManager.Action;
import com.oblatia.rp1.core.schedule.SchedulerManager.ReqCode;
import com.oblatia.rp1.core.schedule.receiver.FutureSchedulerReceiver;

class CalendarFutureScheduler extends FutureScheduler {

	public CalendarFutureScheduler(Context ctx) {
		super(ctx);
	}

	@Override
	protected Intent getStartIntent() {
		Intent intent = new Intent(ctx, FutureSchedulerReceiver.class);
		intent.setAction(Action.Calendar.START.action);
		return intent;
	}

	@Override
	protected Intent getFinishIntent() {
		Intent intent = new Intent(ctx, FutureSchedulerReceiver.class);
		intent.setAction(Action.Calendar.FINISH.action);
		return intent;
	}
	
	@Override
	public int getRequestCode(long pid) {
		// The calendar base (2) plus the low 32 bits of pid, so pid 5 gives 7.
		return ReqCode.CALENDAR.reqCode + Long.valueOf(pid).intValue();
	}
}
