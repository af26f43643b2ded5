package com.netease.ntunisdk.httpdns;

import org.json.JSONObject;

/**
 * Receives the result of one {@link HttpDNSProxy#httpdns} lookup: code 0 both lookups succeeded, 1 both failed
 * (or 1xxxx with the server's status), 2 httpdns failed and dns succeeded, 3 httpdns succeeded and dns failed.
 */
public interface HttpDnsCallBack {
    void onResult(int rescode, JSONObject result);
}
