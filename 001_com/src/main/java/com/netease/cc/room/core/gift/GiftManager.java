package com.netease.cc.room.core.gift;

import com.netease.cc.activity.channel.common.model.GiftModel;

/** The room's gift list by sale id; it comes from the live server's gift config, which is not here: no gift is known. */
public class GiftManager {
    public static GiftModel getGift(int saleId) {
        return null;
    }
}
