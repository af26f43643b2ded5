package com.netease.cc.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web ticket's answer: the host it was got for is remembered (loadPageWithAuth asks no more
 * than once a minute per host), the web view opens the url, and the page hears the result.
 */
class AcquireWebTicketCallback implements UrsWebTicketProxy.Callback {
    private final WebHelper helper;
    private final WebViewJavascriptBridge.ResponseCallback callback;
    private final String redirectUrl;

    AcquireWebTicketCallback(WebHelper helper, WebViewJavascriptBridge.ResponseCallback callback, String redirectUrl) {
        this.helper = helper;
        this.callback = callback;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onResult(boolean success, String url) {
        if (success) {
            helper.mLastAquireWebTicketTsCache.put(android.net.Uri.parse(redirectUrl).getHost(), System.currentTimeMillis());
        }
        if (url != null && helper.webView != null) {
            helper.webView.loadUrl(url);
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("success", success ? 1 : 0);
            } catch (JSONException e) {
                return;
            }
            callback.onResult(helper.getResult(WebHelper.RESULT_OK, "ok", data));
        }
    }
}
