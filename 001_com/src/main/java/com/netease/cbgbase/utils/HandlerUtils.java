package com.netease.cbgbase.utils;

import android.os.Handler;

/** The main-thread handler, shared with {@link ThreadUtils}. */
public class HandlerUtils {

    public static Handler getMainHandler() {
        return ThreadUtils.getMainHandler();
    }
}
