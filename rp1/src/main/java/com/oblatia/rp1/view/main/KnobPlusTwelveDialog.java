/*
 * Shows a one-button informational dialog at most once per instance; wasShown stays true after the
 * first show(), so later calls do nothing even after the dialog was dismissed.
 */
package com.oblatia.rp1.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.proxy.CoreProxy;

public class KnobPlusTwelveDialog {

	private AlertDialog.Builder dialog;
	private boolean wasShown = false;
	
	public KnobPlusTwelveDialog(CoreProxy coreProxy, Context ctx) {
		this.dialog = new AlertDialog.Builder(ctx);
		initDialog();
	}


	private void initDialog() {
		dialog.setMessage(R.string.knob_plus12h_text)
		.setPositiveButton(R.string.confirm_checkbox_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}
	
	public void show() {
		if (!wasShown) {
			wasShown = true;
			dialog.show();
		}
	}
	
}
