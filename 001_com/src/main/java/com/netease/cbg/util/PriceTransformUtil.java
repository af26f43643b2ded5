/*
 * Static helpers for showing prices. They round a double to an int, pick a magnitude label from
 * the parallel sUnits and sNums tables, and insert thousands separators into a numeric string
 * while keeping its count of decimal places, up to two.
 */
package com.netease.cbg.util;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceTransformUtil {

    public static Thunder thunder;

    public static String[] sUnits = {
            "", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿"
    };
    /**
     * Parallel to sUnits: sNums[i] is the value whose magnitude sUnits[i] names, so the two arrays
     * must keep the same length and order.
     */
    public static int[] sNums = {
            0, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    /**
     * Upper loop bound in getPriceThouSandFormatDesc. It must not exceed the array length of 10;
     * otherwise the out-of-range read is caught and null is returned for prices not matched
     * earlier.
     */
    public static int MAX_PRICE_LEN = 10;

    public static int getInt(double price) {
        if (thunder != null) {
            Class[] clazzList = {double.class};
            if (ThunderUtil.canDrop(new Object[]{price}, clazzList, null, thunder, true, 3130)) {
                return (int) ThunderUtil.drop(new Object[]{price}, clazzList, null, thunder, true, 3130);
            }
        }
        try {
            // BigDecimal rounds half away from zero, so 2.5 gives 3 and -2.5 gives -3. NaN,
            // infinity or a result beyond int range throws, is caught, and yields -1.
            String resultStr = new BigDecimal(price).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // 根据价格数字的长度和范围 返回对应的格式描述符
    public static String getPriceThouSandFormatDesc(int price) {
        if (thunder != null) {
            Class[] clazzList = {int.class};
            if (ThunderUtil.canDrop(new Object[]{price}, clazzList, null, thunder, true, 3131)) {
                return (String) ThunderUtil.drop(new Object[]{price}, clazzList, null, thunder, true, 3131);
            }
        }
        String result = null;
        int index;
        try {
            // Scans from the thousands entry upward for the first bound above price and returns
            // the unit one step below it. For example, 5000 fails 1000, then passes 10000 at index
            // 4, giving sUnits[3]. Anything under 1000, including negatives, gives sUnits[2];
            // 1000000000 and above finds no bound and returns null.
            for (index = 3; index < MAX_PRICE_LEN; index++) {
                if (price < sNums[index]) {
                    result = sUnits[index - 1];
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getSemicolonFormat(String str) {
        if (thunder != null) {
            Class[] clazzList = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, clazzList, null, thunder, true, 3132)) {
                return (String) ThunderUtil.drop(new Object[]{str}, clazzList, null, thunder, true, 3132);
            }
        }
        DecimalFormat ndecimalFormat = null;
        // The count of characters after the first '.' picks the pattern: none keeps the bare
        // point, one gives one decimal, and two or more give two. A '.' at index 0 is not counted,
        // so such input uses the integer pattern.
        if (str.indexOf(".") > 0) {
            if (str.length() - str.indexOf(".") - 1 == 0) {
                ndecimalFormat = new DecimalFormat("###,##0.");
            } else if (str.length() - str.indexOf(".") - 1 == 1) {
                ndecimalFormat = new DecimalFormat("###,##0.0");
            } else {
                ndecimalFormat = new DecimalFormat("###,##0.00");
            }
        } else {
            ndecimalFormat = new DecimalFormat("###,##0");
        }
        // Unparsable input is swallowed and formatted as 0; a null str throws earlier, at indexOf.
        Double myDouble = 0.0;
        try {
            myDouble = Double.parseDouble(str);
        } catch (Exception e) {
        }
        // DecimalFormat uses the default locale's symbols and rounds half-even, so with an English
        // locale "1234567.891" becomes "1,234,567.89" and "1234.5" becomes "1,234.5".
        return ndecimalFormat.format(myDouble);
    }
}
