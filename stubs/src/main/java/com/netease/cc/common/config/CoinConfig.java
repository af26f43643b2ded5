package com.netease.cc.common.config;

/**
 * Stand-in for the live-room SDK's wallet balances (in no file): the live-room login that fills
 * them is not rebuilt, so every balance is 0.
 */
public class CoinConfig {
    public static long getGoldBalance() {
        return 0;
    }

    public static long getSilverBalance() {
        return 0;
    }

    public static long getPaidTicketBalance() {
        return 0;
    }

    public static long getFreeTicketBalance() {
        return 0;
    }

    public static long getDiamondBalance() {
        return 0;
    }
}
