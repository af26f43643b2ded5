/*
 * Collects per-call timing and outcome data from OkHttp's event callbacks into one RequestMetrics
 * instance and hands it to RequestLogDispatcher when the call ends or fails. callStart publishes
 * that instance in the static metricsByCall map keyed by the Call, after copying any reuse flag
 * and resource type that markReused or attachResourceType stored there before it. Static calls
 * made after callStart modify that same instance. The DNS, connect, TLS and response callbacks
 * only stamp times and results onto it. With a reuse flag of 0 the data is dispatched at once;
 * otherwise the entry waits in the map until reportLog or RequestLogDispatcher.collectMetrics
 * removes it.
 */
package network.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbgbase.net.monitor.RequestResourceType;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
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

public class MetricsEventListener extends EventListener {
    private final RequestMetrics metrics = new RequestMetrics();

    private static void log(String msg) {
        network.monitor.MonitorLog.logDebug("NetworkEventListener", msg);
    }

    /**
     * callEnd and callFailed set the end time and outcome before calling this, so the logged and
     * dispatched map carries call duration and success.
     */
    private void finishRequest(Call call) {
        // If dnsStart never ran, the host falls back to the request URL's host, because toParamMap
        // adds DNS entries only for a non-null dnsHost.
        if (TextUtils.isEmpty(metrics.dnsHost)) {
            try {
                String host = call.request().url().host();
                metrics.dnsHost = host;
            } catch (Exception ignored) {

            }
        }
        log("requestEnd:" + metrics.toParamMap());
        // 未标记复用时直接上报
        if (metrics.reuseFlag == 0) {
            // dispatchLog removes the map entry; with a nonzero flag the entry stays for a later
            // reportLog.
            network.monitor.RequestLogDispatcher.dispatchLog(call, null);
        }
    }

    @Override
    public void callEnd(Call call) {
        metrics.callEndTime = SystemClock.elapsedRealtime();
        metrics.success = true;
        finishRequest(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        metrics.callEndTime = SystemClock.elapsedRealtime();
        metrics.errType = ioe.getClass().getName();
        metrics.errMessage = ioe.getMessage();
        metrics.success = false;
        finishRequest(call);
    }

    @Override
    public void callStart(Call call) {
        log("callStart:" + call);
        // A placeholder stored by markReused or attachResourceType before the call started gives
        // up only its reuse flag and resource type; putMetrics then replaces it with this
        // listener's instance.
        RequestMetrics oldMetrics = metricsByCall.get(call);
        if (oldMetrics != null) {
            metrics.reuseFlag = oldMetrics.reuseFlag;
            metrics.resourceType = oldMetrics.resourceType;
        }
        putMetrics(call, metrics);
        // recordRequest is the only place resourceType is copied into the fields, so a type
        // attached after callStart is never reported.
        metrics.recordRequest(call);
    }

    @Override
    public void connectEnd(Call call,
                           InetSocketAddress inetSocketAddress,
                           Proxy proxy,
                           Protocol protocol) {
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        log("connectEnd,proxy:" + proxy.toString());
    }

    @Override
    public void connectFailed(Call call,
                              InetSocketAddress inetSocketAddress,
                              Proxy proxy,
                              Protocol protocol,
                              IOException ioe) {
        metrics.connectEndTime = SystemClock.elapsedRealtime();
        log("connectFailed,proxy:" + proxy.toString());

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Each connectStart overwrites the start time and proxy, so with several attempts
        // connect_duration covers only the latest one.
        metrics.connectStartTime = SystemClock.elapsedRealtime();
        metrics.proxyInfo = proxy.toString();
        log("connectStart");
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> inetAddresses) {
        metrics.dnsEndTime = SystemClock.elapsedRealtime();
        log("dnsEnd");
    }


    @Override
    public void dnsStart(Call call, String s) {
        metrics.dnsStartTime = SystemClock.elapsedRealtime();
        metrics.dnsHost = s;
        log("dnsStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        log("responseBodyEnd,byteCount:" + byteCount);
        // responseBodyStart reset the flag to 0, so a completed body leaves it at 1.
        metrics.responseFlag++;
        metrics.byteCount = byteCount;
        metrics.responseBodyEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyStart(Call call) {
        log("responseBodyStart");
        metrics.responseFlag = 0;
        metrics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        log("responseFailed:" + ioe.getMessage());
        // The -1 default counts as 0: a failure before any body gives 2, after body start 2, and
        // after body end 3.
        metrics.responseFlag = Math.max(metrics.responseFlag, 0) + 2;
        metrics.errMessage = ioe.getMessage();
        metrics.responseBodyEndTime = SystemClock.elapsedRealtime();
        metrics.success = false;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        metrics.responseCode = response.code();
        metrics.responseMessage = response.message();
        log("responseHeadersEnd:" +
                ",code:" + metrics.responseCode +
                ",message:" + metrics.responseMessage);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        metrics.secureConnectEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectStart(Call call) {
        metrics.secureConnectStartTime = SystemClock.elapsedRealtime();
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
    public void requestFailed(Call call, IOException ioe) {
        log("requestFailed:" + ioe.getMessage());
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
    }

    /**
     * Shared by all listeners and static helpers; an entry lives from callStart, or an earlier
     * mark or attach, until removeMetrics takes it.
     */
    static final ConcurrentHashMap<Call, RequestMetrics> metricsByCall = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null keys, hence the early return.
     */
    private static void putMetrics(Call call, RequestMetrics metrics) {
        if (call == null) {
            return;
        }
        metricsByCall.put(call, metrics);
    }

    /**
     * A second removal for the same Call returns null unless something stored an entry again.
     */
    public static RequestMetrics removeMetrics(Call call) {
        if (call == null) {
            return null;
        }
        final RequestMetrics ans = metricsByCall.remove(call);
        return ans;
    }

    public static void reportLog(Call call, Map<String,Object> params) {
        network.monitor.RequestLogDispatcher.dispatchLog(call, params);
    }

    /**
     * Before callStart this leaves a placeholder whose flag callStart copies; after it, the flag
     * lands on the listener's own instance and, if set before the call ends, keeps finishRequest
     * from dispatching.
     */
    public static void markReused(Call call) {
        RequestMetrics metrics = metricsByCall.get(call);
        if (metrics == null) {
            metrics = new RequestMetrics();
        }
        metrics.setReuseFlag(1);
        metricsByCall.put(call, metrics);
    }

    public static void attachResourceType(Call call, RequestResourceType type) {
        RequestMetrics metrics = metricsByCall.get(call);
        if (metrics == null) {
            metrics = new RequestMetrics();
        }
        metrics.setResourceType(type);
        metricsByCall.put(call, metrics);
    }

    /**
     * Classifies the connection's remote socket address as ipv6 or ipv4, leaving the type empty
     * for other kinds; an entry is stored even when connection is null.
     */
    public static void attachConnection(Call call, @Nullable Connection connection){
        RequestMetrics metrics = metricsByCall.get(call);
        if (metrics == null) {
            metrics = new RequestMetrics();
        }
        if(connection!=null){

            InetAddress address = connection.socket().getInetAddress();
            String ip = "";
            String type = "";
            if(address instanceof Inet6Address){
                type = "ipv6";
            }else if(address instanceof Inet4Address){
                type = "ipv4";
            }
            metrics.setUseDnsIp(ip,type);
        }
        metricsByCall.put(call, metrics);
    }
}
