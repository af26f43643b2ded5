package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.Request;

import org.json.JSONObject;

/** Hands a pay server answer (or a failed request) to the request's callback. */
public interface IParseCallback {
    void parse(FragmentActivity activity, NewBaseResponse response, Request request, JSONObject reqParams, INetCallback callback);

    void parseFailure(FragmentActivity activity, NewBaseResponse response, Request request, JSONObject reqParams,
                      INetCallback callback, Exception e);
}
