/*
 * Turns records into one text line each, and turns times into file-name stamps, all in the fixed
 * GMT+08 zone. A formatted line has the shape [time][level name][tag][threadId][threadName]
 * message, followed by a newline.
 */
package com.netease.cc.common.log;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LogFormatter {

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances must not be used from two
     * threads at once.
     */
    private static final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.CHINA);

    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);

    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    static {
        millisFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        fileNameFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    }

    @NonNull
    public static String format(@NonNull LogRecord record) {
        // The message part can span several lines when a stack trace is appended.
        return String.format(Locale.CHINA, "[%s][%s][%s][%d][%s] %s\n", millisFormat.format(new Date(record.timestamp)),
                LogLevel.getLevelName(record.level), record.tag, record.threadId, record.threadName, record.formatMessage());
    }

    public static String formatFileTime(long timeMillis) {
        return fileNameFormat.format(new Date(timeMillis));
    }

}
