package com.netease.cc.util;

import com.netease.cc.activity.channel.common.model.GiftSkinInfoModel;

import java.util.HashMap;
import java.util.Map;

/** The gift skins of the user, by gift sale id, as the server sends them. */
public class GiftSkinManager {
    private static final GiftSkinManager INSTANCE = new GiftSkinManager();
    private final Map<Integer, GiftSkinInfoModel.GiftSkinInfo> skins = new HashMap<>();
    private boolean skinEnabled = true;

    public static GiftSkinManager getInstance() {
        return INSTANCE;
    }

    public synchronized GiftSkinInfoModel.GiftSkinInfo getSkinInfo(int saleId) {
        return skins.get(saleId);
    }

    public boolean isSkinEnabled() {
        return skinEnabled;
    }
}
