package com.netease.ccdsroomsdk.core.gift;

import com.netease.cc.common.tcp.LiveServer;

/**
 * Stand-in for the live-room SDK's gift sender: a gift goes to the live server (the in-memory
 * LiveServer), which takes it from the package or the shop, to the nickname on the mic.
 */
public class GiftSender {
    private static final GiftSender INSTANCE = new GiftSender();

    public static GiftSender getInstance() {
        return INSTANCE;
    }

    /** A new panel starts with no send in progress: each send is answered at once, none is pending. */
    public void reset() {
    }

    public void sendPackageGift(int channelId, int saleId, int num, int roomId, String toNick, int fromUid) {
        LiveServer.sendGift(roomId, channelId, saleId, num, toNick, fromUid, true);
    }

    public void sendGift(int channelId, int saleId, int num, String toNick, int fromType, String source,
                         String extra, boolean fromPanel, int fromUid) {
        LiveServer.sendGift(0, channelId, saleId, num, toNick, fromUid, false);
    }
}
