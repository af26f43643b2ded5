package com.netease.ps.widget;

import android.util.Log;

/** Logs the stack traces of the errors that the share and image code catches and goes on past. */
public class Logging {

    public static void logStackTrace(Throwable e) {
        Log.w("ntes_ps", Log.getStackTraceString(e));
    }
}
