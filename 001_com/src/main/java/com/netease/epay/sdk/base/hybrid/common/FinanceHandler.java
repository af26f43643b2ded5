/*
 * handle records the command, has the subclass turn the JSON into its message type, and then
 * passes that message to handleRequest. createRep and replyParamErr put the recorded command on
 * each answer, so they belong inside handleRequest, after handle has set it.
 */
package com.netease.epay.sdk.base.hybrid.common;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;

import org.json.JSONObject;

/** Handles one bridge command of the SDK's web pages: reads its message, then answers through the callback. */
public abstract class FinanceHandler<T> {
    protected String command;

    public void handle(WebView webView, Context context, String command, JSONObject params, JsCallback jsCallback) {
        this.command = command;
        handleRequest(webView, context, buildMsgFromJson(params), jsCallback);
    }

    protected abstract T buildMsgFromJson(JSONObject paramsObj);

    protected abstract void handleRequest(WebView webView, Context context, T msg, JsCallback jsCallback);

    /**
     * The numeric code is sent as text, for example 0 becomes "0", with no message.
     */
    protected FinanceRep createRep(int code, JSONObject result) {
        FinanceRep rep = FinanceRep.createRep(code, command);
        rep.result = result;
        return rep;
    }

    protected void replyParamErr(JsCallback jsCallback, String code, String msg) {
        jsCallback.confirm(FinanceRep.createRep(code, msg, command));
    }
}
