/*
 * Turns an android.util.Log priority into its one-letter name, mapping 2 to 7 as V, D, I, W, E and
 * A.
 */
package com.netease.cc.common.log;

/** Names of the log levels, which are android.util.Log priorities. */
public class LogLevel {
    public static String getLevelName(int level) {
        switch (level) {
            case 2:
                return "V";
            case 3:
                return "D";
            case 4:
                return "I";
            case 5:
                return "W";
            case 6:
                return "E";
            case 7:
                return "A";
            default:
                // Any other level is written as its number, so 8 gives "8".
                return String.valueOf(level);
        }
    }
}
