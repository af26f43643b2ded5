/*
 * Runs a two-step channel payment lookup. execute posts get_risk_info.htm with the risk scene, and
 * on a non-empty uxToken it hands the token to onRisk and then calls getPayInfo, which sends a GET
 * to the given URL carrying the token as "token". The response JSON is checked for errorCode
 * "000000", and its data object is turned into a typed entity by the caller's onBodyJson on the
 * network callback thread. onSuccess is then posted to the UI thread. Every failure path goes
 * through dealError, which supplies a fixed message when none is given.
 */
package com.netease.epay.sdk.universalpay.biz;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.okhttp3.HttpUrl;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.okhttp3.ResponseBody;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.monitor.NetMonitorDemoteTrigger;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.HttpClientManager;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.universalpay.model.PayRiskInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 处理 获取渠道支付信息 流程
 */
public class GetChannelPayInfoBiz {
    /**
     * onBodyJson runs on the network callback thread and may throw to force the error path. onRisk
     * is called before the pay-info request starts, and onSuccess and onError are posted through
     * UIDispatcher.
     */
    public interface Callback<T> {
        T onBodyJson(JSONObject result) throws IOException;

        void onError(String msg);

        void onRisk(String uxToken);

        void onSuccess(T t);
    }

    /**
     * Posts onError to the UI thread. A null or empty msg is replaced by the fixed fallback text,
     * so the caller always gets a non-empty message.
     */
    private void dealError(Callback callback, String msg) {
        final String finalMsg = TextUtils.isEmpty(msg) ? "系统异常，请使用其他支付方式付款" : msg;
        UIDispatcher.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                callback.onError(finalMsg);
            }
        });
    }

    public <T> void getPayInfo(String url, final String uxToken, Callback<T> callback) {
        // Any exception while building or enqueuing the request goes straight to the fallback
        // error.
        try {
            Request.Builder requestBuilder = new Request.Builder();
            HttpUrl.Builder httpBuilder = HttpUrl.r(url).newBuilder();
            httpBuilder.a("token", uxToken);
            Request request = requestBuilder.url(httpBuilder.build()).build();

            HttpClientManager.getClient().newCall(request).enqueue(new com.netease.epay.okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        // Network diagnostics are best effort: any Throwable is swallowed so that
                        // the caller still receives the error.
                        NetMonitorDemoteTrigger.maybeCollectNetworkInfo(null, e);
                    } catch (Throwable ignore) {
                    }
                    dealError(callback, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    // A response without a body counts as a failure and gets the fallback message.
                    if (body == null) {
                        dealError(callback, null);
                        return;
                    }
                    // The body is read once as UTF-8 and kept in bodyStr so that the catch block
                    // can upload it.
                    String bodyStr = new String(body.bytes(), StandardCharsets.UTF_8);
                    LogUtil.debug(bodyStr);
                    try {
                        final JSONObject json = new JSONObject(bodyStr);
                        String errorCode = json.optString("errorCode");
                        if ("000000".equals(errorCode)) {
                            final JSONObject data = json.optJSONObject("data");
                            // If data is absent, or onBodyJson returns null, neither onSuccess nor
                            // onError is called.
                            if (data != null) {
                                final T entity = callback.onBodyJson(data);
                                if (entity != null) {
                                    UIDispatcher.runOnUiThread(null, () -> callback.onSuccess(entity));
                                }
                            }
                        } else {
                            // Non-success codes pass on the server's errorMsg. If that is empty,
                            // dealError falls back to the fixed text.
                            dealError(callback, json.optString("errorMsg"));
                        }
                    } catch (Exception e) {
                        // JSON parse failures and exceptions thrown by onBodyJson end here. The
                        // caller gets the fallback message, and the raw body is reported under
                        // EP1214.
                        dealError(callback, null);
                        ExceptionUtil.printException(e, "EP1214");
                        ExceptionUtil.uploadSentry("EP1214", bodyStr);
                    }
                }
            });
        } catch (Exception e) {
            dealError(callback, null);
        }
    }

    /**
     * Builds the risk request body from JsonBuilder's default fields plus sdkRiskScene, for
     * example "huiFuApPay" when AliPay calls it.
     */
    protected JSONObject prepareParams(String riskScene) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "sdkRiskScene", riskScene);

        return params;
    }

    public <T> void execute(FragmentActivity activity, final String url, String riskScene, final Callback<T> callback) {
        HttpClient.startRequest("get_risk_info.htm",
                prepareParams(riskScene), false, activity, new NetCallback<PayRiskInfo>() {
                    @Override
                    public void success(FragmentActivity fragmentActivity, PayRiskInfo riskInfo) {
                        // Only a non-null callback with a non-empty token continues. Otherwise no
                        // request follows and no callback method is invoked.
                        if (callback != null && riskInfo != null && !TextUtils.isEmpty(riskInfo.uxToken)) {
                            // onRisk runs before getPayInfo, so a token stored by the caller is
                            // already set when onSuccess fires.
                            callback.onRisk(riskInfo.uxToken);
                            getPayInfo(url, riskInfo.uxToken, callback);
                        }
                    }
                });
    }
}
