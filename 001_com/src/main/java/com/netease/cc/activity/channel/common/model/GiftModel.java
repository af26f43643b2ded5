package com.netease.cc.activity.channel.common.model;

import com.netease.cc.utils.JsonModel;

/** A gift of the live room: its sale id and picture; a DIY gift is drawn round with a border. */
public class GiftModel extends JsonModel {
    public int SALE_ID;
    public String PIC_URL;
    /** 1 for a gift the user designed. */
    public int diy;
    /** 1 for a gift only a noble may give. */
    public int noble;

    public boolean isNobleGift() {
        return noble == 1;
    }

    public boolean isDIYGift() {
        return diy == 1;
    }
}
