package com.netease.cbgbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The time in milliseconds in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
