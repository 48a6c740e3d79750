/*
 * Starts an offtime profile for the stored start and end time, asking first only when the core
 * proxy reports the NO_EXIT persistence level. The constructor builds the dialog once, and
 * confirm() either shows it or goes straight to startProfile(), which the dialog's positive button
 * also calls. startProfile() hands the core call and habit logging to a background task, then
 * opens the block screen and records the start in analytics and the rater on the calling thread.
 */
package com.oblatia.rp1.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.rating.AppRater;

public class KnobConfirmation {

	private CoreProxy coreProxy;
	private Context ctx;
	/**
	 * Time range passed unchanged to coreProxy.startProfile() by the background task.
	 */
	private long startTime, endTime;
	
	private AlertDialog.Builder dialog;
	
	
	public KnobConfirmation(CoreProxy coreProxy, Context ctx, long startTime, long endTime) {
		this.coreProxy = coreProxy;
		this.ctx = ctx;
		this.startTime = startTime;
		this.endTime = endTime;
		
		this.dialog = new AlertDialog.Builder(ctx);
		
		initDialog();
	}
	
	public void confirm() {
		// Only the NO_EXIT level waits for the user's answer; every other level starts the profile
		// immediately.
		if (coreProxy.getPersistenceLevel() == Profile.PersistenceLevel.NO_EXIT) {
			dialog.show();
		} else {
			startProfile();
		}
	}
	
	private void initDialog() {
		dialog.setTitle(ctx.getString(R.string.confirm_main_title));
		dialog.setMessage(R.string.confirm_main_message)
		.setPositiveButton(R.string.confirm_checkbox_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startProfile();
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.confirm_checkbox_cancel, new DialogInterface.OnClickListener() {
			// Cancelling only dismisses the dialog, so nothing is started or logged.
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}
	
	private void startProfile() {
		
		// execute() returns at once, so BlockActivity is launched without waiting for the core to
		// have started the profile.
		new AsyncStartProfile().execute();
		
		ctx.startActivity(new Intent(ctx, BlockActivity.class));
		AnalyticsFactory.getAnalytics().startProfile("button", null);
		AppRater.getInstance(ctx).increaseOfftimeCount();
		
	}
	
	private class AsyncStartProfile extends AsyncTask<Void, Void, Void> {

		
		/**
		 * Starts the profile off the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			coreProxy.startProfile(startTime, endTime);
			HabitLogger.logManuallyStartedProfile();
			return null;
		}
		
	}

}
