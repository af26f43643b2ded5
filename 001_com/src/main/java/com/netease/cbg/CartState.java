package com.netease.cbg;

/**
 * The older pages' cart countdown: the seconds left to settle the cart as of startTime (ms), and
 * whether an order was placed since.
 */
public class CartState {
    public static boolean orderAdded;
    public static int remainSeconds;
    public static long startTime;

    private CartState() {
    }
}
