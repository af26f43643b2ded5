package com.heytap.msp.push.callback;

/** Stand-in for the OPPO/HeyTap push SDK (a vendor AAR, not on Maven Central): the results of the push service's calls. */
public interface ICallBackResultService {
    void onRegister(int code, String regId, String appKey, String anotherId);

    void onUnRegister(int code, String sn, String anotherId);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);

    void onError(int code, String message, String anotherId, String parameters);
}
