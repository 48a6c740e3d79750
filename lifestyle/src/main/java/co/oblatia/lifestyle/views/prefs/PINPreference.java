/*
 * Edits or removes the stored PIN in a dialog. showDialog loads the current PIN into the field and
 * enables the accept button only while exactly four characters are typed. onClick records which
 * button was pressed, and onDismiss acts on it: accept saves the typed text as the PIN, the
 * negative button clears the PIN, and any other dismissal leaves it unchanged.
 */
package co.oblatia.lifestyle.views.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;

public class PINPreference extends DialogPreference {
	private static final String TAG = "PINPreference";
	private String pin;
	private EditText pinInput;
	/**
	 * Id of the last button clicked; it is reset to 0 on every show, so a dismissal without a
	 * button click matches neither switch case.
	 */
	private int which = 0;

	public PINPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.dlg_pin_change);
		setPositiveButtonText(R.string.general_accept);
		setNegativeButtonText(R.string.unlock_disable_pin);
	}

	@Override
	protected void showDialog(Bundle state) {
		Log.d(TAG,"showDialog");
		// The base call must come first, because getDialog() and its buttons exist only after the
		// dialog has been shown.
		super.showDialog(state);
		which = 0;
		pin = GlobalSettingsPrefs.getInstance().getPIN();
		Log.d(TAG,"PINPreference, pin present: " + (pin != null));
		Dialog dialog = getDialog();
		// android.R.id.button1 is the positive button in the platform alert dialog layout.
		final Button positiveButton = (Button)dialog.findViewById(android.R.id.button1);
		pinInput = (EditText)dialog.findViewById(R.id.pin);
		if (pin != null) {
			pinInput.setText(pin);
		}
		// At first the accept button is enabled only when a PIN is already stored; after that,
		// every edit re-checks the length in the watcher below.
		positiveButton.setEnabled(pin != null);
		pinInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int pinLength = pinInput.length();
				// For example, "123" disables accept and "1234" enables it; a fifth digit disables
				// it again.
				positiveButton.setEnabled(pinLength == 4);
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.d(TAG,"onDismiss which: " + which);
		super.onDismiss(dialog);
		switch(which) {
			case Dialog.BUTTON_POSITIVE: {
				String newPin = pinInput.getText().toString();
				GlobalSettingsPrefs.getInstance().setPIN(newPin);
				break;
			}
			case Dialog.BUTTON_NEGATIVE: {
				GlobalSettingsPrefs.getInstance().clearPIN();
				break;
			}
        }
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.which = which;
        Log.d(TAG,"onClick on " + which);
        // The base class still handles the click as usual, after the button id has been recorded
        // for onDismiss.
        super.onClick(dialog,which);
    }
}
