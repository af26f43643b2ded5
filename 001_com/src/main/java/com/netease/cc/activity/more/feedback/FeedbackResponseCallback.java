/*
 * Turns the HTTP answer into a message on the fragment's handler, which FeedBackHandlerCallback
 * then reads on that handler's thread.
 */
package com.netease.cc.activity.more.feedback;

import android.os.Message;

import com.netease.cc.base.net.http.callback.ResponseCallback;

import org.json.JSONObject;

/** The server's answer to a report: code 0 is sent (message 0), else its message (message 1). */
class FeedbackResponseCallback implements ResponseCallback {
    private final FeedBackUploadFragment fragment;

    FeedbackResponseCallback(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        // A null body, or a missing code (read as -1), counts as failure.
        if (response != null && response.optInt("code", -1) == 0) {
            Message.obtain(fragment.handler, 0).sendToTarget();
        } else {
            // The server's msg travels as obj; a null response sends null.
            Message.obtain(fragment.handler, 1, response == null ? null : response.optString("msg")).sendToTarget();
        }
    }

    @Override
    public void onError(Exception error, int statusCode) {
        // A transport error sends no text, so the handler shows its generic failure string.
        Message.obtain(fragment.handler, 1).sendToTarget();
    }
}
