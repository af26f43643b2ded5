/*
 * Wraps an OkHttp request builder and turns one call's lifecycle into overridable hooks. A caller
 * builds the request through the fluent url, header, get, post and tag methods, then drives the
 * final dispatch methods. dispatchStart stamps the start time and tags the call for metrics before
 * onStart. dispatchResponse routes the response to onCancel, onResponse or onException.
 * dispatchFinish records the duration and calls onFinish. The default onResponse stores the body
 * bytes and marks success, which getResponseString and getResponseJSONObject then read. When
 * enabled, the Date header of a successful response updates the shared server clock.
 */
package com.netease.cbgbase.net.request;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.monitor.RequestResourceType;
import com.netease.cbgbase.utils.DateUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import servertime.ServerTime;
import com.netease.cbgbase.net.HttpUtil;

import network.monitor.MetricsEventListener;

/**
 * 基础网络请求封装类。
 */
public class HttpRequest {
    private boolean mSyncServerTime;
    private byte[] mBytes;
    protected Request.Builder builder;
    protected Request mRequest;
    protected Response mResponse;
    private boolean isCancel;
    private boolean isSuccess;
    /**
     * Set at construction and reset by dispatchStart; both getDuration and the 10-second
     * server-time check measure from it.
     */
    private long mStartTime;
    private int mDuration;
    private RequestResourceType resourceType = RequestResourceType.API;

    public HttpRequest() {
        this.mStartTime = SystemClock.elapsedRealtime();
        this.builder = new Request.Builder();
    }

    public HttpRequest(Request.Builder builder) {
        this.mStartTime = SystemClock.elapsedRealtime();
        this.builder = builder;
    }

    public HttpRequest(String url) {
        this(new Request.Builder().url(url));
    }

    /**
     * Carries the non-2xx status and the raw body; for a 404 with body "x" the message reads
     * "BadHttpCodeException :404", then a newline and "x".
     */
    public static class BadHttpCodeException extends IllegalArgumentException {
        public int httpCode;
        public String content;
        public BadHttpCodeException(int hCode, String msg) {
            super(String.format("BadHttpCodeException :%d\n%s", hCode, msg));
            this.httpCode = hCode;
            this.content = msg;
        }
    }

