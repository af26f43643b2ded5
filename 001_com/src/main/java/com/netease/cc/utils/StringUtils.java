/*
 * Null-tolerant string checks, lenient number parsing with fallbacks, colour parsing, and display
 * formatting for counts, truncated text and masked phone numbers; every method is static and
 * stateless.
 */
package com.netease.cc.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Locale;

/** String helpers of the live room. */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Blank also covers strings of only spaces or control characters, which trim() removes:
        // isEmpty(" ") is false but isBlank(" ") is true.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String format(String format, Object... args) {
        // Uses the device locale, so %d may print that locale's digits, unlike formatNumber, which
        // fixes Locale.US.
        return String.format(Locale.getDefault(), format, args);
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int def) {
        try {
            // Null, out-of-range and non-integer text all give def: " 12 " gives 12, "1.5" gives
            // def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInt(String s) {
        return toInt(s, 0);
    }

    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static boolean isNumeric(String s) {
        // Only ASCII digits pass, so "-5" and "1.5" are false; a digit string too long for int
        // still makes toInt return 0.
        return isNotEmpty(s) && s.matches("\\d+");
    }

    /** Groups of three digits with commas, as 12,345. */
    public static String formatNumber(long n) {
        return String.format(Locale.US, "%,d", n);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static int parseColorOrDefault(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }

    /** The first maxLength characters, followed by "..." when cut. */
    public static String ellipsize(String s, int maxLength) {
        // maxLength must not be negative, or substring throws; a cut result is maxLength plus
        // three characters long.
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    public static String concat(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /** A phone number with its middle four digits hidden, as 138****5678. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and last four characters: "13812345678" gives "138****5678";
        // longer input loses all of its middle characters to the four stars.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
