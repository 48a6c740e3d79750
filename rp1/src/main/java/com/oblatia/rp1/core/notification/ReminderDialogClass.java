package com.oblatia.rp1.core.notification;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

/**
 * Class implementing dialog to show to the user at certain time intervals
 */
public class ReminderDialogClass {

	// by default the dialog is off
	private boolean isRunning = false;
	/**
	 * wasStopped blocks start until restart clears it. wasPaused tells unpause that pause was
	 * called first.
	 */
	private boolean wasStopped = false;
	private boolean wasPaused = false;

	private Context ctx;
	private GlobalSettingsPrefs prefs;

	public int showReminderIntervalinMinutes;
	private int interval;

	private CountDownTimer timer;

	public ReminderDialogClass() {
		this.ctx = GlobalContext.getCtx();
		this.prefs = new GlobalSettingsPrefs();
		showReminderIntervalinMinutes = ctx.getResources().getInteger(R.integer.globalSettings_showReminderInterval_inMin);
		// Minutes to milliseconds. For example, 15 minutes gives 900000 ms, and ticks come every
		// 90000 ms, so there are about ten ticks per run.
		interval = (showReminderIntervalinMinutes * 60 * 1000);
		timer = new CountDownTimer(interval, Math.round(interval / 10)) {

			public void onTick(long millisUntilFinished) {
				Logger.log("running timer, still " + millisUntilFinished);
			}

			public void onFinish() {
				showToasty();
				// Restarting on finish repeats the toast every interval until stop is called.
				restart();
			}
		};
	}


	/* PUBLIC */

	/**
	 * starts the timer, only if it isn't running and wasn't stopped
	 * 
	 * the timer is cancelled before starting, so it always runs from the beginning
	 */
	public void start() {
		if (!isRunning && !wasStopped) {
			// Cancelling first drops pending ticks, so the countdown begins again from the full
			// interval.
			timer.cancel();
			timer.start();
			isRunning = true;
		}
	}

	public void restart() {
		stop();
		wasStopped = false;// must go before start, because start only works if this is false
		start();
	}

	public void stop() {
		isRunning = false;
		wasStopped = true;
		timer.cancel();
	}

	protected void showToasty() {
		Toast.makeText(ctx, ctx.getResources().getString(R.string.reminder_description_short), Toast.LENGTH_LONG).show();
	}


	/**
	 * pauses the timer, unless it was stopped
	 */
	public void pause() {
		if (isRunning && !wasStopped) {// can be paused!
			wasPaused = true;
			timer.cancel();
		}
	}


	/**
	 * starts the timer again if it was paused and not stopped
	 */
	public void unpause() {
		if (wasPaused) {// can start
			wasPaused = false;
			if (!wasStopped) {// can be started
				// CountDownTimer has no resume, so unpausing runs the full interval again, not the
				// time that was left.
				timer.start();
			}
		}
	}


	/**
	 * checks if reminder dialog has been shown before to the user
	 * 
	 * @return true if the dialog has been shown in the past
	 */
	public boolean hasShownReminderDialog() {
		return prefs.hasShownReminderDialog();
	}


	/**
	 * marks the reminder dialog to never be shown again, or to be shown again
	 * 
	 * @param shouldReminderDialogBeHidden
	 *            true: don't show, false: show
	 */
	public void neverShowAgain(boolean shouldReminderDialogBeHidden) {
		// The stored flag is the inverse of the parameter.
		prefs.setReminderDialogShowability(!shouldReminderDialogBeHidden);
	}


	public void startIfAllowed() {
		if (prefs.isShowingReminderDialog()) {
			// restart clears wasStopped, so this starts the timer even after an earlier stop.
			restart();
		}
	}

}
