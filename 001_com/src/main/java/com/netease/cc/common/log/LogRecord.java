/*
 * A mutable record holding a level, tag, message template with its args, an optional throwable and
 * the logging thread. create fills a record taken from a lock-protected pool, or a new one, and
 * formatMessage applies the args only when the record is printed.
 */
package com.netease.cc.common.log;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;

public class LogRecord {

    public int level;
    public long timestamp;
    public String tag;
    public String message;

    public Throwable throwable;
    public long threadId;
    public String threadName;

    /**
     * Applied only in formatMessage, so the formatting runs on whichever thread prints or writes
     * the record.
     */
    public Object[] args;

    /**
     * Set by DispatchAppender and read by FileAppender to decide whether to echo the record to
     * logcat.
     */
    public boolean printToLogcat;

    public LogRecord() {

    }

    /**
     * Link to the next free record in the pool's singly linked list.
     */
    private LogRecord nextInPool;

    private static final Object sPoolLock = new Object();
    private static LogRecord sPool;
    private static int sPoolSize = 0;

    static LogRecord obtain() {
        synchronized (sPoolLock) {
            // Pops the head of the pool under the lock; when the pool is empty, a new record is
            // allocated outside the lock.
            if (sPool != null) {
                LogRecord m = sPool;
                sPool = m.nextInPool;
                m.nextInPool = null;
                sPoolSize--;
                return m;
            }
        }
        return new LogRecord();
    }

    static LogRecord create(int level, @Nullable String tag, @Nullable Throwable t, @Nullable String message,
                            @Nullable Object... args) {
        LogRecord record = LogRecord.obtain();
        // The thread is captured at creation, so a line written later on the writer thread still
        // names the thread that logged it.
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        long timestamp = System.currentTimeMillis();

        record.timestamp = timestamp;
        record.level = level;
        record.tag = tag;
        record.message = message;
        record.throwable = t;
        record.args = args;
        record.threadId = threadId;
        record.threadName = threadName;
        return record;
    }

    public String formatMessage() {
        String target;
        // warn passes "" as the message, so only a record with both the message and the throwable
        // null gets this placeholder.
        if (message == null && throwable == null) {
            return "**log message is null**";
        }


        String body = message;
        if (message != null && args != null && args.length != 0) {
            try {
                // For example, "a=%s" with args [1] gives "a=1", while a mismatched "%d" with "x"
                // throws and yields the raw template followed by the exception text in
                // parentheses.
                body = String.format(Locale.CHINA, message, args);
            } catch (Exception e) {
                body = message + " (" + e.getMessage() + ")";
            }
        }

        if (throwable != null) {
            target = body + "\n" + Log.getStackTraceString(throwable);
        } else {
            target = body;
        }
        return target;
    }

}
