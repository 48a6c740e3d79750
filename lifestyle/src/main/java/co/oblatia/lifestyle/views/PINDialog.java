/*
 * Builds a PIN lock overlay on top of a given view group. A shared unlock action releases access
 * control and removes the overlay. It runs either from the force-stop button, through
 * ForceUnblock, or when the typed PIN equals the stored one.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.blocker.ForceUnblock;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;

public class PINDialog {
    
    protected static final String TAG = "PINDialog";

    public static void overlay(final ViewGroup viewGroup) {
	

	final Context ctx = viewGroup.getContext();
	// Passing the group as root attaches the inflated dialog to it directly.
	ViewGroup.inflate(ctx, R.layout.dlg_pin, viewGroup);
	final View unlockView = viewGroup.findViewById(R.id.unlock_main);

	// Raises the overlay above its siblings so it covers them.
	unlockView.bringToFront();
	
	// Consumes clicks on the overlay background so they do not reach the views beneath.
	unlockView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Log.v(TAG, "No click through!");
	    }
	});

	// Unlocks first, then detaches the overlay from the group it was inflated into.
	final Runnable stopper = new Runnable() {
	    @Override
	    public void run() {
		AccessControl.unlock();
		viewGroup.removeView(unlockView);
	    }
	};
	unlockView.findViewById(R.id.block_forceStop).setOnClickListener(new ForceUnblock(ctx, stopper, 10, 0));

	final EditText pinView = (EditText) unlockView.findViewById(R.id.pin);
	unlockView.findViewById(R.id.unlock_button).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Log.d(TAG, "onClick");
		String pin = pinView.getText().toString();
		// Exact string match; a wrong PIN leaves the overlay in place.
		if (pin.equals(GlobalSettingsPrefs.getInstance().getPIN()))
		    stopper.run();
	    }
	});
    }
}
