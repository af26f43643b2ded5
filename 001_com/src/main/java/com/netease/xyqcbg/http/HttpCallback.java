package com.netease.xyqcbg.http;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The answer of an HttpRequest: its body on success, else the error, which is shown as a toast
 * unless the callback handles it.
 */
public abstract class HttpCallback {
    final boolean showLoading;
    protected final int pageIndex;
    Context context;

    public HttpCallback() {
        this(false);
    }

    public HttpCallback(boolean showLoading) {
        this.showLoading = showLoading;
        this.pageIndex = 0;
    }

    /**
     * For paged requests: the page this answer belongs to.
     */
    public HttpCallback(int pageIndex) {
        this.showLoading = false;
        this.pageIndex = pageIndex;
    }

    protected abstract void onSuccess(JSONObject result);

    protected void onError(HttpError error) {
        String message = error.getMessage();
        if (context != null && error.shouldShowError() && !TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message);
        }
    }
}
