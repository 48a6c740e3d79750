/*
 * Collects report maps handed in through intents, keeps each as one JSON line in a file under the
 * app's files directory, and POSTs the whole pending set over HTTPS as a JSON array. sendToServer
 * starts the service with the queue action. onHandleIntent then builds a Report, appends it to the
 * file and the in-memory queue, and sets an alarm that later delivers the send action. On send,
 * the queue is written as form fields, plain, gzip+Base64 or both according to compression. An
 * HTTP 200 empties both queue and file; any other outcome sets a retry alarm. The queue, the
 * storage file and nextSendTime are static, so they are shared by every service instance in the
 * process, and initStorage must run before any queue or send work.
 */
package co.oblatia.lifestyle.core.sendToServer;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportingService extends IntentService {

    /**
     * Also used as the log tag by Report.build and shared with callers through its public
     * visibility.
     */
    public static final String TAG = "ReportingService";
    /**
     * Form field names in the POST body; "data" carries URL-encoded JSON, "zdata" carries the
     * gzip+Base64 form.
     */
    private static final String POST_DATA_KEY = "data";
    private static final String POST_ZDATA_KEY = "zdata";
    public static final String URI_SERVER_OFFLYTICS_LIVE = "https://reports.live-server.example/api/";
    public static final String URI_SERVER_OFFLYTICS_TST = "https://reports.test-server.example/api/";
    /**
     * Intent actions understood by onHandleIntent; any other action is only logged.
     */
    private static final String ACTION_QUEUE = "report.queue";
    private static final String ACTION_SEND = "report.send";
    private static final String INTENT_DATA_KEY = "data";
    private static final String STORAGE_FILENAME = "reports";
    private static final String OFFLYTICS_EVENTS = "events";


    // connection timeout
    private static final int CONNECTION_TIMEOUT = 1000 * 30;
    // Sending retry mechanism
    private static final long DEFAULT_DELAY = 1000 * 60 * 5;
    /**
     * DEFAULT_DELAY is 5 minutes between successful sends; MAX_DELAY caps the retry wait at one
     * hour, so a failed send waits min(10 min, 60 min) = 10 minutes.
     */
    private static final long MAX_DELAY = 1000 * 60 * 60;

    // Instance members
    private SSLSocketFactory sslSocketFactory;
    /**
     * Full endpoint, built once per instance in onCreate as the base URL plus "events".
     */
    private String urlOfflytics;

    /**
     * Static so it outlives a single IntentService instance; while it is null, initStorage has not
     * yet restored the file into the queue in this process.
     */
    private static File storage;


    public enum CompressionSent {Uncompressed, Compressed, Both}

    /**
     * Chooses which fields send writes: Uncompressed gives only data, Compressed gives only zdata,
     * and Both gives the two joined by '&'.
     */
    public static CompressionSent compression = CompressionSent.Compressed;

    /**
     * Mirrors the lines in the storage file; both are filled together and cleared together.
     */
    private static Queue<Report> queue = new LinkedList<Report>();
    /**
     * Measured on the SystemClock.elapsedRealtime() clock; the starting value 0 lies in the past,
     * so the first queued report gets a zero delay.
     */
    private static long nextSendTime = 0;

    public ReportingService() {
        super("Reporting Service");
    }

    /**
     * Nested maps and collections become nested JSON. A null element becomes JSON null, and every
     * other value is stored as its toString(), so numbers reach the server as strings.
     */
    private static <V> JSONArray collectionToJSON(final Collection<V> col) throws JSONException {
        JSONArray array = new JSONArray();
        for (V value : col) {
            if (value instanceof Map) {
                array.put(mapToJSON((Map) value));
            } else if (value instanceof Collection) {
                array.put(collectionToJSON((Collection) value));
            } else {
                array.put(value == null ? JSONObject.NULL : value.toString());
            }
        }
        return array;
    }

    /**
     * Keys are stored via toString(). Entries whose value is null are dropped entirely, unlike
     * nulls inside collections. Example: {a=1, b=null, c=[x, null]} becomes
     * {"a":"1","c":["x",null]}.
     */
    public static <K, V> JSONObject mapToJSON(final Map<K, V> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (K key : map.keySet()) {
            V value = map.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof Map) {
                json.put(key.toString(), mapToJSON((Map) value));
            } else if (value instanceof Collection) {
                json.put(key.toString(), collectionToJSON((Collection) value));
            } else {
                json.put(key.toString(), value.toString());
            }
        }
        return json;
    }

    /**
     * The system property "lifestyle.reports.url" names another server than the live or test one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        urlOfflytics = System.getProperty("lifestyle.reports.url", GlobalContext.getFlags().IS_LIVE_VERSION ? URI_SERVER_OFFLYTICS_LIVE : URI_SERVER_OFFLYTICS_TST) +
                OFFLYTICS_EVENTS;
    }

    /**
     * Runs the file setup and restore only on the first call in a process, because storage stays
     * set afterwards.
     */
    private void initStorage() {
        if (storage == null) {
            Log.i(TAG, "Setting up storage and restoring reports");
            storage = new File(getFilesDir(), STORAGE_FILENAME);
            if (!storage.exists()) {
                try {
                    storage.createNewFile();
                    Log.d(TAG, "Created storage for reports: "+storage.toString());
                } catch (IOException e) {
                    Log.w(TAG, "Could not create permanent storage for reports: ", e);
                }
            }
            restoreReports();
        }
    }

    /**
     * Example: nextSendTime 10 000 and now 4 000 gives 6 000 ms; any past time gives 0, meaning
     * send at once.
     */
    private long delayTillNextSend() {
        return Math.max(0, nextSendTime - SystemClock.elapsedRealtime());
    }

    /**
     * Skips the nextSendTime throttle; the send branch still does nothing when the queue is empty.
     */
    public static void forceSend(final Context ctx) {
        Log.d(TAG, "forceSend");
        ctx.startService(new Intent(ctx, ReportingService.class).setAction(ACTION_SEND));
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.d(TAG, "Handle a report");
        long wait;
        // A null intent reaches the unknown-action branch, but initStorage has already run by then
        // and may have set an alarm for restored reports.
        if (intent == null) {
            Log.w(TAG, "Restarted after death");
        }
        initStorage();
        // initialize SSL
        if (sslSocketFactory == null) {
            // Built lazily once per instance; the resource password is passed as a resource id and
            // resolved inside SSLUtils.
            sslSocketFactory = SSLUtils.getSocketFactory(this, R.raw.olly_server_store, R.string.olly_server_keystore_pass);
        }
        final String action = intent != null ? intent.getAction() : null;
        // After queueing, the alarm is set for the remaining throttle time, which is zero when no
        // send happened recently.
        if (ACTION_QUEUE.equals(action)) {
            final Report r = buildReport(intent);
            if (r != null) {
                queue(r);
            } else {
                Log.w(TAG, "empty report!");
            }
            wait = delayTillNextSend();
            scheduleResend(wait);
        } else if (ACTION_SEND.equals(action)) {
            if (queue != null && !queue.isEmpty()) {
                // Success clears the queue and the file; failure keeps both and sets a 10 minute
                // alarm. Either way nextSendTime moves forward, so new reports wait that long.
                if (send(queue)) {
                    wait = DEFAULT_DELAY;
                    clearQueue();
                } else {
                    wait = Math.min(2 * DEFAULT_DELAY, MAX_DELAY);
                    scheduleResend(wait);
                }
                nextSendTime = SystemClock.elapsedRealtime() + wait;
            }
        } else {
            Log.w(TAG, "unknown action: " + action);
        }
        Log.d(TAG, "Handle a report end");
    }

    /**
     * Only a HashMap extra is accepted; any other Serializable, or a missing extra, yields null.
     */
    private Report buildReport(final Intent i) {
        final Serializable data = i.getSerializableExtra(INTENT_DATA_KEY);
        Report r = null;
        if (data instanceof HashMap) {
            r = Report.build((Map<String, Object>) data);
        }
        return r;
    }

    /**
     * Static entry point using the global context, so callers need no Context; data should be a
     * HashMap to be accepted.
     */
    public static void sendToServer(Serializable data) {
        Log.d(TAG, "send to queue");
        final Context ctx = GlobalContext.getCtx();
        final Intent i = new Intent(ctx, ReportingService.class);
        i.setAction(ACTION_QUEUE);
        i.putExtra(INTENT_DATA_KEY, data);
        ctx.startService(i);
        Log.d(TAG, "send to queue end");
    }

    /**
     * Written to the file before joining the queue, so a report survives process death once this
     * returns.
     */
    private void queue(final Report r) {
        Log.d(TAG, "queue");
        storeReport(r);
        queue.add(r);
        Log.d(TAG, "queue end");
    }

    private void clearQueue() {
        queue.clear();
        clearStore();
    }

    private String buildData(Collection<Report> reports) {
        JSONArray arr = new JSONArray();
        for (Report r : reports) {
            arr.put(r.getJSON());
        }
        String postData = arr.toString();
        return postData;
    }

    /**
     * nextSendTime is updated even when the queue is empty. The same request code and intent with
     * FLAG_UPDATE_CURRENT reuse one PendingIntent, so a later alarm replaces an earlier one
     * instead of adding another. ELAPSED_REALTIME does not wake a sleeping device.
     */
    private void scheduleResend(long inMillis) {
        nextSendTime = SystemClock.elapsedRealtime() + inMillis;
        if (queue.size() != 0) {
            PendingIntent pi = PendingIntent.getService(this, 0,
                    new Intent(this, getClass()).setAction(ACTION_SEND),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.ELAPSED_REALTIME, nextSendTime, pi);
        }
    }

    /**
     * Actual sending of reports to the server.
     *
     * @return true on success (HTTP 200), else false
     */
    private boolean send(Collection<Report> reports) {
        Log.i(TAG, "sending reports to server: " + reports.size());

        boolean ret = false;
        HttpsURLConnection connection = null;
        try {
            // Any exception in connecting, writing or reading the response is caught below, and
            // send then returns false.
            connection = (HttpsURLConnection) new URL(urlOfflytics).openConnection();
            connection.setSSLSocketFactory(sslSocketFactory);
            // Read timeout is a third of the 30 s connect timeout, so 10 s.
            connection.setReadTimeout(CONNECTION_TIMEOUT / 3);
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            StringBuilder postData = new StringBuilder();
            String unzippedData = buildData(reports);
            if (compression != CompressionSent.Compressed) {
                postData.append(POST_DATA_KEY).append('=').append(URLEncoder.encode(unzippedData, "UTF-8"));
            }
            if (compression != CompressionSent.Uncompressed) {
                if (postData.length() > 0) {
                    postData.append('&');
                }
                String zippedData = compress(unzippedData);
                postData.append(POST_ZDATA_KEY).append('=').append(URLEncoder.encode(zippedData, "UTF-8"));
            }
            // Content-Length counts UTF-8 bytes, not characters, so it matches what is written.
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            final int len = postDataBytes.length;

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", String.valueOf(len));
            connection.connect();
            OutputStream os = null;
            try {
                os = connection.getOutputStream();
                os.write(postDataBytes);
            } catch (final Exception e) {
                Log.e(TAG, "send: " + e.getMessage(), e);
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            final int responseCode = connection.getResponseCode();
            Log.i(TAG, "Sent " + len + " bytes, " + "response: " + connection.getResponseMessage() + "(" + responseCode + ")");
            // Only exactly 200 counts as delivered; other 2xx codes keep the queue for a retry.
            ret = (responseCode == HttpURLConnection.HTTP_OK);
        } catch (final Exception e) {
            Log.w(TAG, "exception on sending: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Gzips the platform-default-charset bytes and Base64-encodes them with DEFAULT flags, which
     * insert line breaks; the caller then URL-encodes the result. Returns null if anything fails.
     */
    private String compress(String data) {
        ByteArrayOutputStream baos;
        GZIPOutputStream gzipos = null;
        try {
            baos = new ByteArrayOutputStream();
            gzipos = new GZIPOutputStream(baos);
            gzipos.write(data.getBytes());
            gzipos.finish();
            String compressed = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            return compressed;
        } catch (Exception e) {
            Log.w(TAG, "error compressing data", e);
            return null;
        } finally {
            if (gzipos != null) {
                try {
                    gzipos.close();
                } catch (IOException ioe) {
                }
            }

        }
    }

    /**
     * Each file line should hold one JSON object; lines that fail to parse are logged and skipped,
     * so one bad line does not drop the rest. Once loaded, any restored reports trigger an alarm.
     */
    private void restoreReports() {
        Log.i(TAG, "restoreReports");
        int count = 0;
        try {
            List<String> lines = Util.IO.readInLines(new FileInputStream(storage));
            for (String l : lines) {
                Log.v(TAG, "restoring line: " + l);
                try {
                    JSONObject json = new JSONObject(l);
                    final Report report = new Report(json);
                    queue.add(report);
                    count++;
                    Log.v(TAG, "good json!");
                } catch (JSONException e) {
                    Log.w(TAG, "Error restoring report : " + l);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Could not restore previous reports from file");
        }
        Log.i(TAG, "Reports restored: " + count);
        if (queue != null && !queue.isEmpty()) {
            long wait = delayTillNextSend();
            scheduleResend(wait);
        }
    }

    /**
     * Appends one line per report; JSONObject.toString() contains no raw newlines, which keeps
     * this one-line-per-report format readable by restoreReports. A failed write leaves the report
     * in memory only.
     */
    private void storeReport(Report r) {
        Log.d(TAG, "storeReport");
        try {
            String line = r.toString();
            Log.v(TAG, "storing line: " + line);
            FileOutputStream fos = new FileOutputStream(storage, true);
            PrintWriter writer = new PrintWriter(fos);
            writer.println(line);
            writer.close();
            fos.close();
            Log.v(TAG, "good store!");
        } catch (Exception e) {
            Log.w(TAG, "Could not store report");
        }
        Log.d(TAG, "storeReport end");
    }

    /**
     * Deleting and recreating leaves an empty file for later appends rather than no file.
     */
    private void clearStore() {
        try {
            storage.delete();
            storage.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "Could not clear report storage");
        }
    }

    /**
     * Wraps the JSON form of one report; toString() is the exact line stored on disk and read back
     * by restoreReports.
     */
    public static class Report {
        private JSONObject data;

        private Report(final JSONObject data) {
            this.data = data;
        }

        /**
         * Returns null when the map cannot be converted; onHandleIntent then logs an empty report.
         */
        public static Report build(final Map<String, Object> data) {
            Report r = null;
            try {
                r = new Report(mapToJSON(data));
            } catch (JSONException e) {
                Log.w(TAG, "Could not turn Report into JSON", e);
            }
            return r;
        }

        public JSONObject getJSON() {
            return data;
        }

        @Override
        public String toString() {
            return data.toString();
        }

        @Override
        public int hashCode() {
            return data.hashCode();
        }

        @Override
        public boolean equals(final Object o) {
            return this == o || o != null && o instanceof Report && data.equals(((Report) o).data);
        }
    }

}
