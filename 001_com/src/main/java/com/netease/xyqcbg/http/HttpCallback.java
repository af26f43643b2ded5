package com.netease.xyqcbg.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The answer of an HttpRequest: its body on success, else the error, which is shown as a toast
 * unless the callback handles it.
 */
public abstract class HttpCallback {
    final boolean showLoading;
    private final int pageIndex;
    Context context;
    boolean canReload = true;
    Object reloadTarget;
    View reloadView;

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

    /** Runs after onSuccess or onError. */
    protected void onFinish() {
    }

    /** Whether a failed request shows the reload view (true unless set). */
    public HttpCallback setCanReload(boolean canReload) {
        this.canReload = canReload;
        return this;
    }

    /** The view a failed request shows, whose reload button sends the request again. */
    public HttpCallback setReloadView(Object target, View reloadView) {
        this.reloadTarget = target;
        this.reloadView = reloadView;
        return this;
    }

    protected void onError(HttpError error) {
        String message = error.getMessage();
        if (context != null && error.shouldShowError() && !TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message);
        }
    }
}
