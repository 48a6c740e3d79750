/*
 * Sends POST requests to a base URL plus an action path and parses a 200 response as a JSON
 * object. Both public call methods turn their input into a string and pass it to the private call.
 * That method opens the connection through getConnection, writes the body, and strips a UTF-8 BOM
 * from the answer before parsing. Any failure makes it return null. HTTPS connections share one
 * static socket factory built from a trust store and use this object as hostname verifier, which
 * defers to the platform default.
 */
package co.oblatia.lifestyle.core.util;

import android.content.Context;

import co.oblatia.lifestyle.core.sendToServer.SSLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * handles client side of server communication
 * 
 */
public class RemoteClient implements HostnameVerifier {

	private static final String TAG = "RemoteClient";
	private static final int READ_TIMEOUT = 10000;
	private static final int CONNECTION_TIMEOUT = 10000;

	/**
	 * Captured when the class loads, so verify can delegate to the platform's own hostname check.
	 */
	private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Static and built only while still null, so the first client constructed decides the trust
	 * store; later clients reuse it whatever asset and password ids they pass.
	 */
	private static SSLSocketFactory sslSocketFactory;
	private String url;

	/**
	 * @param url
	 *            the base url, the action path is appended to it
	 * @param trustStoreAssetId
	 * @param trustStorePasswordRes
	 */
	public RemoteClient(Context ctx, String url, int trustStoreAssetId, int trustStorePasswordRes) {
		Log.d(TAG, "RemoteClient");
		this.url = url;
		if (sslSocketFactory == null)
			sslSocketFactory = SSLUtils.getSocketFactory(ctx, trustStoreAssetId, trustStorePasswordRes);
	}

	/**
	 * @param action
	 * @param args
	 * @return answer from server, <b>null</b> on error
	 */
	public JSONObject call(String action, Map<String, Object> args) {
		JSONObject result = null;
		try {
			// Any exception here, including one from a null map value in buildPostData, is caught
			// below and gives a null result.
			final CharSequence data = buildPostData(args);
			final JSONObject jdata = call(action, data.toString());
			result = jdata;
		} catch (Exception e) {
			Log.e(TAG, "call", e);
		}
		return result;
	}

	private CharSequence buildPostData(Map<String, Object> args) throws UnsupportedEncodingException {
		final StringBuilder b = new StringBuilder();
		boolean first = true;
		// Keys are appended as they are, while values are URL-encoded in UTF-8, in the map's
		// iteration order: {a="x y", b=2} gives "a=x+y&b=2". An empty map gives "", which is still
		// sent as a zero-length body.
		for (String k : args.keySet()) {
			if (!first)
				b.append('&');
			b.append(k).append('=').append(URLEncoder.encode(args.get(k).toString(), "UTF-8"));
			first = false;
		}
		return b;
	}

	/**
	 * @param action
	 * @param data
	 *            may be null
	 * @return answer from server, <b>null</b> on error
	 */
	public JSONObject call(String action, JSONObject data) {
		return call(action, data == null ? null : data.toString());
	}

	/**
	 * @param action
	 * @param data
	 *            may be null
	 * @return answer from server, <b>null</b> on error
	 */
	private JSONObject call(String action, String data) {
		Log.d(TAG, "call: " + url + action + " with: " + data);
		JSONObject result = null;
		HttpURLConnection conn = null;
		try {
			final URL requestUrl = new URL(url + action);
			conn = getConnection(requestUrl);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			// With null data no output is requested and Content-Length is sent as 0.
			conn.setDoOutput(data != null);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			final byte[] postData = data == null ? null : data.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", (String.valueOf(postData == null ? 0 : postData.length)));
			Log.v(TAG, "connecting...");
			// Timeouts, method and headers must all be set before connect, since the connection
			// rejects them afterwards.
			conn.connect();
			if (postData != null) {
				Log.v(TAG, "sending data...");
				final OutputStream os = conn.getOutputStream();
				os.write(postData);
				Log.v(TAG, "data sent: " + postData.length);
				os.close();
			}
			Log.v(TAG, "getting response code");
			final int responseCode = conn.getResponseCode();
			Log.i(TAG, "Server Response: " + conn.getResponseMessage());
			// Only status 200 is parsed; any other code is logged and leaves result null.
			if (responseCode == 200) {
				Log.v(TAG, "getting answer...");
				final InputStream is = conn.getInputStream();
				final byte[] answerData = Util.IO.readAllRaw(is);
				Log.v(TAG, "answer (1st hex):" + Util.Debug.hexaBytes(answerData));
				// The byte order mark is stripped so the decoded text starts with the JSON itself.
				final byte[] noBOM = Util.IO.removeUTF8BOM(answerData);
				Log.v(TAG, "answer (unBOF'ed hex):" + Util.Debug.hexaBytes(noBOM));
				final String s = new String(noBOM, "UTF-8");
				Log.v(TAG, "answer (string): " + s);
				result = new JSONObject(s);
				Log.v(TAG, "answer (json): " + result);
				is.close();
			} else
				Log.w(TAG, "Something happened...");

		} catch (Exception e) {
			Log.w(TAG, "exception on sending: ", e);
			result = null;
		} finally {
			// Runs on success and failure alike, so the connection is released even when parsing
			// throws.
			if (conn != null) {
				Log.v(TAG, "disconnect");
				conn.disconnect();
			}
		}
		return result;
	}

	private HttpURLConnection getConnection(URL url) throws IOException, MalformedURLException {
		HttpURLConnection res;
		// Lowercasing with Locale.US keeps the comparison independent of the device's locale.
		if ((url.getProtocol().toLowerCase(Locale.US).equals("https"))) {
			final HttpsURLConnection conns = (HttpsURLConnection) url.openConnection();
			res = conns;
			conns.setSSLSocketFactory(sslSocketFactory);
			conns.setHostnameVerifier(this);
		} else
			res = (HttpURLConnection) url.openConnection();
		return res;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		Log.w(TAG, "verify hostname: " + hostname + ", session peer host: " + session.getPeerHost());
		// Only adds logging; the accept or reject decision is the default verifier's.
		return defaultHostnameVerifier.verify(hostname, session);
	}

}
