package com.netease.xyqcbg.http;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.util.UrlUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a request of the current product's API and hands the answer to an HttpCallback; the
 * returned request can be cancelled.
 */
public class HttpRequest {
    private final CbgHttpRequest request;

    private HttpRequest(CbgHttpRequest request) {
        this.request = request;
        request.execute();
    }

    /** POST with no arguments. */
    public static HttpRequest send(Context context, String path, HttpCallback callback) {
        return send(context, path, null, callback);
    }

    /** POST. */
    public static HttpRequest send(Context context, String path, Bundle args, HttpCallback callback) {
        ApiClient client = client();
        return new HttpRequest(client.postWithContext(context, client.resolveApiUrl(path),
                UrlUtils.INSTANCE.bundleToStringMap(args), wrap(context, callback)));
    }

    /** GET with no arguments. */
    public static HttpRequest request(Context context, String path, HttpCallback callback) {
        return requestWithParams(context, path, null, callback);
    }

    /** GET. */
    public static HttpRequest request(Context context, String path, Bundle args, HttpCallback callback) {
        return requestWithParams(context, path, UrlUtils.INSTANCE.bundleToStringMap(args), callback);
    }

    public static HttpRequest requestApi(Context context, String path, HttpCallback callback) {
        return requestWithParams(context, path, null, callback);
    }

    public static HttpRequest requestWithParams(Context context, String path, Map<String, String> params,
                                                HttpCallback callback) {
        return new HttpRequest(client().newApiRequest(path, params, wrap(context, callback)));
    }

    public void cancel() {
        request.cancel();
    }

    private static ApiClient client() {
        return ProductContext.getDefaultFactory().getHttp();
    }

    private static BaseHttpCallback wrap(Context context, final HttpCallback callback) {
        callback.context = context;
        BaseHttpCallback wrapped = new BaseHttpCallback(context, callback.showLoading) {
            @Override
            protected void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            protected void onError(ApiResponse errorInfo) {
                callback.onError(new HttpError(errorInfo));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        };
        wrapped.setCanReload(callback.canReload);
        if (callback.reloadView != null) {
            wrapped.setReloadView(callback.reloadTarget, callback.reloadView);
        }
        return wrapped;
    }
}
