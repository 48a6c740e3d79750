/*
 * Collects an email address and a note, builds an ApplicationData record with device details, and
 * posts it to the "applicate" endpoint. The click handler disables the button and then fills the
 * record and starts the SendToServer task from a new background thread. Results arrive through the
 * SendListener methods. Code 200 opens the sent-confirmation screen, and every other code shows a
 * message and enables the button again.
 */
package com.oblatia.rp1.view.invitation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.sendToServer.SendListener;
import com.oblatia.rp1.core.sendToServer.SendParams;
import com.oblatia.rp1.core.sendToServer.SendToServer;
import com.oblatia.rp1.view.BaseActivity;

import java.util.Locale;

public class InvitationMailActivity extends BaseActivity implements SendListener {

	private TextView note;
	private TextView email;
	private Button button;
	
	/**
	 * A new task is created on each click and kept in a field so the anonymous Runnable can reach
	 * it.
	 */
	private SendToServer sendToServer;
	/**
	 * Refers to the activity from inside the Runnable, where "this" would mean the Runnable
	 * itself.
	 */
	private InvitationMailActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InvitationActivity.lazyBackToStartFix(this);
		
		self = this;
		
		setContentView(R.layout.invitation_mail);
		
		button = (Button) findViewById(R.id.invitation_mailButton_Btn);
		note = (TextView) findViewById(R.id.invitation_usageField);
		email = (TextView) findViewById(R.id.invitation_addressField);
	}

    public void onResume() {
        super.onResume();
        InvitationActivity.lazyBackToStartFix(this);
    }
	
	
	/////////////////////////////////////////////
	// overwritten methods
	
    public void onClickTopLeftNavi(View v) {
    	backTo(this, InvitationActivity.class);
    }
	
	/**
	 * set button active (enabled)
	 * 
	 * @param enable
	 *        <code>true</code> if button should be active, <code>false</code> otherwise
	 */
	private void setMailButtonActive(boolean enable) {
		button.setEnabled(enable);
		if(enable)
			button.setText(R.string.invitation_mail_mailButton);
		else
			button.setText(R.string.invitation_mail_mailButton_sending);
	}

	
	

	/////////////////////////////////////////////
	// buttons
	
	/**
	 * MailButton clicked
	 * 
	 * @param v
	 * 		not used
	 */
	public void onClickMailButton(View v) {
		// disable button
		setMailButtonActive(false);
		Toast.makeText(this, getString(R.string.status_sending), Toast.LENGTH_SHORT).show();
		sendToServer = new SendToServer();
		
		// The record is built and the send started inside this Runnable on a separate thread, so
		// the click handler returns at once.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
			    // write data objects
			    ApplicationData application = new ApplicationData();
				TelephonyManager mgr= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			    
				application.setEmail(email.getEditableText().toString());
                application.setDeviceid(InvitationActivity.getHashedDevId(self));
                application.setModel(Build.MANUFACTURER + " " + Build.MODEL);
			    // This is the SIM's ISO country code, which can be empty on a device without a
			    // SIM.
			    application.setCountry(mgr.getSimCountryIso());
			    // Joins the release name and API level; for example, release "10" with SDK_INT 29
			    // gives "10,29".
			    application.setOsversion(Build.VERSION.RELEASE +","+ Build.VERSION.SDK_INT);
			    // This is the region part of the default locale, not its language; for example,
			    // de_DE gives "DE".
			    application.setLanguage(Locale.getDefault().getCountry());
				application.setNote(note.getEditableText().toString());
			    
				// start send
			    sendToServer.execute(new SendParams(self, InvitationActivity.getServerUri()+"applicate", application));
			}
		};
		(new Thread(runnable)).start();
	}
	
	
	/////////////////////////////////////////////
	// application upload client methods

	public void onPreExecute() {
		
	}


	public void onProgressUpdate(Integer... intProgress) {
	}

	
	public void onPostExecute(Integer responseCode) {
		switch(responseCode) {
			case 200:
				// SUCCESS
			     Intent intent = new Intent(this, InvitationSentActivity.class);
			     // On success the button stays disabled, because the flow moves on to the
			     // confirmation screen.
			     startActivity(intent);
				break;
			case 600:
				Toast.makeText(this, getString(R.string.err_missingData), Toast.LENGTH_SHORT).show();
				setMailButtonActive(true);
				break;
			case 601:
				// The bad-format message uses a long toast, unlike the other replies.
				Toast.makeText(this, getString(R.string.err_badFormat), Toast.LENGTH_LONG).show();
				setMailButtonActive(true);
				break;
			default:
				Toast.makeText(this, getString(R.string.connectionError), Toast.LENGTH_SHORT).show();
				setMailButtonActive(true);
				break;
		}
	}
	
	public void onCancelled() {
		// Enables the button again so the user can resend after a cancel.
		setMailButtonActive(true);
	}
	
	
	/////////////////////////////////////////////
	// helper classes
	
	class ApplicationData {
		/**
		 * The fields hold whatever the click handler sets. Nothing here checks or defaults them,
		 * so any field left unset stays null.
		 */
		private String email;
		private String note;
		private String deviceid;
		private String model;
		private String country;
		private String osversion;
		private String language;
		
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getNote() {
			return note;
		}
		public void setNote(String note) {
			this.note = note;
		}
		public String getDeviceid() {
			return deviceid;
		}
		public void setDeviceid(String deviceid) {
			this.deviceid = deviceid;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public String getCountry() {
			return country;
		}
		public void setCountry(String country) {
			this.country = country;
		}
		public String getOsversion() {
			return osversion;
		}
		public void setOsversion(String osversion) {
			this.osversion = osversion;
		}
		public String getLanguage() {
			return language;
		}
		public void setLanguage(String language) {
			this.language = language;
		}
	}
}
