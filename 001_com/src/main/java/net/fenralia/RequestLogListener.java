/*
 * Records OkHttp call events into a CallMetrics owned by one listener instance and reports it when
 * the call ends. callStart registers that object in the static metricsByCall map keyed by the
 * Call. The DNS, connect, TLS and response callbacks then stamp times and results on it, and
 * callEnd or callFailed completes it through finishCall. Calls marked with markFollowUp before
 * they start stay in the map at the end, so the caller can later send them with dispatchLog and
 * its own arguments.
 */
package net.fenralia;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RequestLogListener extends EventListener {
    /**
     * Shared by all listener instances across threads; entries are added at callStart and removed
     * only when RequestLogDispatcher reads them.
     */
    static final ConcurrentHashMap<Call, CallMetrics> metricsByCall = new ConcurrentHashMap<>();
    private final CallMetrics metrics = new CallMetrics();

    private void finishCall(Call call) {
        // dnsStart fills host, but a call with no DNS lookup reaches this point without one, so it
        // falls back to the request URL.
        if (TextUtils.isEmpty(metrics.host)) {
            try {
                metrics.host = call.request().url().host();
            } catch (Exception ignored) {
            }
        }

        // This buildAttributes call also fills the attributes map that dispatch reads back later.
        log("requestEnd:" + metrics.buildAttributes());

        //calls marked via markFollowUp are not dispatched here
        if (metrics.followUp == 0) {
            // Dispatch removes this call's map entry, while a follow-up call keeps its entry until
            // dispatchLog.
            RequestLogDispatcher.dispatch(call, null);
        }
    }

    /**
     * Must run before callStart, because copying followUp in callStart is the only way the flag
     * reaches the listener's own metrics. A placeholder CallMetrics is stored when the call has no
     * entry yet, and callStart then replaces it.
     */
    public static void markFollowUp(Call call) {
        CallMetrics mc = metricsByCall.get(call);
        if (mc == null) mc = new CallMetrics();
        mc.setFollowUp(1);
        metricsByCall.put(call, mc);
    }

    @Override
    public void callEnd(Call call) {
        metrics.callEndTime = SystemClock.elapsedRealtime();
        metrics.success = true;
        finishCall(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        metrics.callEndTime = SystemClock.elapsedRealtime();
        //异常
        metrics.errorType = ioe.getClass().getName();
        metrics.errorMessage = ioe.getMessage();
        metrics.success = false;
        finishCall(call);
    }

    @Override
    public void callStart(Call call) {
        log("callStart:" + call);
        // An entry that already exists before registration comes from markFollowUp; its flag is
        // copied before this listener's metrics overwrite the entry.
        CallMetrics existMetrics = metricsByCall.get(call);
        if (existMetrics != null) {
            metrics.followUp = existMetrics.followUp;
        }
        registerMetrics(call, metrics);
        metrics.recordRequest(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        log("connectEnd,proxy:" + proxy.toString());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Failed attempts also stamp the end time, so connect_duration is reported even when no
        // connection was made.
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        log("connectFailed,proxy:" + proxy.toString());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        metrics.connectStartTime = SystemClock.elapsedRealtime();
        // Proxy.toString gives "DIRECT" for a direct connection.
        metrics.proxyInfo = proxy.toString();
        log("connectStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        metrics.dnsEndTime = SystemClock.elapsedRealtime();
        log("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        metrics.dnsStartTime = SystemClock.elapsedRealtime();
        metrics.host = domainName;
        log("dnsStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        log("responseBodyEnd,byteCount:" + byteCount);
        // responseBodyStart set the state to 0, so a normal end leaves 1.
        metrics.responseState = metrics.responseState + (1);
        metrics.byteCount = byteCount;
        metrics.responseBodyEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyStart(Call call) {
        log("responseBodyStart");
        metrics.responseState = 0;
        metrics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        log("responseFailed:" + ioe.getMessage());
        // Adds 2 on failure, so 0 becomes 2 when the body had started; a failure before the body
        // started also gives 2.
        metrics.responseState = Math.max(metrics.responseState, 0) + 2;
        metrics.errorMessage = ioe.getMessage();
        metrics.responseBodyEndTime = SystemClock.elapsedRealtime();
        metrics.success = false;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);

        metrics.responseCode = response.code();
        metrics.responseMessage = response.message();
        log("responseHeadersEnd:," + "code:" + metrics.responseCode + ",message:" + metrics.responseMessage);
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        log("requestFailed:" + ioe.getMessage());
    }

    private static void registerMetrics(Call call, CallMetrics metrics) {
        // A null call is skipped because ConcurrentHashMap rejects null keys.
        if (call == null) return;

        metricsByCall.put(call, metrics);
    }

    static CallMetrics removeMetrics(Call call) {
        if (call == null) return null;

        return metricsByCall.remove(call);
    }

    private static void log(String msg) {
    }

    /**
     * Public entry for sending a follow-up call's metrics with extra arguments; it works for any
     * call whose entry is still in the map.
     */
    public static void dispatchLog(Call call, @Nullable Map<String, Object> args) {
        RequestLogDispatcher.dispatch(call, args);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // secure_connect_duration is reported only after this end time is set.
        metrics.secureConnectEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectStart(Call call) {
        metrics.secureConnectStartTime = SystemClock.elapsedRealtime();
    }
}
