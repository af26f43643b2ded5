/*
 * Resolves a host name through the HttpDNSProxy SDK and turns its asynchronous callback into a
 * blocking call. ensureInitialized sets up the proxy once per process; resolve does not call it
 * itself. resolve sends a JSON request, then waits on lock until the callback stores a map built
 * by buildResult from parseIpList and parseAddrs, or until five seconds pass. The result field and
 * lock are shared per instance between the calling thread and the callback thread.
 */
package com.netease.cbgbase.net;

import app.AppGlobals;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.ntunisdk.httpdns.HttpDNSProxy;
import com.netease.ntunisdk.httpdns.HttpDnsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsResolver {
    /**
     * Volatile so the unlocked fast-path read in ensureInitialized sees a write made by another
     * thread inside the synchronized block.
     */
    private static volatile boolean initialized;
    /**
     * Written by the callback under lock and read by resolve; it holds key_ip_list on a success
     * code or key_error_msg otherwise, and stays null if no callback arrives.
     */
    private Map<String, Object> result;
    private Object lock = new Object();

    public static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Double-checked locking: the second test under the class lock keeps two racing threads
        // from both calling init.
        synchronized (HttpDnsResolver.class) {
            if (!initialized) {
                HttpDNSProxy.getInstance().init(AppGlobals.getAppContext());
                initialized = true;
            }
        }
    }

    /**
     * Returns the trimmed strings of the addrs array, or an empty list when the array is missing
     * or empty; duplicates and blank entries are kept.
     */
    private List<String> parseAddrs(JSONObject dnsIps) {
        List<String> result = new ArrayList<>();
        JSONArray addrsObj = dnsIps.optJSONArray("addrs");
        if (!JsonBundleUtils.isEmptyArray(addrsObj)) {
            int size = addrsObj.length();
            for (int i = 0; i < size; i++) {
                result.add(addrsObj.optString(i).trim());
            }
        }
        return result;
    }

    /**
     * Null only when the whole response is empty; otherwise the dnsips addresses come first, then
     * the httpdnsips ones, so a host listed in both appears twice.
     */
    private List<String> parseIpList(JSONObject data) {
        if (JsonBundleUtils.isEmptyJson(data)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        JSONObject dnsIps = data.optJSONObject("dnsips");
        if (!JsonBundleUtils.isEmptyJson(dnsIps)) {
            result.addAll(parseAddrs(dnsIps));
        }
        dnsIps = data.optJSONObject("httpdnsips");
        if (!JsonBundleUtils.isEmptyJson(dnsIps)) {
            result.addAll(parseAddrs(dnsIps));
        }
        return result;
    }

    private Map<String, Object> buildResult(int rescode, JSONObject data) {
        Map<String, Object> result = new HashMap<>();
        if (rescode == 0 || rescode == 2 || rescode == 3) {//这三个认为请求成功
            result.put("key_ip_list", parseIpList(data));
        } else {
            // Any other code, e.g. 5, gives "http dns parse error,code:[5]" and no ip list.
            result.put("key_error_msg",
                    String.format("http dns parse error,code:[%s]", rescode));
        }
        return result;
    }

    public Map<String, Object> resolve(String hostName) {
        LogHelper.log("http_dns_cbg", "http dns ......begin -> " + hostName);
        JSONObject httpdnsparams = new JSONObject();

        try {
            httpdnsparams.put("domain", hostName);
            httpdnsparams.put("timeout", "10");
            httpdnsparams.put("oversea", "0");
            httpdnsparams.put("httpdnsonly", AppGlobals.isDebugMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The callback may run on another thread or before httpdns returns; either way it
            // stores the result and notifies under lock.
            HttpDNSProxy.getInstance().httpdns(httpdnsparams, new HttpDnsCallBack() {
                @Override
                public void onResult(int rescode, JSONObject jsonObject) {
                    synchronized (lock) {
                        try {
                            result = buildResult(rescode, jsonObject);
                        } finally {
                            LogHelper.log("http_dns_cbg", "lock....notify-> " + lock.toString());
                            lock.notify();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skips waiting when the callback already ran synchronously.
        if (result == null) {
            synchronized (lock) {
                try {
                    // Re-checked under lock: if the callback fired between the outer check and
                    // here, its notify is already spent and waiting would stall for the full
                    // timeout.
                    if (result == null) {
                        LogHelper.log("http_dns_cbg", "lock......wait-> " + lock.toString());
                        lock.wait(5000L);
                    }
                } catch (InterruptedException e) {
                    HttpDns.getInstance().logEvent("error", hostName, "wait_exception:" + e.getMessage(), HttpDns.AccessType.NONE);
                    e.printStackTrace();
                    // Restores the interrupt flag that wait cleared, so callers can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (result == null) {
            HttpDns.getInstance().logEvent("error", hostName, "wait_time_out", HttpDns.AccessType.NONE);
        }
        LogHelper.log("http_dns_cbg", "http dns ......end -> " + hostName);
        // Null on timeout or interrupt; otherwise a map with one of the two keys.
        return result;
    }

}
