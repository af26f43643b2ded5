package com.netease.ccdsroomsdk.core.gift;

/**
 * Stand-in for the live-room SDK's gift sender: a gift is sent under the live-room account. No
 * live-room login can be had here, so no gift is sent.
 */
public class GiftSender {
    private static final GiftSender INSTANCE = new GiftSender();

    public static GiftSender getInstance() {
        return INSTANCE;
    }

    /** A new panel starts with no send in progress. */
    public void reset() {
    }

    public void sendPackageGift(int roomId, int saleId, int num, int position, String toNick, int roomType) {
    }

    public void sendGift(int roomId, int saleId, int num, String toNick, int fromType, String source,
                         String extra, boolean fromPanel, int roomType) {
    }
}
