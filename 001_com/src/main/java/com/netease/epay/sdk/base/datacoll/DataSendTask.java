/*
 * Base for background tasks that post encrypted analytics data as plain-text bodies, through a
 * gzip interceptor, to postUrl. All tasks share one lazily built OkHttp client plus the static URL
 * and key that DataCollect.init sets. Subclasses turn their input into a string, for example with
 * dataPoints2request, and send it through sendRquest.
 */
package com.netease.epay.sdk.base.datacoll;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.epay.okhttp3.MediaType;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.RequestBody;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.sdk.base.okhttp.GzipRequestInterceptor;
import com.netease.epay.sdk.base.util.LoghubUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.util3.EpayLog;

public abstract class DataSendTask<T> extends AsyncTask<T, Integer, String> {

    private static final int RETRY_MAX = 1;
    protected static String postUrl = "https://analytics.example";
    protected static String HB_key;
    private static OkHttpClient sOkHttpClient;
    private static final MediaType contentType = MediaType.d("text/plain; charset=UTF-8");
    private int retry = 0;

    DataSendTask() {
        // The client is built by the first task constructed and reused by every later one.
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder().a(new GzipRequestInterceptor(true)).l(12, TimeUnit.SECONDS).
                    d(8, TimeUnit.SECONDS).j(8, TimeUnit.SECONDS).c();
        }
    }

    // Posts the encrypted data, retrying up to RETRY_MAX times on failure
    protected boolean sendRquest(String wrapData) {
        // Without an app key, or when encryption yields nothing, no request is made and the method
        // returns false.
        if (TextUtils.isEmpty(HB_key)){
            return false;
        }
        EpayLog.debug("DataSendTask_wrapData:" + wrapData);
        String data = LoghubUtil.buildEncryptedData(wrapData);
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        Request.Builder builder = new Request.Builder();
        builder.a("X-Content-Type", "application/json");
        builder.k(postUrl);
        builder.f(RequestBody.create(contentType, data));
        Response response = null;
        boolean bResult = false;
        // A fresh instance makes at most two attempts, with retry at 0 and then 1. The finally
        // block closes each response and returns true once bResult is set; otherwise it counts the
        // attempt, so an IOException leads to the next try.
        while (retry <= RETRY_MAX) {
            try {
                response = sOkHttpClient.newCall(builder.b()).execute();
                if (response != null) {
                    EpayLog.debug("DataSendTask:code" + response.m() + "msg" + response.s());
                    bResult = response.r();
                }
            } catch (IOException e) {
                e.printStackTrace();
                EpayLog.debug("DataSendTask:Exception:" + e.getMessage());
            } finally {
                if (response != null) {
                    response.close();
                }
                if (bResult) {
                    return true;
                }
                retry++;
            }
        }
        return bResult;
    }

    /**
     * Serialises a batch of points with LoghubUtil.buildData, producing the string that subclasses
     * pass to sendRquest.
     */
    protected String dataPoints2request(DataPoint[] dps) {
        return LoghubUtil.buildData(dps);
    }

}
