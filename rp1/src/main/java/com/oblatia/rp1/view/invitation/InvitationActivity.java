/*
 * Shows the invitation start screen and, each time it is created, posts an activation request with
 * a fixed placeholder code and the hashed device id to the server's "activate" endpoint. It
 * handles the reply through its SendListener callbacks. Its static helpers are shared by all the
 * invitation screens: getServerUri picks the live or test base URI, getHashedDevId computes and
 * caches a device hash, and lazyBackToStartFix calls backToStart once AppPrefs reports the app
 * activated. backToStart marks the app activated, starts the backend service and hands the
 * router's stored intent to reRoute.
 */
package com.oblatia.rp1.view.invitation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.sendToServer.SendListener;
import com.oblatia.rp1.core.sendToServer.SendParams;
import com.oblatia.rp1.core.sendToServer.SendToServer;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.feedback.FeedbackActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class InvitationActivity extends BaseActivity implements SendListener {

	/**
	 * Set to this activity in onCreate; the video click handler uses it for resources and
	 * onPostExecute uses it for prefs.
	 */
	private Context ctx;
    /**
     * Process-wide cache of the hashed device id. getHashedDevId fills it on its first call, and
     * every later call from any activity returns the same value.
     */
    private static String md5dev = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// Runs before setContentView, so an already activated app is redirected before this layout
		// is built.
		lazyBackToStartFix(this);

		setContentView(R.layout.invitation);

		// send placeholder activation code for this device
        ActivationData reminder = new ActivationData();
        // A fixed code is sent instead of user input, and the reply handled in onPostExecute
        // decides whether the device becomes activated without the user typing a code.
        reminder.setCode("00000");
        reminder.setDeviceid(getHashedDevId(this));

        SendToServer sendToServer = new SendToServer();
        // SendToServer runs asynchronously and reports back through this activity's SendListener
        // methods. The target is the base URI plus "activate".
        sendToServer.execute(new SendParams(this, getServerUri()+"activate", reminder));

	}

    public void onResume() {
        super.onResume();
        // Repeated on resume, so coming back to this screen after activation elsewhere leaves it
        // at once.
        lazyBackToStartFix(this);
    }
	
	
	/**
	 * returns the REST-server uri for application invitation
	 * @return
	 * 		server uri
	 */
	public static String getServerUri() {
		// IS_LIVE_VERSION chooses between the live and test base URIs. Both end in a slash, so
		// callers append the endpoint name directly.
		if(GlobalContext.getCtx().IS_LIVE_VERSION)
			return "https://io.server.vendor.example/api/"; // real
		else
			return "https://io.tst-server.vendor.example/api/"; // test
	}
	
	
	
	////////////////////////////////////////////////////////////

    /**
     * video button clicked
     * @param v
     */
	public void onClickOpenVideo(View v) {
		String videoId = ctx.getResources().getString(R.string.offtime_youtubeVideoId);
		String ytUriPrefix = ctx.getResources().getString(R.string.youtube_url);
		
		Intent videoClient = new Intent(Intent.ACTION_VIEW);
		// The app-specific scheme is tried first.
		videoClient.setData(Uri.parse("vnd.youtube:"+videoId));
		// queryIntentActivities lists the installed activities able to handle that scheme. An
		// empty list means none, and the intent is rebuilt below as a web URL made from the
		// youtube_url string prefix plus the same video id.
		List<ResolveInfo> listYouTube = getPackageManager().queryIntentActivities(videoClient, PackageManager.GET_ACTIVITIES);
		if(listYouTube.size()==0) {
			videoClient = new Intent(Intent.ACTION_VIEW);
			videoClient.setData(Uri.parse(ytUriPrefix+videoId));
		}
		// The extra goes on whichever intent was chosen, app or web.
		videoClient.putExtra("force_fullscreen",true);
		startActivity(videoClient);
	}

    /**
     * mail button clicked
     * @param v
     */
	public void onClickMailButton(View v) {
		Intent goTo = new Intent(this, InvitationMailActivity.class);
		startActivity(goTo); 
	}

    /**
     * code button clicked
     * @param v
     */
	public void onClickCodeButton(View v) {
		Intent goTo = new Intent(this, InvitationCodeActivity.class);
		startActivity(goTo);
	}

    /**
     * feedback button clicked
     * @param v
     */
    public void onClickFeedbackButton(View v) {
        Intent goTo = new Intent(this, FeedbackActivity.class);
        startActivity(goTo);
    }
	
	
	///////////////////////////////////////////
	// invitation code client methods

	public void onPreExecute() {
	}


	public void onProgressUpdate(Integer... intProgress) {
	}


	public void onPostExecute(Integer responseCode) {
		// Codes 200, 260 and 261 all count as activated. Any other code is ignored here, so the
		// screen stays as it is with no message.
		if(responseCode==200 || responseCode==260 || responseCode==261) {
		     Toast.makeText(this, getString(R.string.ok_activated), Toast.LENGTH_SHORT).show();
		     (new AppPrefs(ctx)).setActivated();
		     GlobalContext.getCtx().initializeBackendService();
		     backToStart(this);
		}
	}
	
	public void onCancelled() {
	}
 	
    
	///////////////////////////////////////////
	// standard methods
	
    /**
     * go back to start point via Router
     * 
     * @param ctx
     * 		Context this application
     */
    public static void backToStart(Context ctx) {
		// Static, so the other invitation screens can call it with their own context. The prefs
		// use the global context, while reRoute uses the ctx passed in.
		Logger.log("invite done: back to start");
		GlobalContext globalCtx = GlobalContext.getCtx();
		(new AppPrefs(globalCtx)).setActivated();
	    GlobalContext.getCtx().initializeBackendService();
		
		// The router supplies the intent to continue with, and reRoute starts it from ctx.
		Intent intentBackTo = globalCtx.router.getRoute();
		Logger.log("invite done: go to "+intentBackTo.toString()+"; "+(intentBackTo==null));
        globalCtx.router.reRoute(ctx, intentBackTo);
    }
    
    /**
     * return to start when app is already activated
     */
    public static void lazyBackToStartFix(Context ctx) {
		Logger.log("lazy back to start ? ");

	    // activated?
	    AppPrefs appPrefs = new AppPrefs(ctx);
	    // When the app is not activated nothing happens, and the caller goes on building its
	    // screen.
	    if(appPrefs.isActivated()) { 
			Logger.log("YESSSS");
			backToStart(ctx);
	    } else {
			Logger.log("NOOOOO");
	    }
    }


    /**
     * get hashed ANDROID_ID using MD5
     *
     * @param ctx
     * @return hex MD5 of the tripled ANDROID_ID, or "could_not_compute" if MD5 is unavailable
     */
    public static String getHashedDevId(Context ctx) {
        // Only the first call does the computing; the ctx of later calls is ignored.
        if(md5dev == null) {
            // get ANDROID_ID
            String dev = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID is repeated three times before hashing; for example, "ab" becomes
            // "ababab".
            String dev3 = dev + dev + dev;

            // hash it
            MessageDigest md = null;
            try {
                // getInstance throws NoSuchAlgorithmException when no provider offers MD5. The
                // fallback string is then stored and cached just like a real hash.
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException nsaException) {
                md = null;
            }
            if (md != null) {
                md.update(dev3.getBytes(), 0, dev3.length());
                // Signum 1 makes BigInteger read the 16-byte digest as positive. toString(16)
                // gives lowercase hex without leading zeros, so a digest whose first byte is 0x0a
                // yields 31 characters instead of 32.
                md5dev = new BigInteger(1, md.digest()).toString(16);
            } else {
                md5dev = "could_not_compute";
            }
        }

        return md5dev;
    }
	
}
