package com.netease.cc.roomplay.mall;

import android.os.Handler;
import android.os.Looper;

/** The mall dialog's handler on the main thread; the dialog posts it nothing. */
class MallDialogHandler extends Handler {
    MallDialogHandler(MallDialogFragment fragment, Looper looper) {
        super(looper);
    }
}
