/*
 * Every e, d and i call first appends a level-prefixed line to a bounded in-memory buffer. It then
 * writes to the system log under one tag, only when logging is enabled. The formatted and
 * throwable overloads reduce to these three. Access to the buffer is synchronized. getMsgLogging
 * copies the buffer out, and clearMsgLogging empties it.
 */
package com.netease.epay.sdk.base.util;

import android.util.Log;

import com.netease.epay.sdk.base.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's log: lines go to the system log while SdkConfig.isLogEnable, and the latest lines of
 * a business are kept for its error reports until clearMsgLogging.
 */
public class LogUtil {
    private static final String TAG = "epaysdk";
    /**
     * Buffer cap: once 50 lines are held, the oldest is dropped before each new one, so only the
     * latest 50 remain.
     */
    private static final int KEPT = 50;
    private static final List<String> msgLogging = new ArrayList<>();

    private LogUtil() {
    }

    private static synchronized void keep(String line) {
        if (msgLogging.size() >= KEPT) {
            msgLogging.remove(0);
        }
        msgLogging.add(line);
    }

    public static synchronized List<String> getMsgLogging() {
        // Returns a copy, so callers can iterate it without holding the lock and without seeing
        // later changes.
        return new ArrayList<>(msgLogging);
    }

    public static synchronized void clearMsgLogging() {
        msgLogging.clear();
    }

    private static String format(String format, Object... args) {
        // Without args, the text is used as is, so a plain message containing '%' is not treated
        // as a format. With args, the English locale keeps number output the same on every device.
        return args == null || args.length == 0 ? format : String.format(Locale.ENGLISH, format, args);
    }

    public static void e(String msg) {
        // The line is buffered even while system logging is off, so error reports still carry
        // recent lines.
        keep("E " + msg);
        if (SdkConfig.isLogEnable) {
            // String.valueOf passes "null" to Log for a null message instead of passing null
            // itself.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable t) {
        e(msg + ": " + Log.getStackTraceString(t));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag + ": " + format(format, args));
    }

    public static void d(String msg) {
        keep("D " + msg);
        if (SdkConfig.isLogEnable) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** An exception that is expected (a missing optional part), under its error code. */
    public static void d(Throwable t, String code) {
        d(code + ": " + t);
    }

    public static void d(String tag, String format, Object... args) {
        d(tag + ": " + format(format, args));
    }

    public static void i(String msg) {
        keep("I " + msg);
        if (SdkConfig.isLogEnable) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String format, Object... args) {
        i(tag + ": " + format(format, args));
    }

    /**
     * Unless SdkConfig.isDebug is set, debug lines are dropped entirely, including from the
     * buffer.
     */
    public static void debug(String msg) {
        if (SdkConfig.isDebug) {
            d(msg);
        }
    }
}
