/*
 * Handles the broadcast sent when a widget is tapped. If a profile is already active, it only
 * shows a notice and opens the block screen. Otherwise it reads the profile id and duration
 * position carried by the tap intent, reports the start to analytics and selects the matching
 * profile. It then starts that profile from now until the end time of the chosen duration and
 * opens the block screen.
 */
package com.oblatia.rp1.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.widget.duration.DurationList;

import java.util.HashMap;
import java.util.List;

/**
 * Listens for the onClick action on a widget. Starts the selected profile unless one is
 * already running, then launches the block activity.
 *
 */
public class OnClickReceiver extends BroadcastReceiver {
	
	public static final String START_ACTION = "com.oblatia.widget.profile";
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		CoreProxy coreProxy = CoreProxyFactory.getProxy(ctx);
		
		if (coreProxy.isProfileActive()) {
			Toast.makeText(ctx, ctx.getString(R.string.widget_running_profile), Toast.LENGTH_SHORT).show();
			showBlockScreen(ctx);
		
		} else {
			// -1 marks an extra absent from the intent; both values are copied in by
			// WidgetViewUpdate from the prefs that ConfigActivity wrote.
			long profileId = intent.getLongExtra("profileId", -1);
			int duration = intent.getIntExtra("duration", -1);
			
			Logger.log("received widget on click profileId = " + profileId + ", duration = " + duration);
			
			HashMap<String, Object> data = new HashMap<String, Object>(2);
			data.put("profileID", profileId);
			data.put("duration", duration);
			AnalyticsFactory.getAnalytics().startProfile("widget", data);
			
			// start profile
			setSelectedProfile(coreProxy, profileId);
			long startTime = System.currentTimeMillis();
			// duration is a position in DurationList, the same index the config spinner stored,
			// and is resolved here to an end time.
			long endTime = new DurationList(ctx).getDurationByPos(duration).getEndTime();
			coreProxy.startProfile(startTime, endTime);
			
			showBlockScreen(ctx);
			HabitLogger.logAutoStartedProfile();
		}
	}
	
	private void showBlockScreen(Context ctx) {
		Intent broadcastIntent = new Intent(ctx, BlockActivity.class);
        // A receiver's context has no activity task of its own, so NEW_TASK is needed to start an
        // activity from it.
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(broadcastIntent);
	}

    /**
     * If no profile has the given id, nothing is selected here.
     */
    private void setSelectedProfile(CoreProxy coreProxy, long profileIdToStart) {
    	List<Profile> profiles = coreProxy.getProfiles();
    	for (Profile profile:profiles) {
    		if (profile.getId() == profileIdToStart) {
    			coreProxy.selectProfile(profile);
    		}
    	}   	
    }
}
