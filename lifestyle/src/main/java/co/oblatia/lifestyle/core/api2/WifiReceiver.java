/*
 * Relays Wi-Fi connectivity broadcasts to a single static observer. setObserver installs or
 * replaces it, and onReceive calls onWifiConnected on each broadcast in which the Wi-Fi network
 * reports that it is connected.
 */
package co.oblatia.lifestyle.core.api2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiReceiver extends BroadcastReceiver {

	
    static final String TAG = WifiReceiver.class.getSimpleName();

    /**
     * Shared by every receiver instance. While it is null, its starting value, broadcasts are
     * ignored.
     */
    private static BroadcastObserver observer = null;
    
    public static void setObserver(final BroadcastObserver observer) {
    	WifiReceiver.observer = observer;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        if (wifi != null && wifi.isConnected() && observer!=null) {
        	observer.onWifiConnected();
        } 
    }
    
    public interface BroadcastObserver {
    	public void onWifiConnected();
    }
}
