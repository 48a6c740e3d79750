/*
 * Gives a second chance to send an email application and is reached from code 262 on the code
 * screen. Both buttons go through sendData, which builds an ApplicationResendData record with the
 * resend flag set and posts it to "applicate". The mail button waits for the reply: code 200 marks
 * the app activated and returns to start, and other codes enable the button again. The skip button
 * sends a placeholder address with sendSilent set, marks the app activated and leaves at once, so
 * its reply is ignored.
 */
package com.oblatia.rp1.view.invitation;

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
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.BaseActivity;

import java.util.Locale;

public class InvitationResendMailActivity extends BaseActivity implements SendListener {

	private TextView note;
	private TextView email;
	private Button button;
    private Button buttonSkip;

	private SendToServer sendToServer;
	private InvitationResendMailActivity self;

    /**
     * Set to true by a skip and never reset, so once a skip has happened every later reply in this
     * instance is dropped by onPostExecute.
     */
    private boolean sendSilent = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InvitationActivity.lazyBackToStartFix(this);

		self = this;

		setContentView(R.layout.invitation_resendmail);

		button = (Button) findViewById(R.id.invitation_remail_mailButton);
        buttonSkip = (Button) findViewById(R.id.invitation_remail_SkipButton);
		note = (TextView) findViewById(R.id.invitation_remail_usageField);
		email = (TextView) findViewById(R.id.invitation_remail_addressField);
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
			button.setText(R.string.invitation_remail_mailButton);
		else
			button.setText(R.string.invitation_remail_mailButton_sending);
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
        // A non-skipping send uses the address the user typed, and sendSilent is left unchanged.
        sendData(false);
	}

    public void onClickSkipButton(View v) {
        // The request is started before activation is marked, and it keeps running after
        // backToStart navigates away.
        sendData(true);
        Toast.makeText(this, getString(R.string.ok_activated), Toast.LENGTH_SHORT).show();

        // set activated
        (new AppPrefs(this)).setActivated();

        // go back too
        InvitationActivity.backToStart(this);
    }

    private void sendData(boolean skipping) {
        sendToServer = new SendToServer();

        // write data objects
        ApplicationResendData application = new ApplicationResendData();
        TelephonyManager mgr= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Skipping replaces the typed address with a fixed dummy address, so the server still
        // receives a filled email field.
        String emailInv = skipping
                ? "no-reply@nomail.no"  // skip: use dummy mail
                : email.getEditableText().toString();
        // sendSilent is turned on here rather than in the click handler, so the reply to this
        // request is not shown.
        if(skipping)
            sendSilent = true;

        application.setEmail(emailInv);
        application.setDeviceid(InvitationActivity.getHashedDevId(self));
        application.setModel(Build.MANUFACTURER + " " + Build.MODEL);
        application.setCountry(mgr.getSimCountryIso());
        application.setOsversion(Build.VERSION.RELEASE +","+ Build.VERSION.SDK_INT);
        application.setLanguage(Locale.getDefault().getCountry());
        // The note field is sent on the skip path too, with whatever text it holds.
        application.setNote(note.getEditableText().toString());
        // Despite its name, isResend is a setter: it stores "1" in the record's resend field.
        application.isResend();

        // start send
        sendToServer.execute(new SendParams(self, InvitationActivity.getServerUri()+"applicate", application));
    }


	/////////////////////////////////////////////
	// application upload client methods

	public void onPreExecute() {
		
	}


	public void onProgressUpdate(Integer... intProgress) {
	}

	
	public void onPostExecute(Integer responseCode) {
        // A silent send ignores every code, including errors, and leaves the button state
        // unchanged.
        if(!sendSilent) {
            switch (responseCode) {
                // Here code 200 activates directly, unlike the first mail screen, which only shows
                // a confirmation.
                case 200:
                    // SUCCESS
                    Toast.makeText(this, getString(R.string.ok_activated), Toast.LENGTH_SHORT).show();
                    (new AppPrefs(this)).setActivated();
                    InvitationActivity.backToStart(this);
                    break;
                case 600:
                    Toast.makeText(this, getString(R.string.err_missingData), Toast.LENGTH_SHORT).show();
                    setMailButtonActive(true);
                    break;
                case 601:
                    Toast.makeText(this, getString(R.string.err_badFormat), Toast.LENGTH_LONG).show();
                    setMailButtonActive(true);
                    break;
                default:
                    Toast.makeText(this, getString(R.string.connectionError), Toast.LENGTH_SHORT).show();
                    setMailButtonActive(true);
                    break;
            }
        }
	}
	
	public void onCancelled() {
		setMailButtonActive(true);
	}
	
	
	/////////////////////////////////////////////
	// helper classes

	class ApplicationResendData {
		/**
		 * All fields start as null. sendData sets every one of them, and it sets resend only
		 * through isResend.
		 */
		private String email;
		private String note;
		private String deviceid;
		private String model;
		private String country;
		private String osversion;
		private String language;
        /**
         * Stays null until isResend is called; sendData always calls it, so every record from this
         * screen carries "1".
         */
        private String resend;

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
        public void isResend() {
            this.resend = "1";
        }
	}
}
