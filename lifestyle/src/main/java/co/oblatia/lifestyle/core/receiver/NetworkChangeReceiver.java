/*
 * Registered at runtime for connectivity broadcasts. On each one it reads the active network and
 * sets two PhoneState flags: any network, and connected mobile data.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * Connectivity changes: any network, mobile data, into the phone state.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	public static void register(Context ctx) {
		ctx.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		// Any active network counts as connectivity, even one that is not yet connected.
		PhoneState.set(PhoneState.Event.NetConnectivity, active != null);
		// Needs an active network that is connected and of mobile type, so on Wi-Fi this is false
		// while connectivity stays true.
		PhoneState.set(PhoneState.Event.DataConnected, active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
