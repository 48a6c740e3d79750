/*
 * Entry screen that, on every resume, asks the shared router from GlobalContext for the next
 * screen and launches it. onCreate only prepares preferences and the global context. When the
 * launching intent carries a true "crash" extra, it also shows a notice and resets the saved top
 * screen to the default. followTheRoute logs which install state applies, then takes the route and
 * an optional via intent from the router, resets the router, and starts via before route.
 */
package com.oblatia.rp1.view.start;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Router;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.main.MainActivity;

/**
 * the start activity is the first entry in the app.
 * different routes may be taken depending on the flow.
 *
 */
public class StartActivity extends BaseActivity {

	public static final String TAG = "StartActivity";
	
	// router chooses the next activity
	private Router router;

	private GlobalContext gCtx;
	private AppPrefs appPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "start " + TAG);

		appPrefs = new AppPrefs(this);
		gCtx = GlobalContext.getCtx();

		// determining if restart after crash
		Intent restartIntent = getIntent();
		// Intents without extras, such as a normal launcher start, skip the crash check; a missing
		// "crash" key reads as false.
		if (restartIntent != null && restartIntent.getExtras() != null) {
			boolean crashed = restartIntent.getExtras().getBoolean("crash");
			if (crashed) {
				Toast.makeText(StartActivity.this, R.string.crashHandler_backfromdeath, Toast.LENGTH_LONG)
						.show();

				// reset some data
				appPrefs.setLastTopScreen(MainActivity.TopScreen.DEFAULT);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "resume " + TAG);

		followTheRoute();
	}

	/**
	 * start the route to the initial activity
	 */
	private void followTheRoute() {
		router = gCtx.router;

		// check install state and log the route
		if (gCtx.IS_FRESH_INSTALL) {
			// fresh install route: go to MainActivity.class
			Log.d(TAG, "fresh install route: e.g. go to MainActivity.class.");

		} else if (gCtx.IS_UPDATED_INSTALL) {
			// first start after update
			Log.d(TAG, "updated route: first start after update.");

		} else if (!appPrefs.isActivated()) {
			// not activated
			Log.d(TAG, "not activated route: e.g. go invite.");

		}

		// go
		final Intent route = router.getRoute();
		// Both intents are read before reset, so the launches below still use them after the
		// router is cleared.
		Intent via = router.getVia();
		router.reset();
		if (router.getBackTo() != null) {

			// set back route:
			router.setBackRoute();
			Log.d(TAG, "start route: prep back to." + router.getRoute().toString());
		}
		// Via is started first so that route opens on top of it.
		if (via != null) {
			Log.d(TAG, "set via: " + via.toString());
			startActivity(via);
		}
		Log.d(TAG, "taking off to: " + route.toString());
		startActivity(route);
	}
}
