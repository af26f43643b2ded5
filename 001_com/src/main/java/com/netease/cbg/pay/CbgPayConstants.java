package com.netease.cbg.pay;

/**
 * Three distinct integer codes, 1 to 3, each naming a pay method.
 */
public class CbgPayConstants {
    public static final int PAY_METHOD_WX = 1;
    public static final int PAY_METHOD_ALI = 2;
    public static final int PAY_METHOD_UPPAY = 3;
}
