/*
 * Routes both parsed answers and transport failures to the request's INetCallback; a null callback
 * receives nothing. Success passes only the typed result, while each failure goes through the
 * fallback chain in fail.
 */
package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.Request;

import org.json.JSONObject;

/**
 * Hands each answer to its request's callback: a success ("000000") as the parsed result; a failure first to
 * the callback's own handling, then to its suggestion, else as unhandled.
 */
public class NetParseCallback implements IParseCallback {
    @Override
    public void parse(FragmentActivity activity, NewBaseResponse response, Request request, JSONObject reqParams,
                      INetCallback callback) {
        if (callback == null) {
            return;
        }
        // A null response does not count as success and falls to fail, which substitutes the
        // FC0003 network error.
        if (response != null && response.isSuccess()) {
            callback.success(activity, response.result);
        } else {
            fail(activity, response, callback);
        }
    }

    @Override
    public void parseFailure(FragmentActivity activity, NewBaseResponse response, Request request, JSONObject reqParams,
                             INetCallback callback, Exception e) {
        if (callback != null) {
            fail(activity, response, callback);
        }
    }

    private void fail(FragmentActivity activity, NewBaseResponse response, INetCallback callback) {
        if (response == null) {
            response = new NewBaseResponse("FC0003", "网络异常，请稍后再试");
        }
        // When the callback takes the failure itself, neither the suggestion nor the unhandled
        // path runs.
        if (callback.parseFailureBySelf(response)) {
            return;
        }
        // This is called with canceled false. onUnhandledFail follows only when it returns false,
        // meaning the failure was not shown to the user.
        if (!callback.onSuggestionError(activity, response.retcode, response, false)) {
            callback.onUnhandledFail(activity, response);
        }
    }
}
