/*
 * Shows the reminder as a dialog that cannot be cancelled, so the user must pick snooze, offtime
 * or dismiss. Every button first logs its choice to analytics, then dismisses the dialog, calls
 * start or stop on the reminder from ReminderDialogFactory and finishes the activity. Offtime and
 * dismiss also save the "don't show again" checkbox through setReminderDialogStatus, while snooze
 * leaves that setting alone.
 */
package com.oblatia.rp1.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsGoogleAndOfftime;
import com.oblatia.rp1.core.notification.ReminderDialogClass;
import com.oblatia.rp1.core.notification.ReminderDialogFactory;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActivity;

public class ReminderDialogActivity extends BaseActivity {
	private Context ctx;
	private AlertDialog dialog;
	private ReminderDialogClass reminder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// Fetched before anything else, since the visibility check below and every button handler
		// use it.
		reminder = ReminderDialogFactory.getReminder();

		LayoutInflater inflater = getLayoutInflater();
		final View reminderDialogView = inflater.inflate(R.layout.dialog_reminder, null);
		final CheckBox dontShowAgainRdBtn = (CheckBox) reminderDialogView
				.findViewById(R.id.reminderDialogContentDontShowAgainRdBtn);
		dontShowAgainRdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Only swaps the checkbox label; the checked state itself is read later, when offtime
			// or dismiss is pressed.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					buttonView.setText(R.string.reminder_dismiss_info_full);
				} else {
					buttonView.setText(R.string.reminder_dismiss_info);
				}
			}
		});

		// The about section is made visible only while the reminder reports the dialog has not
		// been shown yet; otherwise the layout's own visibility stands.
		boolean isVisible = !reminder.hasShownReminderDialog();
		if (isVisible) {
			View view = reminderDialogView.findViewById(R.id.reminderDialogContentAbout);
			view.setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.reminder_title))
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setView(reminderDialogView)
				.setNeutralButton(getString(R.string.reminder_button_snooze), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendReminderDialogEvent("snooze");
						snooze();
					}
				}).setPositiveButton(getString(R.string.reminder_button_offtime), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						boolean neverShowAgain = dontShowAgainRdBtn.isChecked();
						setReminderDialogStatus(neverShowAgain);

						sendReminderDialogEvent("offtime");
						offtime();
					}
				}).setNegativeButton(getString(R.string.reminder_button_dismiss), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						boolean neverShowAgain = dontShowAgainRdBtn.isChecked();
						setReminderDialogStatus(neverShowAgain);

						sendReminderDialogEvent("dismiss");
						dismiss();
					}
				});

		dialog = builder.create();
		dialog.show();
	}

	private void sendReminderDialogEvent(String value) {
		new AnalyticsGoogleAndOfftime().customEvent("reminder_dialog", "dismiss_dialog", value);
	}

	public void sendReminderDialogStatusEvent(boolean isActive) {
		new AnalyticsGoogleAndOfftime().customEvent("reminder_dialog", "status", isActive);
	}

	/**
	 * The flag is inverted for the status event: a checked box calls neverShowAgain(true) and
	 * reports the status as false, meaning inactive.
	 */
	private void setReminderDialogStatus(boolean setInactive) {
		reminder.neverShowAgain(setInactive);
		sendReminderDialogStatusEvent(!setInactive);
	}

	/**
	 * Same exit as dismiss except that the reminder is started rather than stopped.
	 */
	private void snooze() {
		dialog.dismiss();
		reminder.start();
		super.onBackPressed();
		finish();
	}

	/**
	 * Unlike snooze and dismiss, this opens the main screen through Util.goToMain instead of going
	 * back.
	 */
	private void offtime() {
		dialog.dismiss();
		reminder.stop();
		Util.goToMain(ctx);
		finish();
	}

	private void dismiss() {
		dialog.dismiss();
		reminder.stop();
		super.onBackPressed();
		finish();
	}
}
