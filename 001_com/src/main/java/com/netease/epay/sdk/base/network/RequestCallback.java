/*
 * Receives the outcome of one enqueued API call, chooses between a retry and delivery, and hands
 * results to the UI thread. onFailure maps the FC0004-prefixed IOException from gsonConvert to
 * FC0004 and anything else to FC0002, and resends FC0004 through HttpClient.dispatchRequest while
 * request.canRetry allows; otherwise it dismisses loading and posts a FailureDelivery. onResponse
 * decodes the body via gsonConvert, falls back to onFailure when that throws, turns other cases
 * into FC0003 results and posts a ResponseDelivery. Captured request ids are copied onto
 * AbsNetCallback callbacks and, in the deliveries, onto the response.
 */
package com.netease.epay.sdk.base.network;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.Headers;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;

import java.io.IOException;

import org.json.JSONObject;

class RequestCallback implements Callback {
    /**
     * Taken from the call's request under "request-id" on the first callback and kept after that;
     * each retry has its own RequestCallback and so its own id.
     */
    String clientRequestId;
    /**
     * Filled from the response headers under X-Epay-RequestId; stays null on failures without a
     * response.
     */
    String serverRequestId;

    final EpayNetRequest request;

    final FragmentActivity activity;

    final INetCallback callback;

    final int loadingType;

    /**
     * Also called directly from onResponse when gsonConvert throws, which is how an unreadable
     * body reaches the retry path.
     */
    public void onFailure(Call call, final IOException e) {
        captureClientRequestId(call);
        final String code;
        final String msg;
        if (e != null && e.getMessage() != null && e.getMessage().startsWith("FC0004")) {
            code = "FC0004";
            msg = "服务器返回数据有误";
        } else {
            code = "FC0002";
            msg = "网络异常，请稍后再试";
        }
        LogUtil.e("HttpClient", "onFailure: %s", new Object[]{code});
        // Example: a body that fails to parse gives FC0004; while canRetry holds, recordRetry
        // counts the attempt, the thread sleeps 300 ms and the same request goes out again with
        // loading still showing; once canRetry fails, the failure is delivered.
        if (("FC0004".equals(code) || "000001".equals(code)) && this.request.canRetry()) {
            LogUtil.e("onFailure:retry http request");
            this.request.recordRetry();
            try {
                Thread.sleep(300L);
            } catch (InterruptedException execption) {
                ExceptionUtil.handleException(execption, "EP0149");
                // Restores the interrupt flag so the thread's owner can still see it.
                Thread.currentThread().interrupt();
            }
            HttpClient.dispatchRequest(this.request, this.activity, this.callback, this.loadingType);
            return;
        }
        // Loading is dismissed even for a null callback; delivery happens only when a callback
        // exists.
        if (!HttpClient.dismissLoadingAndCheckNull(this.activity, this.callback, this.loadingType)) {

            if (this.callback instanceof AbsNetCallback)
                ((AbsNetCallback)this.callback).clientRequestId = this.clientRequestId;

            UIDispatcher.runOnUiThread(null, new FailureDelivery(this, code, msg, e, call));
        }
    }

    public void onResponse(Call call, final Response response) {
        captureClientRequestId(call);
        captureServerRequestId(response);
        final NewBaseResponse result;
        final HttpException httpException;
        JSONObject reqParams = null;
        // A null response becomes FC0003 with an HttpException, so it is delivered through
        // parseFailure.
        if (response == null) {
            String code = "FC0003";
            result = new NewBaseResponse(code, "网络异常，请稍后再试");
            httpException = new HttpException("okhttp3.Response is null");
            LogUtil.e("HttpClient", "Response Error url:%s, %s", new Object[]{this.request.url, Log.getStackTraceString(httpException)});
        } else {
            // reqParams comes from the EpayNetRequest found on the response, if any, and is only
            // passed on to the parse callback.
            if (response.y() != null && response.y().h() instanceof EpayNetRequest) {
                reqParams = ((EpayNetRequest)response.y().h()).reqParams;
            }
            if (response.r()) {
                try {
                    result = HttpClient.gsonConvert(this.request.url, response, this.callback);
                    httpException = null;
                } catch (IOException e) {
                    ExceptionUtil.handleException(e, "EP0148_P");
                    // Sends the parse failure through onFailure for FC0004 handling and a possible
                    // retry; returning stops this method from delivering too.
                    onFailure(call, e);
                    return;
                }
            } else {
                // Other responses give FC0003 with response.m() appended to the message and both
                // request ids in the exception text, and the response is closed since its body is
                // not read.
                String code = "FC0003";
                result = new NewBaseResponse(code, "网络异常，请稍后再试：" + response.m());
                httpException = new HttpException("httpErrorCode_" + response.m() + " serverRequestId_" + this.serverRequestId + " clientRequestId_" + this.clientRequestId);
                LogUtil.e("HttpClient", "Response Error url=%s, %s", new Object[]{this.request.url, Log.getStackTraceString(httpException)});
                response.close();
            }
        }
        if (!HttpClient.dismissLoadingAndCheckNull(this.activity, this.callback, this.loadingType)) {

            if (this.callback instanceof AbsNetCallback)
                ((AbsNetCallback)this.callback).clientRequestId = this.clientRequestId;

            UIDispatcher.runOnUiThread(null, new ResponseDelivery(this, result, httpException, call, reqParams));
        }
    }

    private void captureClientRequestId(Call call) {
        if (this.clientRequestId == null && call != null && call.request() != null)
            this.clientRequestId = call.request().c("request-id");
    }


    private void captureServerRequestId(Response response) {
        if (response != null) {
            Headers responseHeader = response.q();
            if (responseHeader != null) {
                this.serverRequestId = responseHeader.d("X-Epay-RequestId");
            }
        }
    }

    RequestCallback(EpayNetRequest request, FragmentActivity activity, INetCallback callback, int loadingType) {
        this.request = request;
        this.activity = activity;
        this.callback = callback;
        this.loadingType = loadingType;
    }
}
