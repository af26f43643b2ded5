package com.netease.xyqcbg.http;

import com.netease.xyqcbg.net.ApiResponse;

import org.json.JSONObject;

/**
 * A failed request: the server's answer (when there was one) and its body.
 */
public class HttpError {
    public final ApiResponse response;
    public JSONObject responseJson;

    public HttpError(ApiResponse response) {
        this.response = response;
        this.responseJson = response != null ? response.json : null;
    }

    /**
     * A timed-out session is handled by logging in again, so only other errors are shown.
     */
    public boolean shouldShowError() {
        return response == null || !response.isSessionTimeout();
    }

    /**
     * The server's message, else the error's own description.
     */
    public String getMessage() {
        if (responseJson != null && responseJson.has("msg")) {
            return responseJson.optString("msg");
        }
        return response != null ? response.toString() : "";
    }
}
