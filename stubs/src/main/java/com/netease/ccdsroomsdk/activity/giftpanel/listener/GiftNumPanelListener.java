package com.netease.ccdsroomsdk.activity.giftpanel.listener;

/** Stand-in (live-room SDK gift panel): the number list's "other number" row opens the number input. */
public interface GiftNumPanelListener extends OnGiftNumSelectListener {
    void showNumInputPopup();
}
