package com.netease.cbgbase.utils;

/** Prices in fen shown in yuan; the work is {@link StringUtil#fen2yuan(long)}'s. */
public class NumberUtils {

    public static String formatPrice(long fen) {
        return StringUtil.fen2yuan(fen);
    }
}
