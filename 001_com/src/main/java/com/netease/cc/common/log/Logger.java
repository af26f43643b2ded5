/*
 * The static entry point that builds a record, resolves an empty tag to the caller's class name,
 * and hands the record to the installed composite appender. Before an appender is set, records go
 * to LogDispatcher's main-thread buffer. setAppender then installs a sink and asks the dispatcher
 * to replay that buffer.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class Logger {

    /**
     * Frame index counted from getStackTrace. Adding or removing a wrapper between the public
     * method and resolveTag moves the index to another frame. info, infoFormat, warn and
     * warnFormat all call logInternal directly.
     */
    private static int callerDepth = 5;
    /**
     * A static field without volatile that is read on every logging call.
     */
    private static CompositeAppender appender;

    /**
     * A null or empty tag becomes the class name at the configured stack depth, or "tag" when the
     * stack is shorter than that depth.
     */
    private static String resolveTag(String tag, int callerDepth) {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks.length > callerDepth) {
            StackTraceElement caller = stacks[callerDepth];
            tag = caller.getClassName();
        } else {
            tag = "tag";
        }
        return tag;
    }

    public static void info(String tag, String message) {
        logInternal(4, tag, null, message);
    }

    static void logInternal(int level, @Nullable String tag, @Nullable Throwable throwable, @Nullable String message,
                            @Nullable Object... args) {
        tag = resolveTag(tag, callerDepth);
        LogRecord record = LogRecord.create(level, tag, throwable, message, args);
        // Until setAppender runs, records are queued, and only 50 are kept.
        if (appender != null) {
            appender.append(record);
        } else {
            LogDispatcher.post(record);
        }
    }

    public static void setAppender(CompositeAppender appender) {
        Logger.appender = appender;
        if (appender != null) {
            // The sink reads Logger.appender at write time, so replayed records go to the newest
            // appender.
            LogDispatcher.setSink(new LogDispatcher.Sink() {

                @Override
                public void write(LogRecord record) {
                    if (Logger.appender != null) {
                        Logger.appender.append(record);
                    }
                }
            });
            // The flush is queued behind any earlier posts on the main looper, but records logged
            // on other threads after the field is set go straight to the appender and can appear
            // before the replayed ones.
            LogDispatcher.flushPending();
        }
    }

    public static void warn(String tag, Throwable throwable) {
        // Uses level 5, Android's WARN value, with an empty message, so the output is just the
        // stack trace after an empty first line.
        logInternal(5, tag, throwable, "");
    }

    public static void infoFormat(String tag, String message, Object... args) {
        logInternal(4, tag, null, message, args);
    }

    /**
     * The level is passed through unchanged; in this code 4 is info and 5 is warn, matching
     * Android's Log constants.
     */
    static void log(int level, @Nullable String tag, @Nullable String message,
                    @Nullable Object... args) {
        logInternal(level, tag, null, message, args);
    }

    public static void warnFormat(String tag, String message, Throwable e, Object... args) {
        logInternal(5, tag, e, message, args);
    }

}
