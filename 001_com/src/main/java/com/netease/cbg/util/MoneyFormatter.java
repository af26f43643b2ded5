/*
 * Converts between integer cent amounts and yuan price strings. formatCents and
 * formatCentsWithComma are shorthands that narrow down to formatAmount. trimTrailingZeros tidies
 * an already formatted string, and parseToCents reads a price string back into cents, answering 0
 * for anything it cannot read. Each method first gives the thunder guard a chance to supply the
 * result.
 */
package com.netease.cbg.util;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.text.DecimalFormat;
import java.util.Locale;

public class MoneyFormatter {
    public static String currencySymbol = "¥";
    public static Thunder thunder;

    /**
     * Always groups thousands and leaves out a zero fraction: 123456 gives "1,234.56" and 120000
     * gives "1,200".
     */
    public static String formatCents(long cents) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(cents)}, new Class[]{Long.TYPE}, null,thunder,true,17406)) {
            return (String) ThunderUtil.drop(new Object[]{new Long(cents)}, new Class[]{Long.TYPE}, null, thunder,true,17406);
        } else {
            ThunderUtil.canTrace(17406);
        }
        return formatCentsWithComma(cents, true);
    }

    public static String formatCentsWithComma(long cents, boolean withComma) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(cents), new Boolean(withComma)}, new Class[]{Long.TYPE, Boolean.TYPE}, null,thunder,true,17407)) {
            return (String) ThunderUtil.drop(new Object[]{new Long(cents), new Boolean(withComma)}, new Class[]{Long.TYPE, Boolean.TYPE}, null,thunder,true,17407);
        } else {
            ThunderUtil.canTrace(17407);
        }
        return formatAmount(cents, withComma, false);
    }

    /**
     * Splits the amount into yuan and fen with integer division and remainder, e.g. 123456 becomes
     * 1234 and 56.
     */
    public static String formatAmount(long cents, boolean withComma, boolean withZeroDecimal) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(cents), new Boolean(withComma), new Boolean(withZeroDecimal)}, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, null,thunder,true,17408)) {
            return (String) ThunderUtil.drop(new Object[]{new Long(cents), new Boolean(withComma), new Boolean(withZeroDecimal)}, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, null,thunder,true,17408);
        } else {
            ThunderUtil.canTrace(17408);
        }
        long yuan = cents / 100;
        long fen = cents % 100;
        String yuanString;
        if (withComma) {
            // The ",###" pattern groups by thousands, so 1234567 yuan becomes "1,234,567"; the
            // separator character comes from the default locale's format symbols.
            DecimalFormat formatter = new DecimalFormat(",###");
            yuanString = formatter.format(yuan);
        } else {
            yuanString = String.valueOf(yuan);
        }
        // A whole amount leaves out the fraction unless withZeroDecimal asks for it, so 500 cents
        // gives "5" or "5.00".
        if (fen == 0 && !withZeroDecimal) {
            return yuanString;
        }
        // %02d pads a single-digit fen, so 105 cents gives "1.05".
        return String.format(Locale.CHINA, "%s.%02d", yuanString, fen);
    }

    /**
     * Trims only strings with at most two digits after the point. Each step removes one trailing
     * '0' or a bare '.' and recurses, so "12.00" goes to "12.0", then "12.", then "12", and
     * "12.50" stops at "12.5". Null, empty, point-free text and longer fractions such as "1.234"
     * come back unchanged.
     */
    public static String trimTrailingZeros(String priceText) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{priceText}, new Class[]{String.class}, null,thunder,true,17409)) {
            return (String) ThunderUtil.drop(new Object[]{priceText}, new Class[]{String.class}, null,thunder,true,17409);
        } else {
            ThunderUtil.canTrace(17409);
        }
        if (TextUtils.isEmpty(priceText)) {
            return priceText;
        }
        if (!priceText.contains(".")) {
            return priceText;
        }
        // decimalLen counts the point itself, so "12.50" gives 3 and "1.234" gives 4.
        int decimalLen = priceText.length() - priceText.indexOf(".");
        if (decimalLen > 3) {
            return priceText;
        }
        if (priceText.endsWith(".")) {
            return trimTrailingZeros(priceText.substring(0, priceText.length() - 1));
        }
        if (priceText.endsWith("0")) {
            return trimTrailingZeros(priceText.substring(0, priceText.length() - 1));
        }
        return priceText;
    }

    /**
     * Reads an optional yuan part and up to two fraction digits: "12" gives 1200, "12.5" gives
     * 1250, "12.05" gives 1205 and ".5" gives 50. More than one point, three or more fraction
     * digits, empty input or any parse exception all return 0.
     */
    public static long parseToCents(String priceStr) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{priceStr}, new Class[]{String.class}, null,thunder,true,17405)) {
            return ((Long) ThunderUtil.drop(new Object[]{priceStr}, new Class[]{String.class}, null,thunder,true,17405)).longValue();
        } else {
            ThunderUtil.canTrace(17405);
        }
        if (TextUtils.isEmpty(priceStr)) {
            return 0;
        }
        try {
            if (priceStr.contains(".")) {
                long sum = 0;
                String[] parts = priceStr.split("\\.");
                if (parts.length > 2) {
                    return 0;
                }
                if (!TextUtils.isEmpty(parts[0])) {
                    long yuan = Long.parseLong(parts[0]);
                    sum += yuan * 100;
                }
                if (parts[1].length() > 2) {
                    return 0;
                }
                // A single fraction digit counts tenths of a yuan, so it is scaled by 10.
                if (parts[1].length() == 1) {
                    long fen1 = Long.parseLong(parts[1]);
                    sum += fen1 * 10;
                } else if (parts[1].length() == 2) {
                    long fen1 = Long.parseLong(parts[1]);
                    sum += fen1;
                }
                return sum;
            }
            long yuan = Long.parseLong(priceStr);
            return (yuan * 100);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

}
