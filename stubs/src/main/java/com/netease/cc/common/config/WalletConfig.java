package com.netease.cc.common.config;

/**
 * Stand-in (live-room SDK wallet settings): the signed-in user's tickets and coins, which the live
 * server sends after its login; no live-room login is ever up, so none.
 */
public class WalletConfig {
    public static int getCTicket() {
        return 0;
    }

    public static int getFreeCTicket() {
        return 0;
    }

    public static int getPaidCTicket() {
        return 0;
    }

    public static int getDiamondCoin() {
        return 0;
    }

    public static int getGoldCoin() {
        return 0;
    }

    public static int getSilverCoin() {
        return 0;
    }
}
