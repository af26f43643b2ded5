package com.netease.ntunisdk.httpdns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one {@link Call}: a JSON object with "domain", "httpdnsips" and "dnsips", and the result code.
 */
public class Result {
    private String mDomain;
    private String mTaskId;
    private Call mCall;
    private int mCode;
    private final JSONObject result = new JSONObject();

    public void setmDomain(String domain) {
        mDomain = domain;
    }

    public void setmTaskId(String taskId) {
        mTaskId = taskId;
    }

    public void setmCall(Call call) {
        mCall = call;
    }

    public void setmCode(int code) {
        mCode = code;
    }

    public synchronized void addDomain(String domain) {
        put("domain", domain);
    }

    public synchronized void addHttpDnsIps(JSONObject ips) {
        put("httpdnsips", ips);
    }

    public synchronized void addDnsIps(JSONObject ips) {
        put("dnsips", ips);
    }

    private void put(String key, Object value) {
        try {
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "result:" + result + ", code:" + mCode;
    }
}
