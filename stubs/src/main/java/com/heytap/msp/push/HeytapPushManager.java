package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

/**
 * Stand-in for the OPPO/HeyTap push SDK (a vendor AAR, not on Maven Central): the vendor push service, which only OPPO devices run. It is not present here, so push is
 * not supported and registering reports an error through the callback.
 */
public final class HeytapPushManager {
    public static final int ERROR_NOT_SUPPORTED = -2;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static String getSDKVersionName() {
        return "3.1.0";
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_SUPPORTED, "push service not supported on this device", null, null);
        }
    }

    public static void unRegister(Context context, String appKey, String appSecret, JSONObject extras, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_SUPPORTED, "push service not supported on this device", null, null);
        }
    }
}
