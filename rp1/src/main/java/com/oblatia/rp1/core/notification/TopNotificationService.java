package com.oblatia.rp1.core.notification;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

/**
 * NotificationListenerService needs API level 18.
 */
@TargetApi(18)
public class TopNotificationService extends NotificationListenerService {

	private TopNotificationReceiver receiver;

	private static final String ACTION_NAME = "offtime.top.notification.service";

	/**
	 * Only the last posted notification's package, tag and id are kept. The receiver cancels
	 * whatever is stored when it runs.
	 */
	private int id;
	private String pkg, tag;

	private CoreProxy coreProxy;

	public void onCreate() {
		super.onCreate();
		Logger.log("onCreate");
		receiver = new TopNotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NAME);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(receiver, filter);
		coreProxy = CoreProxyFactory.getProxy(getApplicationContext());
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification notification) {
		Logger.log("notification posted");
		Intent i = new Intent(ACTION_NAME);
		// treat system notifications also as top notifications
		pkg = notification.getPackageName();
		tag = notification.getTag();
		// Stored on every post, even when nothing will be cancelled.
		id = notification.getId();

		// cancel only if the profile is active and notifications are off
		if (this.coreProxy.isProfileActive() && this.coreProxy.isNotificationOff()) {
			// Cancelling goes through a broadcast to the receiver rather than being done inline
			// here.
			sendBroadcast(i);
			Logger.log("notification cancelled " + pkg);
		}
		else {
			Logger.log("notification visible either profile not running or show notification on");
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification notification) {
		Logger.log("notification removed");
	}

	private class TopNotificationReceiver extends BroadcastReceiver {

		public void onReceive(Context c, Intent i) {
			// cancel the most recently posted notification
			cancelNotification(pkg, tag, id);
			Logger.log("onReceive");
		}
	}
}
