/*
 * Posts one object as JSON to a given URL off the main thread and reports the HTTP status to the
 * SendListener carried in the params. Request building, logging and result handling follow the
 * same steps as SendToServer.
 */
package com.oblatia.rp1.core.sendToServer;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.oblatia.rp1.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SendToServerNow extends AsyncTask<SendParams, Void, Integer> {
	SendListener listener;

	/**
	 * Reads the URL, data and listener from params[0] and ignores any further entries. The
	 * listener is stored in the field so that onPostExecute can reach it afterwards.
	 */
	@Override
	protected Integer doInBackground(SendParams... params) {
		// 0 stands for no response or a caught exception.
		int result = 0;
		String url = params[0].getUrl();
		Object data = params[0].getData();
		listener = params[0].getListener();
		// we need the data json formatted
		Gson gson = new Gson();
		String stringData = gson.toJson(data).toString();
		try {
			// create the connection, with the url
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
			// All of the data travels as a single form field named "data".
			nvps.add(new BasicNameValuePair("data", stringData));

			request.setEntity(new UrlEncodedFormEntity(nvps));
			HttpResponse response = client.execute(request);
			if (response != null) {
				int responseCode = response.getStatusLine().getStatusCode();
				Logger.log("responseCode: " + responseCode);

				HttpEntity repEntity = response.getEntity();
				String responseBody = EntityUtils.toString(repEntity);
				Logger.log("response: " + responseBody);
				// The code is returned whatever its value, so the listener must tell success from
				// failure itself.
				return responseCode;
			} else {
				Logger.log("response: null");
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		listener.onPostExecute(result);
	}

}
