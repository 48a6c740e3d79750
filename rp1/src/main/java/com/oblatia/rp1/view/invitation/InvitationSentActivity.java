/*
 * Confirms that an application mail was sent and offers a way on to the code-entry screen. Its
 * top-left navigation starts the mail screen as a new activity instead of using backTo. Like the
 * other invitation screens, it forwards to the start route on create and resume once the app is
 * activated.
 */
package com.oblatia.rp1.view.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.BaseActivity;

public class InvitationSentActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so an activated app skips this screen.
        InvitationActivity.lazyBackToStartFix(this);

        setContentView(R.layout.invitation_sent);
    }

    public void onResume() {
        super.onResume();
        InvitationActivity.lazyBackToStartFix(this);
    }


    /////////////////////////////////////////////
    // overwritten methods

    public void onClickTopLeftNavi(View v) {
        // Starts a fresh mail screen instead of calling backTo as the sibling screens do.
        Intent goTo = new Intent(this, InvitationMailActivity.class);
        startActivity(goTo);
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
		// Opens the code screen, where a code received by mail can be entered.
		Intent goTo = new Intent(this, InvitationCodeActivity.class);
		startActivity(goTo);
	}
}
