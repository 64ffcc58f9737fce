/*
 * Stand-in for the Sensors Analytics SDK (not served by any registry), the transport under the
 * app's tracker. Each call turns what it is given into a JSON event
 * {type, event, time, distinct_id, properties} and queues it; the queue is sent as a JSON array by
 * HTTP POST, on a background thread, to the data url the SDK was created with, once it holds the
 * bulk size or the flush interval has passed since the last send, or on flush. Events that fail
 * to send are dropped. The config url is only kept.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY,
        DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final String configUrl;
    private final DebugMode debugMode;

    private int flushBulkSize = 100;
    private int flushInterval = 15 * 1000;
    private long lastFlushTime = System.currentTimeMillis();

    private String distinctId;
    private String loginId;
    private final Map<String, Long> eventTimers = new HashMap<String, Long>();
    /**
     * The queue is held only in memory, so events not yet sent are lost when the process ends. The
     * Sensors SDK instead keeps queued events in a local database until they are sent.
     */
    private final List<JSONObject> queue = new ArrayList<JSONObject>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SA.Sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    SensorsDataAPI(String serverUrl, String configUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.configUrl = configUrl;
        this.debugMode = debugMode;
    }

    /** Creates the shared instance sending to serverUrl. */
    public static synchronized SensorsDataAPI a(Context context, String serverUrl, String configUrl, DebugMode debugMode) {
        instance = new SensorsDataAPI(serverUrl, configUrl, debugMode);
        return instance;
    }

    /** The shared instance; before it is created, one without a server url that sends nothing. */
    public static synchronized SensorsDataAPI a(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI(null, null, DebugMode.DEBUG_OFF);
        }
        return instance;
    }

    /** setFlushBulkSize */
    public void b(int bulkSize) {
        flushBulkSize = bulkSize;
    }

    /** setFlushInterval (ms) */
    public void a(int interval) {
        flushInterval = interval;
    }

    /** identify: the id events are sent under. */
    public void a(String id) throws InvalidDataException {
        checkId(id);
        synchronized (this) {
            distinctId = id;
        }
    }

    /** login: events are then sent under the login id, and a sign-up event links the ids. */
    public void b(String id) throws InvalidDataException {
        checkId(id);
        JSONObject event;
        synchronized (this) {
            String originalId = distinctId;
            loginId = id;
            event = newEvent("track_signup", "$SignUp", new JSONObject());
            try {
                event.put("original_id", originalId);
            } catch (JSONException e) {
                throw new InvalidDataException(e.getMessage());
            }
        }
        enqueue(event);
    }

    /** track */
    public void b(String eventName, JSONObject properties) throws InvalidDataException {
        checkEventName(eventName);
        JSONObject props = copy(properties);
        Long start;
        synchronized (this) {
            start = eventTimers.remove(eventName);
        }
        if (start != null) {
            try {
                props.put("event_duration", (System.currentTimeMillis() - start) / 1000.0);
            } catch (JSONException e) {
                throw new InvalidDataException(e.getMessage());
            }
        }
        enqueue(newEvent("track", eventName, props));
    }

    /** profileSet */
    public void a(JSONObject properties) throws InvalidDataException {
        enqueue(newEvent("profile_set", null, copy(properties)));
    }

    /** trackInstallation */
    public void a(String eventName, JSONObject properties) throws InvalidDataException {
        checkEventName(eventName);
        enqueue(newEvent("track", eventName, copy(properties)));
    }

    /** trackTimer: the next track of this event carries the time since now as event_duration. */
    public void d(String eventName) throws InvalidDataException {
        checkEventName(eventName);
        synchronized (this) {
            eventTimers.put(eventName, System.currentTimeMillis());
        }
    }

    /** flush: sends everything queued. */
    public void h() {
        final List<JSONObject> batch;
        synchronized (this) {
            batch = new ArrayList<JSONObject>(queue);
            queue.clear();
            lastFlushTime = System.currentTimeMillis();
        }
        if (batch.isEmpty() || TextUtils.isEmpty(serverUrl)) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                post(batch);
            }
        });
    }

    private void enqueue(JSONObject event) {
        boolean flush;
        synchronized (this) {
            queue.add(event);
            flush = queue.size() >= flushBulkSize
                    || System.currentTimeMillis() - lastFlushTime >= flushInterval;
        }
        if (debugMode != DebugMode.DEBUG_OFF) {
            Log.i(TAG, "queued: " + event);
        }
        if (flush) {
            h();
        }
    }

    private synchronized JSONObject newEvent(String type, String eventName, JSONObject properties) throws InvalidDataException {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            if (eventName != null) {
                event.put("event", eventName);
            }
            event.put("time", System.currentTimeMillis());
            event.put("distinct_id", loginId != null ? loginId : distinctId);
            event.put("properties", properties);
        } catch (JSONException e) {
            throw new InvalidDataException(e.getMessage());
        }
        return event;
    }

    private static JSONObject copy(JSONObject properties) throws InvalidDataException {
        JSONObject props = new JSONObject();
        if (properties == null) {
            return props;
        }
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            throw new InvalidDataException(e.getMessage());
        }
        return props;
    }

    private static void checkId(String id) throws InvalidDataException {
        if (TextUtils.isEmpty(id)) {
            throw new InvalidDataException("The distinct id is empty");
        }
    }

    private static void checkEventName(String eventName) throws InvalidDataException {
        if (TextUtils.isEmpty(eventName)) {
            throw new InvalidDataException("The event name is empty");
        }
    }

    private void post(List<JSONObject> batch) {
        HttpURLConnection connection = null;
        try {
            byte[] body = new JSONArray(batch).toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "send failed, response " + code + ", " + batch.size() + " events dropped");
            }
        } catch (Exception e) {
            // A failed batch is not kept for another try here. The Sensors SDK deletes stored
            // events only after a successful upload.
            Log.w(TAG, "send failed, " + batch.size() + " events dropped", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
