/*
 * Prints each record to Android logcat using its own level and tag.
 */
package com.netease.cc.common.log;

import android.util.Log;

public class LogcatAppender implements Appender {

    @Override
    public void append(LogRecord record) {
        Log.println(record.level, record.tag, record.formatMessage());
    }
}
