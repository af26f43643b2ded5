/*
 * Static wrappers over android.util.Log that write errors and info messages under a "Self-Check"
 * tag, with "_" and a sub-tag appended when one is given; for example, sub-tag "net" gives
 * "Self-Check_net".
 */
package app.selfcheck;

import android.text.TextUtils;
import android.util.Log;

public class SelfCheckLog {

    public static void logErrorWithTag(String tag, String msg, Throwable throwable) {
        Log.e(buildTag(tag), msg, throwable);
    }

    public static void logErrorMessage(String msg, Throwable throwable) {
        logErrorWithTag(null, msg, throwable);
    }

    public static void logThrowable(Throwable throwable) {
        logErrorWithTag(null, throwable.getMessage(), throwable);
    }

    public static void logInfo(String msg) {
        logInfoWithTag(null, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        Log.i(buildTag(tag), msg);
    }

    /**
     * Null and empty sub-tags both fall back to the bare tag.
     */
    private static String buildTag(String subTag) {
        return TextUtils.isEmpty(subTag) ? "Self-Check" : "Self-Check" + "_" + subTag;
    }

}
