/*
 * Wraps android.util.Log so that every message goes out under the single tag "URS_DAT", and only
 * after setDebug(true) has been called. Until then mDebuggable keeps its default of false, and
 * every method returns without logging. Overloads that take a caller tag fold it into the message
 * as "tag -- msg" rather than using it as the Log tag. Most overloads drop null messages. logLong
 * splits oversized text into chunks and sends them through e(String).
 */
package com.netease.urs.utils;

import android.text.TextUtils;
import android.util.Log;

import com.netease.android.extension.func.NFunc0R;
import com.netease.urs.annotation.SDKExport;

/**
 * Log统一管理类
 */

@SDKExport
public class LogcatUtils {

    /**
     * Both highlight markers are public and non-final, so ih output changes if other code
     * reassigns them.
     */
    public static String HIGH_LIGHT_PREFIX = "URS_HIGH_LIGHT" + ">>>>>  ";

    public static String HIGH_LIGHT_SUFFIX = "  <<<<<" + "URS_HIGH_LIGHT";

    private static final String TAG = "URS_DAT";

    private static boolean mDebuggable;

    public static void i(String msg) {
        if (mDebuggable && msg != null) {
            Log.i(TAG, msg);
        }
    }

    // 高亮显示
    public static void ih(String tagName, String msg) {
        // Goes through i(tag, msg), so the result reads "tagName -- URS_HIGH_LIGHT>>>>>  msg
        // <<<<<URS_HIGH_LIGHT".
        if (mDebuggable && msg != null) {
            i(tagName, HIGH_LIGHT_PREFIX + msg + HIGH_LIGHT_SUFFIX);
        }
    }

    public static void d(String msg) {
        if (mDebuggable && msg != null) {
            Log.d(TAG, msg);
        }
    }

    /**
     * The supplier runs only when debugging is on, which keeps the cost of building the message
     * off release paths. An exception from it, or an empty or null result, means nothing is
     * logged.
     */
    public static void d(NFunc0R<String> func) {
        if (mDebuggable) {
            String msg = null;
            try {
                msg = func.call();
            } catch (Exception e) {
                // IGNORE
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable ex) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, msg, ex);
        }
    }

    public static void v(String msg) {
        if (mDebuggable && msg != null) {
            Log.v(TAG, msg);
        }
    }


    public static void w(String msg) {
        if (mDebuggable && msg != null) {
            Log.w(TAG, msg);
        }
    }

    // 下面是传入自定义tag的函数

    public static void w(String tag, String msg, Throwable ex) {
        // The caller's tag is prepended to the message, and the line is still logged under TAG.
        if (mDebuggable && msg != null) {
            Log.w(TAG, tag + " -- " + msg, ex);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.i(TAG, tag + " -- " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.d(TAG, tag + " -- " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, tag + " -- " + msg);
        }
    }

    public static void e(String tag, String msg, Throwable ex) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, tag + " -- " + msg, ex);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.w(TAG, tag + " -- " + msg);
        }
    }

    /**
     * Logs at error level. Text of up to 3072 characters goes out unchanged. Longer text is cut
     * into 3072-character pieces, each prefixed with dashes.
     */
    public static void logLong(String log) {

        if (!mDebuggable) {
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }
        long strLength = log.length();
        int maxLength = 3072;
        String sub;
        if (strLength <= maxLength) {
            e(log);
        } else {
            // 分段输出，避免单条日志过长被截断
            while (log.length() > maxLength) {
                sub = log.substring(0, maxLength);
                log = log.substring(maxLength);
                e("-------------------" + sub);
            }
            // The remainder, which is at most 3072 characters, is logged after the loop. Without
            // this call the tail would be lost.
            e("-------------------" + log);
        }
    }

    public static void setDebug(boolean debug) {
        mDebuggable = debug;
    }

}
