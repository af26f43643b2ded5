package com.netease.cbgbase.utils;

import android.os.Handler;

/**
 * The main-thread handler, shared with {@link ThreadUtils}.
 */
public class HandlerUtil {

    public static Handler getMainHandler() {
        return ThreadUtils.getMainHandler();
    }

    public static Handler getUIHandler() {
        return ThreadUtils.getMainHandler();
    }
}
