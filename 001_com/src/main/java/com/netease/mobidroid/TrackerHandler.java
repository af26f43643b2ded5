/*
 * Runs on the looper it is given and turns DATracker's message codes into JSON event records. It
 * keeps them in one in-memory array and, when persisting, rewrites the array into shared
 * preferences after each change. Every recording path goes through record, which stamps the time,
 * user and coordinates and may start an upload. upload sends the whole array as one POST and
 * clears it only after a 2xx answer, so failed sends are retried later. A close message stops
 * recording until a session-start message reopens it.
 */
package com.netease.mobidroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * DATracker's worker on its background looper: keeps the events (persisted when asked), tags them
 * with the session's user, location and app, and posts them as one JSON batch to the upload
 * address. Message codes are DATracker's.
 */
class TrackerHandler extends Handler {
    /**
     * With auto-upload on, the 30th kept event triggers a send; if that send fails, each later
     * record tries again, because the count stays at 30 or more.
     */
    private static final int AUTO_UPLOAD_COUNT = 30;
    private final Context context;
    private final String uploadAddress;
    private final String appId;
    private final String channel;
    private final boolean persist;
    private final SharedPreferences prefs;
    private JSONArray events = new JSONArray();
    private String userId;
    private double latitude;
    private double longitude;
    private boolean autoUpload = true;
    private boolean sendOnWifiOnly;
    private boolean closed;

    TrackerHandler(Context context, String uploadAddress, String appId, String channel, Looper looper,
                   boolean persist, boolean isDebug) {
        super(looper);
        this.context = context;
        this.uploadAddress = uploadAddress;
        this.appId = appId;
        this.channel = channel;
        this.persist = persist;
        this.prefs = context.getSharedPreferences("mobidroid_events", Context.MODE_PRIVATE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // start: earlier unsent events come back when persisting
                if (persist) {
                    try {
                        // Stored JSON that fails to parse gives an empty list instead of an error.
                        events = new JSONArray(prefs.getString("events", "[]"));
                    } catch (Exception e) {
                        events = new JSONArray();
                    }
                }
                break;
            case 2: // close: what is left goes out, nothing more is taken
                // The upload runs before closing, so the last batch is still attempted; once
                // closed is set, record ignores new events.
                upload();
                closed = true;
                break;
            case 3:
                upload();
                break;
            case 4:
                TrackEventData data = (TrackEventData) msg.obj;
                // Uses the coordinates carried in the event itself, not the ones set by code 24.
                record(data.eventId, data.primeType, data.subType, data.params, data.latitude, data.longitude);
                break;
            case 5:
                // Recording reopens first, so the session start is the first event recorded after
                // a close.
                closed = false;
                record("da_session_start", "", "", null, latitude, longitude);
                break;
            case 8:
                record("da_campaign", "", "", null, latitude, longitude);
                break;
            case 10:
                userId = (String) msg.obj;
                break;
            case 11:
                userId = null;
                break;
            case 19:
            case 20:
            case 21:
                // Code 21 carries a Pair whose first element is the task id, while 19 and 20 carry
                // the id directly; for example, 20 with id t1 records primeType accomplished and
                // subType t1.
                String taskId = msg.what == 21 ? (String) ((DATracker.Pair) msg.obj).first : (String) msg.obj;
                String state = msg.what == 19 ? "began" : msg.what == 20 ? "accomplished" : "failed";
                record("da_task", state, taskId, null, latitude, longitude);
                break;
            case 22:
                autoUpload = (Boolean) msg.obj;
                break;
            case 23:
                sendOnWifiOnly = (Boolean) msg.obj;
                break;
            case 24:
                DATracker.Pair location = (DATracker.Pair) msg.obj;
                // These coordinates stamp the events the handler creates itself: session start,
                // campaign, task and screen.
                latitude = (Double) location.first;
                longitude = (Double) location.second;
                break;
            case 25:
                record("da_screen", "", (String) msg.obj, null, latitude, longitude);
                break;
        }
    }

    private void record(String eventId, String primeType, String subType, Map params, double lat, double lon) {
        if (closed) return;
        try {
            JSONObject event = new JSONObject()
                    .put("eventId", eventId).put("primeType", primeType).put("subType", subType)
                    .put("time", System.currentTimeMillis()).put("userId", userId)
                    .put("latitude", lat).put("longitude", lon);
            if (params != null) {
                event.put("attributes", new JSONObject(params));
            }
            events.put(event);
        } catch (Exception ignored) {
            return;
        }
        save();
        if (autoUpload && events.length() >= AUTO_UPLOAD_COUNT) {
            upload();
        }
    }

    private void save() {
        if (persist) {
            // Rewrites the whole array each time; apply writes asynchronously, so the stored copy
            // can briefly lag behind the one in memory.
            prefs.edit().putString("events", events.toString()).apply();
        }
    }

    /** Posts the kept events; they are dropped once the server takes them. */
    private void upload() {
        // An empty list, or a non-Wi-Fi connection while Wi-Fi-only is on, skips the send and
        // keeps the events.
        if (events.length() == 0 || (sendOnWifiOnly && !onWifi())) return;
        try {
            JSONObject batch = new JSONObject().put("appId", appId).put("channel", channel)
                    .put("deviceId", device.id.DeviceIds.getDeviceId(context)).put("events", events);
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadAddress).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Integer division accepts any 2xx status: 200 and 204 give 2, while 302 gives 3
                // and leaves the events for the next try.
                if (connection.getResponseCode() / 100 == 2) {
                    events = new JSONArray();
                    save();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
            // kept for the next upload
        }
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing connectivity service or no active network counts as not being on Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
