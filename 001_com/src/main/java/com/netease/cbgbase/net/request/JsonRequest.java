/*
 * Specializes HttpRequest so that a successful body is parsed as a JSON object and handed to the
 * abstract onResponse(JSONObject).
 */
package com.netease.cbgbase.net.request;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest extends HttpRequest {
    public JsonRequest(String url) {
        super(url);
    }

    public JsonRequest() {
    }

    /**
     * The implicit super() builds and discards a default builder but still stamps the start time.
     */
    public JsonRequest(Request.Builder builder) {
        this.builder = builder;
    }

    public abstract void onResponse(JSONObject response) throws JSONException;

    @Override
    public void onResponse(Response response) {
        // Read and parse failures are logged and sent to onException, so this path never sets
        // isSuccess or getBytes.
        try {
            JSONObject res = new JSONObject(response.body().string());
            onResponse(res);
        } catch (JSONException e) {
            e.printStackTrace();
            onException(e);
        } catch (IOException e) {
            e.printStackTrace();
            onException(e);
        }
    }
}
