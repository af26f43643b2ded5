package com.netease.cbgbase.utils;

/** Prices in fen shown in yuan; the work is {@link StringUtil#fen2yuan(long)}'s. */
public class PriceUtil {

    /** 1234 gives "12.34", 5 gives "0.05". */
    public static String formatPrice(long fen) {
        return StringUtil.fen2yuan(fen);
    }
}
