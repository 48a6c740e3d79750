package com.oblatia.rp1.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

/**
 * Base for screens: every subclass gets a core proxy and reports each start to analytics.
 */
public abstract class BaseActivity extends FragmentActivity {
	
	/**
	 * Initialized during construction, before onCreate, so the proxy receives this activity before
	 * it has run any lifecycle method.
	 */
	protected CoreProxy coreProxy = CoreProxyFactory.getProxy(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//always force portrait mode, unless stated otherwise
		onCreate(savedInstanceState, true);
	}
	
	
	/**
	 * Subclasses that allow rotation call this with false from their own onCreate; the
	 * super.onCreate call still happens first either way.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean forcePortraitMode) {
		super.onCreate(savedInstanceState);
		if(forcePortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	//required for analytics
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returns from other screens, not only on first creation.
		AnalyticsFactory.getAnalytics().startActivity(this);
	}
	
	/**
	 * Call this method on touch events of any label or icons to return
	 * to the previous stack. the overridden onBackPress triggers only by define back button event
	 * @param v
	 */
	public void onBackPressed(View v) {
		onBackPressed();
	}
	
	
	/**
	 * This method is invoked if the back button was pressed and the user should
	 * be redirected to the given activity instead of the calling one. 
	 * 
	 * @param ctx
	 * @param backToClass
	 */
	public void backTo(Context ctx, Class<?> backToClass) {
		Intent i = new Intent(ctx, backToClass);
		// CLEAR_TOP finishes the activities above an existing instance of the target, so the user
		// lands on it instead of a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	protected String getAppVersion() {
		// Returned as is when the package lookup fails.
		String version = "Unknown version";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//ignore silently
		}
		
		return version;
	}

}
