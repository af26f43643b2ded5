package com.netease.ccdsroomsdk.activity.giftpanel.listener;

import com.netease.cc.activity.channel.common.model.GiftModel;

/** The gift panel's choices: a gift tapped in a grid, a number chosen for it. */
public interface GiftSelectionListener extends GiftOptionListener {
    void onGiftSelected(int position, GiftModel gift);
}
