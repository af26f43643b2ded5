/*
 * Holds the timing, response and error data for one HTTP call and turns it into a flat string map
 * for logging. Event callbacks write the fields directly, recordRequest adds request details and
 * the start time, and buildAttributes reads everything back, adding most keys only when their
 * value was set. Timestamps are SystemClock.elapsedRealtime milliseconds, and 0 means the event
 * never happened.
 */
package net.fenralia;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

class CallMetrics {

    /**
     * Incremented once per recordRequest call.
     */
    int requestCount = 0;
    /**
     * Nonzero means the listener that finishes the call does not dispatch it, and a later explicit
     * dispatchLog call sends it instead.
     */
    int followUp = 0;
    /**
     * The map keeps insertion order, so keys from recordRequest come before the ones
     * buildAttributes adds. Entries are never removed, so each buildAttributes call overwrites
     * keys with current values and keeps the earlier ones.
     */
    HashMap<String, Object> attributes = new LinkedHashMap<>();

    //请求耗时时间
    long callStartTime;    //开始时间
    long callEndTime;      //结束时间
    long dnsStartTime;     //DNS开始时间
    long dnsEndTime;       //DNS结束时间
    long connectStartTime; //连接开始时间
    long connectEndTime;   //连接结束时间
    long secureConnectStartTime;   //SSL连接开始时间
    long secureConnectEndTime;     //SSL连接结束时间
    long responseBodyStartTime;    //响应体开始
    long responseBodyEndTime;      //响应体结束

    //链接信息
    String proxyInfo = null; //连接的代理信息。可能为null
    //DNS解析信息
    String host;

    int responseCode = -1; //请求响应码
    String responseMessage = null; //请求响应头信息
    /**
     * Example: body start then body end gives 1, and a failure after the body ended gives 1 + 2 =
     * 3.
     */
    int responseState = -1; //-1 no body yet; 0 body started; +1 on body end, +2 on failure

    /**
     * Stays -1 until responseBodyEnd reports the body length.
     */
    long byteCount = -1; //响应体大小，单位是byte

    boolean success;
    String errorType;
    String errorMessage;

    /**
     * Below 1024 it prints a plain count, so 512 gives "512B". Otherwise it prints kilobytes with
     * two decimals under Locale.US, so 1536 gives "1.50KB". Any formatting exception yields an
     * empty string.
     */
    private static String formatBytes(long bytes) {
        try {
            if (bytes >= 1024) {
                return String.format(Locale.US, "%.2fKB", (double) bytes * 1.0 / 1024);
            } else {
                return bytes + "B";
            }
        } catch (Exception e) {}
        return "";
    }

    /**
     * Uses minutes from 60000 ms and seconds from 1000 ms, otherwise raw milliseconds: 90000 gives
     * "1.50m", 2500 gives "2.50s" and 800 gives "800ms".
     */
    private static String formatDuration(long durationMillis) {
        try {
            if (durationMillis >= 1000 * 60) {
                return String.format(Locale.US, "%.2fm", (double) durationMillis * 1.0 / (1000 * 60));
            } else if (durationMillis >= 1000) {
                return String.format(Locale.US, "%.2fs", (double) durationMillis * 1.0 / 1000);
            } else {
                return durationMillis + "ms";
            }
        } catch (Exception e) {}
        return "";
    }

    HashMap<String, Object> buildAttributes() {
        //时间
        attributes.put("request_count", String.valueOf(requestCount));
        attributes.put("is_success", String.valueOf(success));
        // call_duration is always written, as -1 when either end of the call has no timestamp;
        // only its readable description is skipped then.
        int callDuration = getCallDuration();
        attributes.put("call_duration", String.valueOf(callDuration));
        if (callDuration != -1) attributes.put("call_duration_desc", formatDuration(callDuration));
        if (getDnsDuration() != -1) attributes.put("dns_duration", String.valueOf(getDnsDuration()));

        if (proxyInfo != null) attributes.put("proxy_info", proxyInfo);
        if (getConnectDuration() != -1) attributes.put("connect_duration", String.valueOf(getConnectDuration()));
        if (getSecureConnectDuration() != -1) attributes.put("secure_connect_duration", String.valueOf(getSecureConnectDuration()));

        if (responseCode != -1) attributes.put("response_headers_code", String.valueOf(responseCode));
        if (responseMessage != null) attributes.put("response_headers_message", responseMessage);
        if (getResponseDuration() != -1) attributes.put("response_duration", String.valueOf(getResponseDuration()));
        if (responseState != -1) attributes.put("response_flag", String.valueOf(responseState));

        if (byteCount != -1) {
            attributes.put("byte_count", String.valueOf(byteCount));
            attributes.put("byte_count_desc", formatBytes(byteCount));
        }

        if (!TextUtils.isEmpty(errorType)) attributes.put("err_type", errorType);
        if (!TextUtils.isEmpty(errorMessage)) attributes.put("err_message", errorMessage);

        return attributes;
    }

    /**
     * Each duration is a difference of elapsedRealtime milliseconds narrowed to int, and -1
     * signals that a needed timestamp is still 0.
     */
    public int getCallDuration() {
        return (callStartTime != 0 && callEndTime != 0) ? (int) (callEndTime - callStartTime) : -1;
    }

    public int getDnsDuration() {
        return (dnsStartTime != 0 && dnsEndTime != 0) ? (int) (dnsEndTime - dnsStartTime) : -1;
    }

    public int getConnectDuration() {
        // Counted as recorded once an end time exists. connectStart, connectEnd and connectFailed
        // overwrite their timestamps, so after several attempts the value reflects the latest one.
        return (connectEndTime != 0) ? (int) (connectEndTime - connectStartTime) : -1;
    }

    public int getSecureConnectDuration() {
        return (secureConnectEndTime != 0) ? (int) (secureConnectEndTime - secureConnectStartTime) : -1;
    }

    public int getResponseDuration() {
        return (responseBodyEndTime != 0) ? (int) (responseBodyEndTime - responseBodyStartTime) : -1;
    }

    void recordRequest(Call call) {
        Request request = call.request();
        String url = request.url().url().toString();
        int questionIndex = url.contains("?") ? url.indexOf("?") : -1;
        String urlString = questionIndex >= 0 ? url.substring(0, questionIndex) : url;
        attributes.put("url", urlString);
        attributes.put("host", request.url().host());
        attributes.put("https", "" + request.isHttps());
        attributes.put("method", request.method());
        attributes.put("headers", request.headers().toString());

        //如果是GET请求
        if ("GET".equalsIgnoreCase(request.method())) {
            // HttpUrl.query() returns null when the URL has no query, so this value may be null.
            attributes.put("query_parameter", request.url().query());
        }

        // Starts the clock that callEnd or callFailed closes through callEndTime.
        callStartTime = SystemClock.elapsedRealtime();
        requestCount++;
    }

    public void setFollowUp(int followUp) {
        this.followUp = followUp;
    }
}
