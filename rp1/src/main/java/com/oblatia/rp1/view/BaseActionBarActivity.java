/*
 * Every screen built on it locks to portrait unless its onCreate passes false, reports itself to
 * analytics in onStart, and treats the action bar's Up arrow as Back. coreProxy is fetched when
 * the activity object is constructed, before onCreate runs. A subclass that overrides
 * onCreate(Bundle, boolean) must still call super, or the orientation request is never made.
 */
package com.oblatia.rp1.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

/**
 * Base for the screens with an action bar: like BaseActivity (core proxy, portrait, analytics on
 * start), and the action bar field that subclasses set from getSupportActionBar().
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

	protected CoreProxy coreProxy = CoreProxyFactory.getProxy(this);

	protected ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, true);
	}

	/** As in BaseActivity: subclasses that allow rotation pass false. */
	protected void onCreate(Bundle savedInstanceState, boolean forcePortraitMode) {
		super.onCreate(savedInstanceState);
		if (forcePortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	//required for analytics
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsFactory.getAnalytics().startActivity(this);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true tells AppCompat that the Up press was handled.
		onBackPressed();
		return true;
	}
}
