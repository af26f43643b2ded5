package com.netease.cc.common.utils;

import android.content.Context;

import com.netease.cc.common.log.CLog;

/** Reports a permission-settings failure of the live room to its log. */
public class StatReporter {

    public static void report(Context context, int errCode, String msg, String deviceName, String deviceVersion) {
        CLog.e("StatReporter", "permission settings error " + errCode + ": " + msg
                + " (" + deviceName + ", " + deviceVersion + ")");
    }
}
