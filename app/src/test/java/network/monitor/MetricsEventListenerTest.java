/*
 * Runs real OkHttp calls against a local JDK HttpServer, using the app's metrics listener factory,
 * and captures what RequestLogDispatcher delivers through a callback set before each test and
 * cleared after. One test expects a single log from a successful call, with its host, query,
 * method and status, after which the call's metrics are gone. The other expects a refused call to
 * log a failure, while a call marked reused logs nothing and keeps its metrics for collectMetrics.
 */
package network.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetricsEventListenerTest {
    private HttpServer server;
    private String base;
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /** As the app's HttpClient builds its client: one metrics listener a call. */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .eventListenerFactory(MonitorListenerFactory.listenerFactory()).build();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"status\":1}".getBytes();
            // The length is declared in the headers, and closing the body stream in the try block
            // completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each delivered map and error message is appended to the lists the tests read.
        RequestLogDispatcher.setCallback(new RequestLogDispatcher.LogCallback() {
            public void onLogReady(Map<String, Object> args) { logs.add(args); }
            public void onError(String message) { errors.add(message); }
        });
    }

    @After
    public void tearDown() {
        // The callback is held statically by RequestLogDispatcher; clearing it stops later tests
        // from writing into this instance's lists.
        RequestLogDispatcher.setCallback(null);
        server.stop(0);
    }

    @Test
    public void finishedCallIsReportedOnceWithItsMetrics() throws IOException {
        Call call = client.newCall(new Request.Builder().url(base + "/ok?a=1").build());
        try (Response response = call.execute()) {
            // The body is read in full inside the try block, so the call has completed before logs
            // is checked.
            response.body().string();
        }
        assertEquals(1, logs.size());
        Map<String, Object> log = logs.get(0);
        assertEquals("true", log.get("is_success"));
        assertEquals("200", log.get("response_headers_code"));
        assertEquals("127.0.0.1", log.get("host"));
        assertEquals("a=1", log.get("query_parameter"));
        assertEquals("GET", log.get("method"));
        // Collected once: a second collection finds nothing.
        assertNull(RequestLogDispatcher.collectMetrics(call));
    }

    @Test
    public void failedCallReportsItsErrorAndReusedCallWaitsForItsCaller() throws IOException {
        // With the server stopped, the connection is refused, so execute throws and the failure is
        // what gets logged.
        server.stop(0);
        Call failing = client.newCall(new Request.Builder().url(base + "/ok").build());
        try {
            failing.execute().close();
        } catch (IOException expected) {
            // refused
        }
        // Checked right after execute throws, with no waiting, so the failure log is already
        // there.
        assertEquals("false", logs.get(0).get("is_success"));
        assertNotNull(logs.get(0).get("err_type"));

        Call reused = client.newCall(new Request.Builder().url(base + "/ok").build());
        // Marked before it runs, this call is not logged by the listener; logs keeps only the
        // first entry, and the metrics stay for the caller to collect.
        MetricsEventListener.markReused(reused);
        try {
            reused.execute().close();
        } catch (IOException expected) {
            // refused
        }
        assertEquals(1, logs.size());
        assertTrue(RequestLogDispatcher.collectMetrics(reused) != null);
    }
}
