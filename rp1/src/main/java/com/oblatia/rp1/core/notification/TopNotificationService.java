/*
 * Hides notifications posted by any app while a profile is active and notifications are off. Each
 * posted notification's package, tag and id go into a broadcast addressed to this app, and the
 * inner receiver then cancels that notification. The receiver is registered in onCreate and
 * unregistered in onDestroy. The profile and notification checks go through coreProxy, which
 * onCreate sets up.
 */
package com.oblatia.rp1.core.notification;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.UUID;

import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

@TargetApi(18)
public class TopNotificationService extends NotificationListenerService {

	private TopNotificationReceiver receiver;

	private static final String ACTION_NAME = "offtime.top.notification.service";

	/**
	 * A new random value for each service instance. The receiver acts only on broadcasts that
	 * carry this exact value, so other broadcasts with the same action are ignored.
	 */
	private final String token = UUID.randomUUID().toString();

	/**
	 * Only the last posted notification's package, tag and id are kept. The receiver cancels
	 * the notification named in the broadcast it receives.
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
		registerReceiver(receiver, filter);
		coreProxy = CoreProxyFactory.getProxy(getApplicationContext());
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the service is destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification notification) {
		Logger.log("notification posted");
		Intent i = new Intent(ACTION_NAME);
		// Restricts delivery of the broadcast to this app's own package.
		i.setPackage(getPackageName());
		i.putExtra("token", token);
		// treat system notifications also as top notifications
		pkg = notification.getPackageName();
		tag = notification.getTag();
		id = notification.getId();
		i.putExtra("pkg", pkg);
		i.putExtra("tag", tag);
		i.putExtra("id", id);

		// cancel only if the profile is active and notifications are off
		if (this.coreProxy.isProfileActive() && this.coreProxy.isNotificationOff()) {
			// The notification is cancelled only later, when the inner receiver handles this
			// broadcast.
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
			// A broadcast with no token gives null, which never equals the string, so it is
			// dropped.
			if (!token.equals(i.getStringExtra("token"))) {
				return;
			}
			// cancel the notification named in the broadcast
			cancelNotification(i.getStringExtra("pkg"), i.getStringExtra("tag"), i.getIntExtra("id", 0));
			Logger.log("onReceive");
		}
	}
}
