/*
 * Logs the answer to a pincode request under the quality dialog's tag: info level with the status
 * and reply on success, warning level with the exception on error.
 */
package com.netease.ccdsroomsdk.activity.roomcontrollers.dialog;

import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.common.log.CLog;

import org.json.JSONObject;

/** The answer to the quality tips' pincode request (for the installed CC app): logged. */
class PincodeInfoCallback implements ResponseCallback {
    private static final String TAG = "CCHighQualityDialogFragment";
    PincodeInfoCallback(CCHighQualityDialogFragment dialog) {
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        // A null response still logs, as the text "null".
        CLog.i(TAG, "pincode info " + statusCode + " " + response);
    }

    @Override
    public void onError(Exception error, int statusCode) {
        CLog.w(TAG, "pincode info failed " + statusCode, error);
    }
}
