package com.netease.cbg.net;

import android.app.Activity;

import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * The older pages' JSON answer handler, on the app's request handler: a valid result reaches
 * onSuccess / onResultSuccess, a refused one (status 0) onFailure / onResultError, whose default
 * shows the server's message.
 */
public class JsonResponseHandler extends CbgAsyncHttpResponseHandler {

    public JsonResponseHandler(Activity activity) {
        super(activity);
    }

    public JsonResponseHandler(Activity activity, String loadingMsg) {
        super(activity, loadingMsg);
    }

    public void showLoading(String msg, boolean cancelable) {
        setDialog(msg, cancelable);
    }

    public void setLoadingMessage(String msg, boolean cancelable) {
        showLoading(msg, cancelable);
    }

    @Override
    public void onSuccess(JSONObject response) {
        onResultSuccess(response);
    }

    public void onResultSuccess(JSONObject response) {
    }

    @Override
    public void onInvalidResult(JSONObject errorInfo) {
        onFailure(errorInfo);
    }

    public void onFailure(JSONObject errorInfo) {
        onResultError(errorInfo);
    }

    public void onResultError(JSONObject errorInfo) {
        super.onInvalidResult(errorInfo);
    }
}
