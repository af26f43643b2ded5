package com.netease.cc.roomplay.mall.model;

import org.json.JSONObject;

/** One gift of a mall bag, from the bag's "giftList". */
public class BagGiftModel {
    /** Longer names do not fit a gift cell of a multi-column bag. */
    private static final int MAX_CELL_NAME_LENGTH = 4;

    public String name;

    public BagGiftModel(JSONObject json) {
        name = json == null ? "" : json.optString("name");
    }

    public boolean isNameTooLong() {
        return name != null && name.length() > MAX_CELL_NAME_LENGTH;
    }
}
