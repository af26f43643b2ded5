/*
 * Static helpers for prices: rounding a double to an int, picking a unit name from two parallel
 * tables, and formatting price strings. formatPrice chains formatDecimal into formatWithGrouping.
 * formatDecimal pads to at least three integer digits and exactly two decimals. formatWithGrouping
 * reparses that text and groups thousands, keeping as many decimals as the text had, up to two.
 * Unparseable input is formatted as zero.
 */
package com.netease.cbg.util;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyFormatter2 {
    public static Thunder thunder;

    public static int roundToInt(double value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{double.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, null, thunder, true, 17501)) {
                return (Integer) ThunderUtil.drop(new Object[]{value}, argTypes, null, thunder, true, 17501);
            }
        }
        ThunderUtil.canTrace(17501);
        try {
            // BigDecimal(double) keeps the exact binary value and HALF_UP rounds halves away from
            // zero, so 2.5 gives 3 and -2.5 gives -3. NaN or infinity makes the constructor throw
            // and results beyond int range make parseInt throw. Both return -1, the same value a
            // real -1 would give.
            return Integer.parseInt((new BigDecimal(value)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Upper bound of the search in getUnitName; above the table length of 10 the out-of-range read
     * is caught and null is returned.
     */
    public static int maxUnitIndex = 10;

    /**
     * Parallel to unitValues: entry i names the power 10^i, while unitValues holds 10^i except at
     * index 0, which holds 0.
     */
    public static String[] unitNames = {
            "", "十", "百", "千", "万",
            "十万", "百万", "千万", "亿", "十亿"
    };

    public static int[] unitValues = {
            0, 10, 100, 1000, 10000,
            100000, 1000000, 10000000, 100000000, 1000000000
    };

    public static String getUnitName(int value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, null, thunder, true, 17502)) {
                return (String) ThunderUtil.drop(new Object[]{value}, argTypes, null, thunder, true, 17502);
            }
        }
        ThunderUtil.canTrace(17502);
        // The search starts at 1000, so every value below 1000, zero and negatives included,
        // yields unitNames[2]. For 12000 the first larger entry is 100000 at index 5, so
        // unitNames[4] is returned. Values of 1000000000 or more leave the loop and return null.
        int index = 3;
        try {
            while (index < maxUnitIndex) {
                if (value < unitValues[index]) {
                    return unitNames[index - 1];
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * sample:
     * input 111, return 111.00
     * input "2", return 002.00
     *
     * @param price original price
     */
    public static String formatDecimal(String price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, null, thunder, true, 17504)) {
                return (String) ThunderUtil.drop(new Object[]{price}, argTypes, null, thunder, true, 17504);
            }
        }
        ThunderUtil.canTrace(17504);
        // The pattern forces at least three integer digits and exactly two decimals, with
        // DecimalFormat's default HALF_EVEN rounding: "7.5" gives "007.50" and "1234.5" gives
        // "1234.50".
        DecimalFormat df = new DecimalFormat("000.00");
        double value = 0;
        try {
            // Null or unparseable text leaves value at 0, giving "000.00".
            value = Double.parseDouble(price);
        } catch (Exception e) {
            //不处理
        }
        return df.format(value);
    }

    public static String formatPrice(String price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, null, thunder, true, 17505)) {
                return (String) ThunderUtil.drop(new Object[]{price}, argTypes, null, thunder, true, 17505);
            }
        }
        ThunderUtil.canTrace(17505);
        // formatDecimal always yields two decimals, so the two-decimal pattern is chosen and
        // leading zeros drop on reparse: "1234.5" becomes "1234.50", then "1,234.50", and "2"
        // becomes "002.00", then "2.00".
        return formatWithGrouping(formatDecimal(price));
    }

    public static String formatWithGrouping(String price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, null, thunder, true, 17503)) {
                return (String) ThunderUtil.drop(new Object[]{price}, argTypes, null, thunder, true, 17503);
            }
        }
        ThunderUtil.canTrace(17503);
        NumberFormat df;
        // indexOf must be above 0, so text starting with "." such as ".5" takes the whole-number
        // pattern, and 0.5 is formatted as "0" under HALF_EVEN.
        if (price.indexOf(".") > 0) {
            // Counts the characters after the first dot: "100.5" has one and stays "100.5", while
            // "1234567.891" has three and becomes "1,234,567.89".
            if (price.length() - price.indexOf(".") - 1 == 0) {
                //如果"."在小数点最后一位，也不显示,例如100.
                df = new DecimalFormat("###,##0.");
            } else if (price.length() - price.indexOf(".") - 1 == 1) {
                //如果"."在小数点后一位，例如100.5,格式化为100.5
                df = new DecimalFormat("###,##0.0");
            } else {
                //最后保留两位小数
                df = new DecimalFormat("###,##0.00");
            }
        } else {
            //不保留小数点后尾数
            df = new DecimalFormat("###,##0");
        }
        double value = 0;
        try {
            // Unparseable text leaves value at 0, formatted with whichever pattern was chosen,
            // e.g. "abc" gives "0".
            value = Double.parseDouble(price);
        } catch (Exception e) {
            //不处理
        }
        return df.format(value);
    }
}
