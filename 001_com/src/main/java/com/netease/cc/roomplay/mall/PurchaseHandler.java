package com.netease.cc.roomplay.mall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The purchase's results on the main thread: 1 success, -1 failure (code in obj), 2 closes after a success. */
class PurchaseHandler extends Handler {
    private final MallPurchaseDialogFragment fragment;

    PurchaseHandler(MallPurchaseDialogFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.onPurchaseSuccess();
        } else if (msg.what == -1) {
            fragment.handlePurchaseError((Integer) msg.obj);
        } else if (msg.what == 2) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
