package com.netease.ccdsroomsdk.activity.giftpanel.util;

import com.netease.cc.activity.channel.common.model.GiftModel;

/** The gift panel's number rule: a one-off gift goes one at a time; capped, a bought gift goes at most its max, a package gift at most the owned count. */
public class GiftNumHelper {
    public static int adjustNum(boolean capped, GiftModel gift, int num) {
        if (gift.onlyone == 1 || gift.max == 1) {
            return 1;
        }
        if (capped && gift.cn == -1 && gift.max > 0) {
            return Math.min(num, gift.max);
        }
        if (capped && gift.cn > 0) {
            return Math.min(num, gift.cn);
        }
        return num;
    }
}
