package com.netease.cc.util;

import java.util.Locale;

/** Time texts of the live room. */
public class TimeUtils {

    /** Seconds as m:ss (125 gives "2:05"). */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
