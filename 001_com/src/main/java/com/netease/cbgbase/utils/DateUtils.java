/*
 * Formats and parses timestamps with per-call SimpleDateFormat instances; parse methods return -1
 * on failure. The day and week comparisons instead use integer division of epoch milliseconds
 * shifted by a cached local offset.
 */
package com.netease.cbgbase.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Captured once at class load and without daylight saving, so boundaries use standard local
     * time and ignore later default time-zone changes.
     */
    private static final long rawOffset = TimeZone.getDefault().getRawOffset();

    public static String formatDateTime(long dateTime) {
        return formatDate(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long date, String pattern) {
        // A new formatter per call, since SimpleDateFormat holds mutable state; it uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(date));
    }

    public static long parseDateTime(String date) {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseDate(String date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            return df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static long parseDateLocale(String date, String pattern, Locale locale) {
        DateFormat df = new SimpleDateFormat(pattern, locale);
        try {
            return df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static long parseDateInZone(String date, String pattern, TimeZone zoneId) {
        DateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(zoneId);
        try {
            return df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String currentTimeKey() {
        return formatDate(System.currentTimeMillis(), "yyyyMMddHHmm");
    }

    public static boolean isOlderThanDays(int days, long timestamp) {
        final long currentTime = System.currentTimeMillis();
        // Example: days 2 means 172800000 ms; the long literal keeps the multiplication from
        // overflowing int.
        return (currentTime - timestamp) >= (days * 86400000L);
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        long baseOffset = rawOffset;
        long t1 = timestamp1 + baseOffset;
        long t2 = timestamp2 + baseOffset;
        // Adding the offset moves UTC day boundaries to local midnight before dividing by the
        // milliseconds in a day.
        return t1 / 86400000L == t2 / 86400000L;
    }

    public static boolean isSameWeek(long timestamp1, long timestamp2) {
        long baseOffset = rawOffset;
        long dayBig = 3 * 24 * 3600 * 1000;
        long weekBig = 604800000L;
        // The epoch fell on a Thursday, so shifting by three more days makes each week bucket
        // start at Monday local midnight.
        long t1 = timestamp1 + baseOffset + dayBig;
        long t2 = timestamp2 + baseOffset + dayBig;
        return t1 / weekBig == t2 / weekBig;
    }
}
