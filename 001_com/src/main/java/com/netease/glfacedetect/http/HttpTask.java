package com.netease.glfacedetect.http;

import android.os.AsyncTask;

import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.HttpCallback;

/** Posts one body off the main thread and hands the response to the callback on it. */
class HttpTask extends AsyncTask<Void, Void, GLResp> {
    private final String path;
    private final String body;
    private final HttpCallback callback;

    HttpTask(String path, String body, HttpCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    protected GLResp doInBackground(Void... voids) {
        return HttpUtils.postHttpsInternal(path, body);
    }

    @Override
    protected void onPostExecute(GLResp resp) {
        if (callback != null) {
            callback.onResult(resp);
        }
    }
}
