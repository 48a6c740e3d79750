/*
 * Base for fragment-hosting screens: each instance gets a core proxy from the factory when it is
 * built, is locked to portrait in onCreate, and reports its start to analytics in onStart after
 * the superclass call.
 */
package com.oblatia.rp1.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	protected CoreProxy coreProxy = CoreProxyFactory.getProxy(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	//required for analytics
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsFactory.getAnalytics().startActivity(this);
	}

}
