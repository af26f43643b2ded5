/*
 * Routes the SDK's final success or failure result to one statically stored exit callback. When
 * none is registered, both paths fall back to popAndFinishAllActivityExceptOne(null) on the
 * activity manager.
 */
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.simpleimpl.SdkExit;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;

public class SdkExitKeeper {
    private static SdkExit EXIT_CALLBACK = null;

    /**
     * Replaces any earlier callback; passing null restores the activity-manager fallback.
     */
    public static void setExitCallback(final SdkExit callback) {
        EXIT_CALLBACK = callback;
    }

    public static void callExitFailed(String errorCode, String errorMsg) {
        callExitFailed(errorCode, errorMsg, null);
    }

    public static void callExitSucc(String msg, Object dataToTransfer) {
        if (null != EXIT_CALLBACK) {
            EXIT_CALLBACK.successCallback(msg, dataToTransfer);
        } else {
            FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptOne(null);
        }
    }

    public static void callExitFailed(String errorCode, String errorMsg, Object dataToTransfer) {
        if (null != EXIT_CALLBACK) {
            EXIT_CALLBACK.failCallback(errorCode, errorMsg, dataToTransfer);
        } else {
            FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptOne(null);
        }
    }
}
