package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/** The short note the SDK shows at the end of a business. */
public class ToastResult {
    private ToastResult() {
    }

    public static Toast makeToast(Context context, boolean success, int messageRes) {
        return Toast.makeText(context, messageRes, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
