package com.netease.cbgbase.util;

import android.os.Handler;

import com.netease.cbgbase.utils.ThreadUtils;

/** The main-thread handler, shared with {@link ThreadUtils}. */
public class HandlerUtil {

    public static Handler getMainHandler() {
        return ThreadUtils.getMainHandler();
    }
}
