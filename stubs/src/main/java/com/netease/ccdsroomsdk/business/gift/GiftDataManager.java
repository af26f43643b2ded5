package com.netease.ccdsroomsdk.business.gift;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.ccdsroomsdk.activity.gift.model.GiftSaleInfo;

import org.json.JSONArray;

/**
 * Stand-in for the live-room SDK's gift data: the room's gift list and the viewer's package, as the
 * live server (the in-memory LiveServer) gives them. The gifts' sales (discounts, lucky and free
 * gifts) come with the live server's sale config, which is not here: none.
 */
public class GiftDataManager {
    private static final GiftDataManager INSTANCE = new GiftDataManager();

    public static GiftDataManager getInstance() {
        return INSTANCE;
    }

    /** The gifts on sale in the room (SALE_ID, NAME, PRICE, max, onlyone, cn -1). */
    public JSONArray getGiftList() {
        return LiveServer.giftList();
    }

    /** The viewer's package gifts (SALE_ID, NAME, PRICE, cn: the owned count). */
    public JSONArray getPackageList() {
        return LiveServer.packageList();
    }

    public GiftSaleInfo getNormalSaleInfo(Integer saleId) {
        return null;
    }

    public GiftSaleInfo getPriceSaleInfo(int saleId) {
        return null;
    }

    public GiftSaleInfo getLuckySaleInfo(Integer saleId) {
        return null;
    }

    public GiftSaleInfo getFreeSaleInfo(Integer saleId) {
        return null;
    }

    /** Nothing is cached: each list is asked of the server. */
    public void clearCache() {
    }
}
