package com.netease.loginapi.expose;

/** Result of a login SDK call. */
public interface URSAPICallback {
    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int code, int subCode, String message, Object result, Object tag);
}
