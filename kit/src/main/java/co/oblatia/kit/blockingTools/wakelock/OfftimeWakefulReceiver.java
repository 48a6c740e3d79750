/*
 * Starts BlockDeviceService through startWakefulService, which holds a partial wake lock while the
 * service starts up. The received intent's action and extras are not passed on to the service.
 */
package co.oblatia.kit.blockingTools.wakelock;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import co.oblatia.kit.blockingTools.BlockDeviceService;

public class OfftimeWakefulReceiver extends WakefulBroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intent i=new Intent(context, BlockDeviceService.class);

    startWakefulService(context, i);
  }
}
