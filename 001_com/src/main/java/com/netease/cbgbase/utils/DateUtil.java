package com.netease.cbgbase.utils;

import java.util.Date;

/** Dates as text in a SimpleDateFormat pattern; the work is {@link TimeUtil}'s. */
public class DateUtil {

    public static String format(long timeMillis, String pattern) {
        return TimeUtil.formatTime(timeMillis, pattern);
    }

    public static String format(Date date, String pattern) {
        return TimeUtil.formatTime(date.getTime(), pattern);
    }
}
