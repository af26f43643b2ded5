package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cc.activity.channel.common.model.GiftModel;

import java.util.List;

/** The gift panel's lists as they arrive: the gifts on sale to the gift grid, the package to the package grid. */
class GiftHandler extends Handler {
    private final GiftFragment fragment;

    GiftHandler(GiftFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == GiftBaseFragment.MSG_GIFT_LIST) {
            fragment.showGiftList((List<GiftModel>) msg.obj);
        } else if (msg.what == GiftBaseFragment.MSG_PACKAGE_LIST) {
            fragment.showPackageList((List<GiftModel>) msg.obj);
        }
    }
}
