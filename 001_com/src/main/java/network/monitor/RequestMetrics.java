/*
 * Holds one call's elapsed-realtime timestamps, response outcome and request details, and flattens
 * them into an insertion-ordered string map for reporting. recordRequest fills the request entries
 * when the call starts; toParamMap adds the derived durations and results at the end and returns
 * that same map. Unset timestamps stay 0 and unset codes and flags stay -1. Each duration method
 * returns -1 when a needed timestamp is 0, and toParamMap then skips that key.
 */
package network.monitor;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.net.HttpDns;
import com.netease.cbgbase.net.monitor.RequestResourceType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

class RequestMetrics {
    String dnsHost;
    long callStartTime;
    long callEndTime;
    long dnsStartTime;
    long dnsEndTime;
    long connectStartTime;
    long connectEndTime;
    long secureConnectStartTime;
    long secureConnectEndTime;
    long responseBodyStartTime;
    long responseBodyEndTime;
    int requestCount = 0;

    int reuseFlag = 0;
    RequestResourceType resourceType = null;
    /**
     * Insertion order puts request details from recordRequest before the result entries, and
     * repeated toParamMap calls overwrite the same keys.
     */
    HashMap<String, Object> fields = new LinkedHashMap<>();
    String proxyInfo = null;
    int responseCode = -1;
    String responseMessage = null;
    String errType;
    String errMessage;
    boolean success;
    int responseFlag = -1;
    long byteCount = -1;
    String dnsAddressData;

    String useDnsIp = "";
    String useDnsIpType = "";

