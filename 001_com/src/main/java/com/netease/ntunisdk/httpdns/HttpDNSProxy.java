/*
 * Keeps one shared proxy that turns each lookup request into a Task, wraps it in a Call and queues
 * it on the dispatcher that init starts. The result reaches the caller through a task callback
 * that passes on the code and the result's payload.
 */
package com.netease.ntunisdk.httpdns;

import android.content.Context;

import com.netease.httpdns.Result;
import com.netease.ntunisdk.httpdns.dispatcher.Dispatcher;
import com.netease.ntunisdk.httpdns.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Entry of the httpdns SDK: {@link #init} starts the dispatcher, {@link #httpdns} queues one lookup
 * ({"domain", "timeout" in seconds, "oversea", "httpdnsonly"}) as a {@link Call} and answers through the callback.
 */
public class HttpDNSProxy {
    private static final String TAG = "HttpDNSProxy";
    private static final HttpDNSProxy INSTANCE = new HttpDNSProxy();
    private final AtomicInteger mTaskCount = new AtomicInteger();
    private Context mContext;
    private String mArea = "0";

    public static HttpDNSProxy getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, and a null context leaves it null.
        mContext = context == null ? null : context.getApplicationContext();
        Dispatcher.getInstance().start();
    }

    public void httpdns(JSONObject params, final HttpDnsCallBack callBack) {
        LogUtil.i(TAG, "HttpDNSProxy [httpdns] params=" + params);
        // A request without an oversea key keeps the area set by the previous request; the area
        // starts at 0.
        mArea = params.optString("oversea", mArea);
        // Task ids count up from 1 across threads, so the third request gets id 3; params must not
        // be null, because it is read here.
        Task task = new Task(String.valueOf(mTaskCount.incrementAndGet()), params, params.optString("token"),
                params.optString("project"), callBack, new Task.TaskCallback() {
            @Override
            public void onResult(int code, Call call, Result result) {
                callBack.onResult(code, result.getResult());
            }
        });
        Call call = new Call();
        call.setmParentTask(task);
        Dispatcher.getInstance().put(call);
    }

    public Context getmContext() {
        return mContext;
    }

    public String getmArea() {
        return mArea;
    }
}
