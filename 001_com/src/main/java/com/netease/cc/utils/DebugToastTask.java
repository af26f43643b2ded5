package com.netease.cc.utils;

import android.content.Context;
import android.widget.Toast;

import com.netease.cc.util.ToastUtil;

/** Shows JsonModel's debug text as a long toast, posted to the main thread. */
class DebugToastTask implements Runnable {

    private final Context context;
    private final String text;

    DebugToastTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtil.show(context, text, Toast.LENGTH_LONG);
    }
}
