/*
 * Posts a bank gateway message to a bank URL, both read from a JSON string, and hands the token
 * from the bank's redirect to a BankAppReceiver. Callers set the activity with of and the JSON
 * with url, then call exe, which stores the receiver and runs go. The request runs asynchronously
 * on the shared HTTP client, and both outcomes are posted to the UI thread. There the receiver
 * gets either success with the token or fall with nulls.
 */
package com.netease.epay.sdk.pay.train;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.sdk.base.network.HttpClientManager;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

public class PostBankAppTrain {
    protected FragmentActivity host;
    protected String schema;
    protected BankAppReceiver receiver;

    /**
     * Stores the receiver before calling go, because go does nothing while receiver is null.
     */
    public final void exe(BankAppReceiver receiver) {
        this.receiver = receiver;
        go();
    }

    public void go() {
        if (receiver == null) {
            return;
        }

        // A null or malformed schema leaves jsonObject null, so the receiver is failed at once and
        // no request is sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(schema);
        } catch (JSONException e) {
            ExceptionUtil.handleException(e, "EP1919_P");
        }
        if (jsonObject == null) {
            receiver.fall(null, null);
            return;
        }
        // Missing keys yield empty strings here rather than a failure.
        String url = jsonObject.optString("bankUrl");
        String epccGwMsg = jsonObject.optString("epccGwMsg");
        FormBody params = new FormBody.Builder().add("epccGwMsg", epccGwMsg).build();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .f(params);
        try {
            HttpClientManager.getClient().newCall(requestBuilder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            handleFailure();
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {
                            handleResponse(response);
                        }
                    });

        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP1920");
        }
    }

    private void handleFailure() {
        UIDispatcher.runOnUiThread(null, () -> {
            if (receiver != null) {
                receiver.fall(null, null);
            }
        });
    }

    private void handleResponse(Response response) {
        UIDispatcher.runOnUiThread(null, () -> {
            if (receiver == null) {
                return;
            }
            // 银行返回302重定向，token在Location的查询参数中
            if (response != null && response.code() == 302) {
                // Example: a Location of /cb?TOKEN=abc gives the token abc and calls success. A
                // missing header parses as an empty URI with no TOKEN, which is reported and then
                // falls through to fall. Any status other than 302 also ends in fall.
                String location = response.header("Location", "");
                String token = Uri.parse(location).getQueryParameter("TOKEN");
                if (!TextUtils.isEmpty(token)) {
                    receiver.success(token);
                    return;
                } else {
                    ExceptionUtil.uploadSentry("EP1921", "农行掌银获取token is null");
                }
            }
            receiver.fall(null, null);
        });
        if (response != null) {
            response.close();
        }
    }

    public PostBankAppTrain of(FragmentActivity of) {
        this.host = of;
        return this;
    }

    public PostBankAppTrain url(String url) {
        this.schema = url;
        return this;
    }
}