    /**
     * Example: 1536 gives "1.50KB" while 512 gives "512B"; the US locale keeps the decimal
     * separator a dot.
     */
    private static String formatBytes(long bytes) {
        try {
            if (bytes >= 1024) {
                return String.format(Locale.US, "%.2fKB", (bytes * 1.0 / 1024.0));
            }
            return bytes + "B";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: 90000 gives "1.50m", 2500 gives "2.50s" and 800 gives "800ms"; negative values fall
     * through to milliseconds.
     */
    private static String formatDuration(long duration) {
        try {
            if (duration >= 60 * 1000) {
                return String.format(Locale.US, "%.2fm", (duration * 1.0 / (60 * 1000.0)));
            }
            if (duration >= 1000) {
                return String.format(Locale.US, "%.2fs", (duration * 1.0 / 1000.0));
            }
            return duration + "ms";
        } catch (Exception e) {
            return "";
        }
    }
    HashMap<String, Object> toParamMap() {
        this.fields.put("request_count", String.valueOf(this.requestCount));
        this.fields.put("is_success", String.valueOf(this.success));

        // A difference of elapsedRealtime milliseconds; -1 means the start or end time is missing,
        // and then no description is added.
        int call_duration = callDuration();
        this.fields.put("call_duration", String.valueOf(call_duration));
        if(call_duration!=-1){
            fields.put("call_duration_desc", formatDuration(call_duration));
        }

        if (dnsDuration() != -1) {
            this.fields.put("dns_duration", String.valueOf(dnsDuration()));
        }
        // The cache lookup adds resolve type and source only when it returns a result;
        // dns_use_cache is "1" whenever dnsAddressData is null or empty.
        if (dnsHost != null) {
            HttpDns.DnsResult res = HttpDns.getInstance().getCached(dnsHost);
            if (res != null) {
                this.fields.put("dns_resolve_type", res.getType().value);
                this.fields.put("dns_resolve_process", res.getSource());
            }
            this.fields.put("dns_use_cache", TextUtils.isEmpty(dnsAddressData) ? "1" : "0");
            this.fields.put("dns_address_data", dnsAddressData);
        }
        if (proxyInfo != null) {
            this.fields.put("proxy_info", this.proxyInfo);
        }
        if (this.connectDuration() != -1) {
            this.fields.put("connect_duration", String.valueOf(this.connectDuration()));
        }
        if (this.secureConnectDuration() != -1) {
            this.fields.put("secure_connect_duration", String.valueOf(this.secureConnectDuration()));
        }

        if (this.responseCode != -1) {
            this.fields.put("response_headers_code", String.valueOf(this.responseCode));
        }
        if (this.responseMessage != null) {
            this.fields.put("response_headers_message", this.responseMessage);
        }
        if (this.responseDuration() != -1) {
            this.fields.put("response_duration", String.valueOf(this.responseDuration()));
        }
        // Reported values: 0 once the body started, 1 once it finished, 2 or 3 after a response
        // failure, as MetricsEventListener sets them.
        if (responseFlag != -1) {
            this.fields.put("response_flag", String.valueOf(responseFlag));
        }
        if(byteCount!=-1) {
            this.fields.put("byte_count", String.valueOf(byteCount));
            this.fields.put("byte_count_desc", formatBytes(byteCount));
        }
        if (!TextUtils.isEmpty(errType)) {
            this.fields.put("err_type", errType);
        }
        if (!TextUtils.isEmpty(errMessage)) {
            this.fields.put("err_message", errMessage);
        }

        // Both default to empty strings, so these keys appear only after setUseDnsIp stored
        // non-empty values.
        if (!TextUtils.isEmpty(useDnsIp)) {
            this.fields.put("use_dns_ip", this.useDnsIp);
        }
        if (!TextUtils.isEmpty(useDnsIpType)) {
            this.fields.put("use_dns_ip_type", this.useDnsIpType);
        }

        // The live fields map is returned rather than a copy, so RequestLogDispatcher's additions
        // land in it too.
        return this.fields;
    }


    /**
     * Example: start 1000 and end 1250 give 250; an end time of 0 gives -1.
     */
    public int connectDuration() {
        if (this.connectEndTime != 0) {
            return (int) (this.connectEndTime - this.connectStartTime);
        }
        return -1;
    }

    public int responseDuration() {
        if (this.responseBodyEndTime != 0) {
            return (int) (this.responseBodyEndTime - this.responseBodyStartTime);
        }
        return -1;
    }

    public int secureConnectDuration() {
        if (this.secureConnectEndTime != 0) {
            return (int) (this.secureConnectEndTime - this.secureConnectStartTime);
        }
        return -1;
    }

    public void setUseDnsIp(String ip,String type){
        this.useDnsIp = ip;
        this.useDnsIpType = type;
    }

    /**
     * Everything from the first "?" is cut from the stored URL, so a path ending in /list?page=2
     * is kept only up to /list, while the query goes in its own entry for GET requests.
     */
    void recordRequest(Call call) {
        if (this.resourceType != null) {
            this.fields.put("resource_type", this.resourceType.type);
        }
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity != null) {
            this.fields.put("current_page", activity.getClass().getName());
        }

        final Request originRequest = call.request();
        String url = originRequest.url().url().toString();
        if(url.contains("?")){
            url = url.substring(0, url.indexOf("?"));
        }
        this.fields.put("url", url);
        this.fields.put("host", originRequest.url().host());
        this.fields.put("https", "" + originRequest.isHttps());
        this.fields.put("method", originRequest.method());
        this.fields.put("headers", originRequest.headers().toString());

        if ("GET".equalsIgnoreCase(originRequest.method())) {
            // HttpUrl.query() returns null when the URL has no query, and that null is stored as
            // it is.
            this.fields.put("query_parameter", originRequest.url().query());
        }

        // requestCount counts how many times this instance was started.
        this.callStartTime = SystemClock.elapsedRealtime();
        this.requestCount++;
    }

    /**
     * Both times must be set; for example start 5000 and end 5320 give 320.
     */
    public int callDuration() {
        if (this.callStartTime != 0 && this.callEndTime != 0) {
            return (int) (this.callEndTime - this.callStartTime);
        }
        return -1;
    }

    /**
     * Returns -1 when the call made no DNS lookup, which leaves dns_duration out of the map.
     */
    public int dnsDuration() {
        if (this.dnsStartTime != 0 && this.dnsEndTime != 0) {
            return (int) (this.dnsEndTime - this.dnsStartTime);
        }
        return -1;
    }

    public void setResourceType(RequestResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public void setReuseFlag(int reuseFlag) {
        this.reuseFlag = reuseFlag;
    }

}
