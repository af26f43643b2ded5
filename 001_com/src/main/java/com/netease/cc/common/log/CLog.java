/*
 * Maps each call to an android.util.Log priority (2 verbose to 6 error) and passes it to Logger;
 * calls that carry a Throwable go straight to logInternal, while the others go through Logger.log.
 */
package com.netease.cc.common.log;

/** The live room's log calls: v/d/i/w/e by priority; a trailing Throwable goes with the record. */
public class CLog {

    public static void v(String tag, String msg, Object... args) {
        Logger.log(2, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Logger.log(3, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        Logger.log(4, tag, msg, args);
    }

    public static void i(String tag, Throwable t) {
        // The Throwable-only forms log an empty message along with the throwable.
        Logger.logInternal(4, tag, t, "");
    }

    public static void w(String tag, String msg, Object... args) {
        Logger.log(5, tag, msg, args);
    }

    public static void w(String tag, String msg, Throwable t, Object... args) {
        Logger.logInternal(5, tag, t, msg, args);
    }

    public static void w(String tag, Throwable t) {
        Logger.logInternal(5, tag, t, "");
    }

    /** Warning whose tag is the caller's class name. */
    public static void wt(String msg) {
        // A null tag makes Logger take the class name from the stack frame at callerDepth, so this
        // call must keep the same number of wrapper frames between it and resolveTag.
        Logger.log(5, null, msg);
    }

    public static void e(String tag, String msg, Object... args) {
        Logger.log(6, tag, msg, args);
    }

    public static void e(String tag, String msg, Throwable t, Object... args) {
        Logger.logInternal(6, tag, t, msg, args);
    }

    public static void e(String tag, Throwable t) {
        Logger.logInternal(6, tag, t, "");
    }

    public static void et(String tag, Throwable t) {
        Logger.logInternal(6, tag, t, "");
    }
}
