/*
 * Starts an HTTP server on an OS-chosen loopback port and points a tracker at its /log path. The
 * test then logs a user in, resumes, tracks one event and closes. The first upload is expected to
 * be a single JSON batch with the app id and two events in order: the automatic session start,
 * then the tracked event carrying the logged-in user.
 */
package com.netease.mobidroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DATrackerTest {

    @Test
    public void closeUploadsTheSessionsEventsWithTheUser() throws Exception {
        // Capacity 4 bounds the buffered bodies; a fifth upload would make add throw
        // IllegalStateException inside the handler.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 lets the OS pick a free port, which is read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DATracker tracker = DATracker.enableTracker(activity,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/log", "app1", "official", false, false);
            tracker.loginUser("u1");
            tracker.resume();
            tracker.trackEvent("download");
            tracker.close();

            // poll returns null when no upload arrives within 10 seconds, and parsing that null
            // then fails the test.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            JSONObject batch = new JSONObject(body);
            assertEquals("app1", batch.getString("appId"));
            JSONArray events = batch.getJSONArray("events");
            assertEquals(2, events.length());
            assertEquals("da_session_start", events.getJSONObject(0).getString("eventId"));
            assertEquals("download", events.getJSONObject(1).getString("eventId"));
            assertEquals("u1", events.getJSONObject(1).getString("userId"));
        } finally {
            // stop(0) closes the server at once, so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
