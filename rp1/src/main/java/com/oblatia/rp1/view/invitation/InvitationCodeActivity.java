/*
 * Lets the user type an invitation code and sends it, together with the hashed device id, to the
 * "activate" endpoint. The button is disabled while a request is in flight. It is enabled again by
 * onPostExecute on error codes or by onCancelled. Success codes mark the app activated and return
 * to the start route through InvitationActivity.backToStart, while code 262 opens the resend-mail
 * screen instead. Like the other invitation screens, it leaves at once on create and resume if the
 * app is already activated.
 */
package com.oblatia.rp1.view.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.sendToServer.SendListener;
import com.oblatia.rp1.core.sendToServer.SendParams;
import com.oblatia.rp1.core.sendToServer.SendToServer;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.BaseActivity;

public class InvitationCodeActivity extends BaseActivity implements SendListener {
	
	private TextView code;
	private Button button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so an activated app never sees the code form.
		InvitationActivity.lazyBackToStartFix(this);
		
		setContentView(R.layout.invitation_code);
		
		// These lookups must follow setContentView, because the views exist only once the layout
		// is inflated.
		button = (Button) findViewById(R.id.invitation_codeButton_Btn);
		code = (TextView) findViewById(R.id.invitation_codeField);
	}

    public void onResume() {
        super.onResume();
        InvitationActivity.lazyBackToStartFix(this);
    }
	
	
	/////////////////////////////////////////////
	// overwritten methods
	
    public void onClickTopLeftNavi(View v) {
    	// Returns to the invitation start screen through BaseActivity's backTo.
    	backTo(this, InvitationActivity.class);
    }
	
	/**
	 * set button active (enabled)
	 * 
	 * @param enable
	 *        <code>true</code> if button should be active, <code>false</code> otherwise
	 */
	private void setCodeButtonActive(boolean enable) {
		// The disabled state also shows a "sending" label, which blocks a second tap while the
		// request is running.
		button.setEnabled(enable);
		if(enable)
			button.setText(R.string.invitation_code_codeButton);
		else
			button.setText(R.string.invitation_code_codeButton_sending);
	}

	
	/////////////////////////////////////////////
	// buttons
	
	/**
	 * CodeButton clicked
	 * 
	 * @param v
	 * 		not used
	 */
	public void onClickCodeButton(View v) {

	    // Disabling first keeps repeated taps from sending duplicate requests until a reply or a
	    // cancel enables the button again.
	    setCodeButtonActive(false);
	    Toast.makeText(this, getString(R.string.status_sending), Toast.LENGTH_SHORT).show();

	    // write data objects
	    ActivationData activation = new ActivationData();
	    // The text is sent exactly as typed, with no trimming or check here, so empty input still
	    // reaches the server.
	    activation.setCode(code.getEditableText().toString());
        activation.setDeviceid(InvitationActivity.getHashedDevId(this));

	    // prepare send and send
	    SendToServer sendToServer = new SendToServer();
	    sendToServer.execute(new SendParams(this, InvitationActivity.getServerUri()+"activate", activation));
	}
	
	
	/////////////////////////////////////////////
	// application upload client methods

	public void onPreExecute() {
	}


	public void onProgressUpdate(Integer... intProgress) {
	}


	public void onPostExecute(Integer responseCode) {
		// Reply codes are handled as follows: 200 activates, 260 and 261 also activate but with a
		// different message, and 262 opens the resend screen with the button left disabled. Codes
		// 600, 601 and 610 to 612 show specific errors, with 610 and 612 sharing the wrong-code
		// message. Any other code shows a connection error.
		switch(responseCode) {
			case 200:
				// SUCCESS
			     Toast.makeText(this, getString(R.string.ok_activated), Toast.LENGTH_SHORT).show();
			     
			     // set activated
			     (new AppPrefs(this)).setActivated();
			     GlobalContext.getCtx().initializeBackendService();
			     
			     // go back to INIT
			     InvitationActivity.backToStart(this);
				break;
			case 260:
			case 261:
				// SUCCESS
			     Toast.makeText(this, getString(R.string.ok_activated_anyway), Toast.LENGTH_SHORT).show();
			     
			     // set activated
			     (new AppPrefs(this)).setActivated();
			     GlobalContext.getCtx().initializeBackendService();
			     
			     // go back to INIT
			     InvitationActivity.backToStart(this);
				break;
			case 262:
				// SUCCESS
			     Toast.makeText(this, getString(R.string.ok_thankyou), Toast.LENGTH_SHORT).show();
			     
			     // Code 262 does not mark the app activated here; the resend screen handles that
			     // step.
			     Intent goTo = new Intent(this, InvitationResendMailActivity.class);
			     startActivity(goTo);
			     
				break;
			case 600:
				Toast.makeText(this, getString(R.string.err_missingData), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
			case 601:
				Toast.makeText(this, getString(R.string.err_badFormat), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
			case 610:
				Toast.makeText(this, getString(R.string.err_wrongCode), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
			case 611:
				Toast.makeText(this, getString(R.string.err_codeInUse), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
			case 612:
				Toast.makeText(this, getString(R.string.err_wrongCode), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
			default:
				Toast.makeText(this, getString(R.string.connectionError), Toast.LENGTH_SHORT).show();
				setCodeButtonActive(true);
				break;
		}
	}
	
	public void onCancelled() {
		// Enables the button again so the user can retry after a cancelled send.
		setCodeButtonActive(true);
	}
}
