/*
 * Reads one lookup's settings from the request JSON at construction and exposes them through
 * getters. Every field is final, so a Task does not change once it is queued.
 */
package com.netease.ntunisdk.httpdns;

import com.netease.httpdns.Result;

import org.json.JSONObject;

/**
 * One lookup request of {@link HttpDNSProxy#httpdns}: the domain, its timeout in seconds, whether only httpdns is
 * asked, and the callbacks that receive the result.
 */
public class Task {
    /**
     * Callback through which HttpDNSProxy receives the code, the Call and the raw Result before it
     * answers the caller.
     */
    public interface TaskCallback {
        void onResult(int code, Call call, Result result);
    }

    private final String mTaskId;
    private final String mDoamin;
    private final int mTimeout;
    private final String mHttpDnsOnly;
    private final String mToken;
    private final String mProjectCode;
    private final HttpDnsCallBack mCallBack;
    private final TaskCallback mTaskCallback;

    public Task(String taskId, JSONObject params, String token, String projectCode, HttpDnsCallBack callBack,
                TaskCallback taskCallback) {
        mTaskId = taskId;
        // A missing domain becomes an empty string.
        mDoamin = params.optString("domain");
        // The timeout defaults to 5 seconds when the key is absent or not numeric; a fractional
        // value such as 2.7 is cut to 2.
        mTimeout = params.optInt("timeout", 5);
        // Kept as a string rather than a boolean, and a missing key gives "false".
        mHttpDnsOnly = params.optString("httpdnsonly", "false");
        mToken = token;
        mProjectCode = projectCode;
        mCallBack = callBack;
        mTaskCallback = taskCallback;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public String getmDoamin() {
        return mDoamin;
    }

    public int getmTimeout() {
        return mTimeout;
    }

    public String getmHttpDnsOnly() {
        return mHttpDnsOnly;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmProjectCode() {
        return mProjectCode;
    }

    public HttpDnsCallBack getmCallBack() {
        return mCallBack;
    }

    public TaskCallback getmTaskCallback() {
        return mTaskCallback;
    }

    @Override
    public String toString() {
        // Leaves out the token, the project code and both callbacks.
        return "Task mTaskId=" + mTaskId + ", mDoamin=" + mDoamin + ", mTimeout=" + mTimeout + ", mHttpDnsOnly=" + mHttpDnsOnly;
    }
}
