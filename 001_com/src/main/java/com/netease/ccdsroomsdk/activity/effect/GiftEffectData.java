package com.netease.ccdsroomsdk.activity.effect;

import android.content.Context;

import com.netease.cc.activity.channel.common.model.GiftModel;

/** A gift effect's data: the gift sent and how many. */
public class GiftEffectData extends EffectData {
    public final GiftModel gift;
    public final int count;

    public GiftEffectData(Context context, int count, GiftModel gift) {
        this.count = count;
        this.gift = gift;
    }
}
