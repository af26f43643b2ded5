/*
 * Converts yuan strings to integer fen, formats fen for display with optional thousands grouping
 * and forced two decimals, and trims trailing zeros from formatted prices. The fen2yuan overloads
 * chain down to the three-argument one, which does the formatting. Each method first checks the
 * static thunder. When it is set and ThunderUtil.canDrop accepts the arguments with that method's
 * own id, ThunderUtil.drop's result is returned instead of running the body.
 */
package com.netease.cbg.util;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.text.DecimalFormat;

/**
 * 价格单位转化工具
 */

public class CurrencyUtil {
    public static Thunder thunder;
    /**
     * 将金额转换为分
     */
    public static long yuanToFen(String yuan){
        if(thunder!=null){
            Class[] argTypes = new Class[]{String.class};
            if(ThunderUtil.canDrop(new Object[]{yuan},argTypes,null,thunder,true,3095)){
                return (long)ThunderUtil.drop(new Object[]{yuan},argTypes,null,thunder,true,3095);
            }
        }
        // Removing the point and padding to two decimals yields fen, so "1.42" gives 142 and "1"
        // gives 100. Grouping commas or other characters make Long.parseLong throw.
        int point = yuan.indexOf(".");
        // Counts the digits after the point: "1.42" has the point at 1 and length 4, so 2; "1.4"
        // gives 1; no point gives 0.
        int decimals = point < 0 ? 0 : yuan.length() - point - 1;
        if(yuan.contains(".")){
            yuan = yuan.replace(".","");
        }
        long value = Long.parseLong(yuan);
        // Multiplies by ten once per missing decimal, so "1.4" parses to 14 and becomes 140; with
        // two decimals the loop does not run.
        for (int i = decimals; i < 2; i++) {
            value *= 10;
        }
        return value;
    }
    /**
     * 将给定的分的数目转换为金额数目， 比如142转为 1.42
     */
    public static String fen2yuan(long fen) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{long.class};
            if(ThunderUtil.canDrop(new Object[]{fen},argTypes,null,thunder,true,3096)){
                return (String)ThunderUtil.drop(new Object[]{fen},argTypes,null,thunder,true,3096);
            }
        }
        // Defaults to grouping on and no forced decimals.
        return fen2yuan(fen, true);
    }

    /**
     * 将给定的分的数目转换为金额数目，比如142转为 1.42
     *
     * @param fen         金额值，单位为分
     * @param groupBy3Dig 是否要每3位进行千分符分割
     */
    public static String fen2yuan(long fen, boolean groupBy3Dig) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{long.class,boolean.class};
            if(ThunderUtil.canDrop(new Object[]{fen,groupBy3Dig},argTypes,null,thunder,true,3097)){
                return (String)ThunderUtil.drop(new Object[]{fen,groupBy3Dig},argTypes,null,thunder,true,3097);
            }
        }
        return fen2yuan(fen, groupBy3Dig, false);
    }

    /**
     * 将给定的分的数目转换为金额数目，比如142转为 1.42
     *
     * @param fen         金额值，单位为分
     * @param groupBy3Dig 是否要每3位进行千分符分割
     * @param alwaysWithTwoDigitPrecision 是否不管什么情况下都需要显示两位小数点
     */
    public static String fen2yuan(long fen, boolean groupBy3Dig, boolean alwaysWithTwoDigitPrecision) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{long.class,boolean.class,boolean.class};
            if(ThunderUtil.canDrop(new Object[]{fen,groupBy3Dig,alwaysWithTwoDigitPrecision},argTypes,null,thunder,true,3098)){
                return (String)ThunderUtil.drop(new Object[]{fen,groupBy3Dig,alwaysWithTwoDigitPrecision},argTypes,null,thunder,true,3098);
            }
        }
        String yuanStr;
        long remain;
        long yuan;

        // Integer division truncates toward zero and the remainder is made positive, so -142 gives
        // yuan -1 and remain 42, producing "-1.42".
        yuan = fen / 100;
        remain = Math.abs(fen % 100);
        if (groupBy3Dig) {
            // Groups every three integer digits, so 1234567 becomes "1,234,567".
            DecimalFormat formatter = new DecimalFormat(",###");
            yuanStr = formatter.format(yuan);
        } else {
            yuanStr = String.valueOf(yuan);
        }
        // From -99 to -1 fen the yuan part is 0 and carries no sign, so the minus is added back:
        // -42 gives "-0.42".
        if (fen < 0 && yuan == 0) {
            yuanStr = "-" + yuanStr;
        }
        if (remain == 0 && !alwaysWithTwoDigitPrecision) {
            return yuanStr;
        } else {
            // %02d pads the fen to two digits, so 5 fen gives "0.05"; with forced precision 100
            // gives "1.00".
            return String.format("%s.%02d", yuanStr, remain);
        }
    }

    /**
     * 删除金额小数部分末尾的 0
     *
     * @param price 格式化后的价格，带两位小数点
     */
    public static String removeEndZero(String price) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{String.class};
            if(ThunderUtil.canDrop(new Object[]{price},argTypes,null,thunder,true,3099)){
                return (String)ThunderUtil.drop(new Object[]{price},argTypes,null,thunder,true,3099);
            }
        }
        if (TextUtils.isEmpty(price)) return price;
        int index = price.indexOf(".");
        // Input with no point, or with the point first, is returned unchanged.
        if (index <= 0) return price;
        // More than two decimals, e.g. "1.234", are returned unchanged.
        if (price.length() - price.indexOf(".") > 3) return price;
        // Longer patterns come first, so "1.00" loses ".00" and becomes "1", not "1.0". "1.50"
        // matches only "0" and becomes "1.5", and "1." becomes "1".
        String[] zeroArr = new String[]{".00", ".0", ".", "0"};
        for (String item : zeroArr) {
            index = price.lastIndexOf(item);
            if (price.endsWith(item) && index > 0) {
                return price.substring(0, index);
            }
        }
        return price;
    }
}