    /**
     * A null map is ignored; OkHttp's addHeader appends, so a name already present ends up sent
     * twice rather than replaced.
     */
    public HttpRequest addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> en : headers.entrySet()) {
                builder.addHeader(en.getKey(), en.getValue());
            }
        }
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /**
     * Only raises a flag; the OkHttp call itself is cancelled later, when dispatchResponse sees
     * the flag with a response in hand.
     */
    public void cancel() {
        isCancel = true;
    }

    public final void dispatchCancel() {
        onCancel();
    }

    public final void dispatchException(Throwable e) {
        onException(e);
    }

    /**
     * Duration is elapsed-realtime milliseconds since mStartTime, cast to int; subclasses that
     * turn off automatic upload get their extra args reported here, after onFinish.
     */
    public final void dispatchFinish(Call call) {
        mDuration = (int) (SystemClock.elapsedRealtime() - mStartTime);
        onFinish();

        // 不自动上报网络请求参数时，在此主动上报
        if (!isAutoUploadRequestArgs()) {
            MetricsEventListener.reportLog(call, getExtraUploadArgs());
        }
    }

    /**
     * The response is stored before branching so getResponse works inside every hook. Cancellation
     * wins over success: a flagged or cancelled call goes to onCancel even when the status is 2xx.
     */
    public final void dispatchResponse(Call call, Response response) {
        this.mResponse = response;

        if (isCancel || call.isCanceled()) {
            // Cancels the underlying call only when the flag was set locally; any failure from
            // cancel is swallowed so onCancel still runs.
            if (isCancel && !call.isCanceled()) {
                try {
                    call.cancel();
                } catch (Exception ignored) {
                }
            }
            dispatchCancel();
        } else if (mResponse.isSuccessful()) {
            if (mSyncServerTime) {
                updateServerTime(mResponse);
            }
            onResponse(mResponse);
        } else {
            // Reading the error body consumes it; a failed read reaches onException as the read
            // error instead of a BadHttpCodeException.
            try {
                String s = mResponse.body().string();
                onException(new HttpRequest.BadHttpCodeException(mResponse.code(), s));
                LogHelper.logError(s);
            } catch (Exception e) {
                onException(e);
            }
        }
    }

    /**
     * Resetting mStartTime here makes the duration and the server-time window exclude time between
     * construction and start. The resource type is attached before onStart so metrics see it for
     * the whole call.
     */
    public final void dispatchStart(Call call) {
        mStartTime = SystemClock.elapsedRealtime();
        MetricsEventListener.attachResourceType(call, this.getRequestResourceType());

        // 不自动上报网络请求参数时，才需要标记
        if (!isAutoUploadRequestArgs()) {
            MetricsEventListener.markReused(call);
        }

        onStart();
    }

    public HttpRequest get() {
        builder.get();
        return this;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public int getDuration() {
        return mDuration;
    }

    @Nullable
    protected Map<String, Object> getExtraUploadArgs() {
        return null;
    }

    public HttpRequest setResourceType(RequestResourceType type) {
        this.resourceType = type;
        return this;
    }

    protected RequestResourceType getRequestResourceType() {
        return resourceType;
    }

    public final Response getResponse() {
        return mResponse;
    }

    public int getResponseCode() {
        // -1 means no response has been dispatched yet.
        return mResponse == null ? -1 : mResponse.code();
    }

    /**
     * 以字符串形式返回响应内容。
     */
    public String getResponseString() {
        // Needs mBytes from the base onResponse; decodes with the platform default charset.
        return new String(mBytes);
    }

    public String getUrl() {
        return this.getRequest().url().toString();
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void onCancel() {
    }

    public void onException(Throwable e) {
        e.printStackTrace();
    }

    protected void onFinish() {
    }

    /**
     * Reads the whole body into memory; on an IO error isSuccess stays false and mBytes keeps its
     * prior value.
     */
    public void onResponse(Response response) {
        try {
            mBytes = response.body().bytes();
            setSuccess(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void onStart() {
    }

    public HttpRequest post(String mediaType, String body) {
        return post(RequestBody.create(MediaType.parse(mediaType), body));
    }

    public HttpRequest post(Map<String, String> body) {
        post(HttpUtil.createRequestBody(body));
        return this;
    }

    public HttpRequest post(RequestBody body) {
        builder.post(body);
        return this;
    }

    protected void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    /**
     * 设置是否根据响应头 Date 同步服务器时间。
     * @param syncServerTime 默认为 false
     */
    public HttpRequest setSyncServerTime(boolean syncServerTime) {
        mSyncServerTime = syncServerTime;
        return this;
    }

    public HttpRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public Object tag() {
        return getRequest().tag();
    }

    public HttpRequest url(String url) {
        builder.url(url);
        return this;
    }

    /**
     * 是否由框架自动上传请求参数。
     *
     * @return 返回 true，由框架层自动上传请求参数；
     *
     *  返回 false，在请求开始时标记、结束时主动上报。
     */
    protected boolean isAutoUploadRequestArgs() {
        return true;
    }

    /**
     * Builds once and caches, so builder changes made after the first getRequest, getUrl or tag()
     * call are not reflected.
     */
    public final Request getRequest() {
        if (mRequest == null) {
            mRequest = builder.build();
        }
        return mRequest;
    }

    /**
     * 将响应内容解析为 JSONObject，解析失败时返回 null。
     */
    public @Nullable JSONObject getResponseJSONObject() {
        try {
            return new JSONObject(getResponseString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateServerTime(Response response) {
        // Skips responses reached through a prior response with a non-200 code, such as a redirect
        // hop, so the Date comes from a directly answered request.
        if (response.priorResponse() == null || response.priorResponse().code() == 200) {
            // Measured from mStartTime. A round trip over 10000 ms is skipped because the header's
            // time could lag the real server time by up to that amount.
            long diff = SystemClock.elapsedRealtime() - mStartTime;
            //请求耗时超过10s时不同步
            if (diff > 10 * 1000) {
                return;
            }
            String dateData = response.header("Date");
            if (!TextUtils.isEmpty(dateData)) {
                // Parses the HTTP-date form with US locale names. Only a positive result is
                // stored, so a parse yielding zero or less leaves the server clock unchanged.
                long serverTime = DateUtils.parseDateLocale(dateData, "EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
                if (serverTime > 0L) {
                    ServerTime.getInstance().setServerTime(serverTime);
                }
            }
        }
    }
}
