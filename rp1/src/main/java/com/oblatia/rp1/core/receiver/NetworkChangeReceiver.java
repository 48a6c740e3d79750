/*
 * On each connectivity change, forwards the current online state to SendToServerQueued as a
 * service intent.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.sendToServer.SendToServerQueued;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		Intent senderIntent = new Intent(context, SendToServerQueued.class);
		senderIntent.putExtra("type", 1);
		// Online is true whenever getActiveNetworkInfo returns any network, and false when it
		// returns null.
		senderIntent.putExtra("isOnline", cm.getActiveNetworkInfo() != null);
		GlobalContext.getCtx().startService(senderIntent);
	}

}
