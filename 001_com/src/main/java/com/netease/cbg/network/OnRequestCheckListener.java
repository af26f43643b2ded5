package com.netease.cbg.network;

import org.json.JSONObject;

/**
 * An activity that handles the checks the server can halt a request for (OTP, captcha, session
 * timeout); the halted handler is passed so the request can be run again once the check passes.
 */
public interface OnRequestCheckListener {
    void onNeedCheckOtp(CbgAsyncHttpResponseHandler handler, JSONObject response);

    void onNeedCaptcha(CbgAsyncHttpResponseHandler handler, JSONObject response);

    void onSessionTimeout(CbgAsyncHttpResponseHandler handler, JSONObject response);
}
