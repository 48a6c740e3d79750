package com.oblatia.rp1.core.sendToServer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Buffers events in memory and posts them as one JSON array every PERIOD seconds while online. The
 * queue is rebuilt empty in onCreate, so pending events do not survive the process being killed.
 */
public class SendToServerQueued extends Service {

	public static final String apiMethod = "events";
	/**
	 * Null until onCreate has run.
	 */
	public static String URL_OFFLYTICS;
	public static final int DELAY = 20; // seconds before the first request should be
											// sent
	private static final String TAG = "sendToServerQueued";
	protected ScheduledExecutorService scheduler;
		/**
		 * In seconds. Used to space the first run after reconnecting.
		 */
		protected long lastRunTs; // the timestamp of the last run
	protected LinkedList<Serializable> tasks; // the list with things to send, as
	// they will be put to the
	// server
	protected Runnable sendRunnable;
	protected ScheduledFuture senderHandle;

	public static final int PERIOD = 150; // seconds between requests, when data is
									// offered to the server.

	public static final int NETWORK_STATUS_CHANGE = 1; // state change for network
														// conn
	public static final int NEW_TASK = 2; // queue a new task
	public static final int NEW_TASK_NOW = 3; // queue a new task with immediate run
												// of the sender

	@Override
	public void onCreate() {
		Logger.log("service created");
		// set the url for sending the data
		// the system property rp1.server.url, where set, points the data at another server
		if (System.getProperty("rp1.server.url") != null) {
			URL_OFFLYTICS = System.getProperty("rp1.server.url") + apiMethod;
		} else if(GlobalContext.getCtx().IS_LIVE_VERSION) {
			URL_OFFLYTICS = "https://live.example/api/" + apiMethod;
		} else {
			URL_OFFLYTICS = "https://test.example/api/" + apiMethod;
		}
		tasks = new LinkedList<Serializable>();
		sendRunnable = new Runnable() {
			@Override
			public void run() {
				// do not repeat this, if the thing was ran recently (networkstatuschange)
				lastRunTs = System.currentTimeMillis() / 1000;
				// stop if there are no tasks
				if (tasks.size() == 0)
					return;
				String stringData;
				// build the string
				LinkedList<Serializable> tasksCPY = new LinkedList<Serializable>();
				// Drains under the service lock, so tasks added in onStartCommand, which is also
				// synchronized, are never lost mid-copy.
				synchronized (SendToServerQueued.this) {
					Iterator<Serializable> it = tasks.iterator();
					while (it.hasNext()) {
						Serializable task = it.next();
						tasksCPY.add(task);
						it.remove();
					}
				}
				Gson gson = new Gson();
				stringData = gson.toJson(tasksCPY).toString();
				Log.v(TAG, "SENDTOSERVER: sending " + stringData);
				try {
					// create the connection, with the url
					HttpClient client = new DefaultHttpClient();
					HttpPost request = new HttpPost(URL_OFFLYTICS);

					List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
					nvps.add(new BasicNameValuePair("data", stringData));
					request.setEntity(new UrlEncodedFormEntity(nvps));

					HttpResponse response = client.execute(request);
					if (response != null) {
						int responseCode = response.getStatusLine().getStatusCode();
						Log.v(TAG, "responseCode: " + responseCode);

						HttpEntity repEntity = response.getEntity();
						String responseBody = EntityUtils.toString(repEntity);
						Log.v(TAG, "response: " + responseBody);
						
						// Any status other than 200 puts the whole batch back for the next run.
						if (responseCode != 200) {
							rebuildTasks(tasksCPY);
						}
					} else {
						Log.v(TAG, "response: null");
						rebuildTasks(tasksCPY);
					}
				} catch (Exception e) {
					Log.w(TAG, "exception on sending: " + e.getMessage());
					rebuildTasks(tasksCPY);
				}
			}

			void rebuildTasks(List<Serializable> tasksCPY) {
				// reinsert the elements in tasks
				synchronized (SendToServerQueued.this) {
					// Re-inserts at the front, so older events stay ahead of ones queued during
					// the failed send.
					tasks.addAll(0, tasksCPY);
				}
			};
		};
		// A single thread means scheduled sends never overlap.
		scheduler = Executors.newScheduledThreadPool(1);
		ConnectivityManager cm = (ConnectivityManager) GlobalContext.getCtx()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// check if there is a connection at all, now.
		if (cm.getActiveNetworkInfo() != null)
			resetSenderHandle();
	}

	/*
	 * schedules the sender with a fixed delay between runs
	 */
	private void resetSenderHandle() {
		senderHandle = scheduler.scheduleWithFixedDelay(sendRunnable, DELAY, PERIOD,
				TimeUnit.SECONDS);
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("service starting");
		// read the intent
		if (intent != null) {
			switch (intent.getIntExtra("type", 0)) {
			// network status change
			case NETWORK_STATUS_CHANGE:
				Log.v(TAG, "NETWORK_STATUS_CHANGE"
						+ intent.getBooleanExtra("isOnline", false));
				if (intent.getBooleanExtra("isOnline", false)) {
					// start process if not running
					if (senderHandle == null || senderHandle.isCancelled()) {
						// Keeps PERIOD spacing from the last run, with DELAY as the minimum. With
						// lastRunTs 1000 and now 1100 the delay is max(1150 - 1100, 20) = 50
						// seconds.
						senderHandle = scheduler.scheduleWithFixedDelay(
								sendRunnable,
								Math.max(lastRunTs + PERIOD - System.currentTimeMillis() / 1000, DELAY),
								PERIOD, TimeUnit.SECONDS);
					}
				} else {
					// stop sending while offline
					if (senderHandle != null) {
						// Passing true may interrupt a send that is in progress.
						senderHandle.cancel(true);
						Log.v(TAG, "SendToServerQueued stopped");
					}
				}
				break;
			// new task
			case NEW_TASK:
				Log.v(TAG, "SendToServerQueued new task");
				// Only queues the task, which goes out on the next scheduled run.
				tasks.add((Serializable) intent.getSerializableExtra("data"));
				break;
			case NEW_TASK_NOW:
				Log.v(TAG, "SendToServerQueued new task");
				tasks.add((Serializable) intent.getSerializableExtra("data"));
				// run now
				scheduler.execute(sendRunnable);
				// Replaces the periodic run with one DELAY seconds from now and keeps its handle.
				if (senderHandle != null)
					senderHandle.cancel(false);
				resetSenderHandle();
				break;
			}
		}
		// After being killed, the system may restart the service with a null intent, which is why
		// the intent is null-checked.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Queues data for the next periodic send.
	 */
	public static void sendToServerQueued(Serializable data) {
		Intent senderIntent = new Intent(GlobalContext.getCtx(),
				SendToServerQueued.class);
		senderIntent.putExtra("type", SendToServerQueued.NEW_TASK);
		senderIntent.putExtra("data", data);
		GlobalContext.getCtx().startService(senderIntent);
	}

	/**
	 * Queues data and triggers an immediate send.
	 */
	public static void sendToServerNow(Serializable data) {
		Intent senderIntent = new Intent(GlobalContext.getCtx(),
				SendToServerQueued.class);
		senderIntent.putExtra("type", SendToServerQueued.NEW_TASK_NOW);
		senderIntent.putExtra("data", data);
		GlobalContext.getCtx().startService(senderIntent);
	}

}
