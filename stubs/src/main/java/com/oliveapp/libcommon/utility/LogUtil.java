package com.oliveapp.libcommon.utility;

import android.util.Log;

/** Stand-in for the OliveApp SDK's logger (the SDK can't be had here): writes to the Android log. */
public class LogUtil {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
