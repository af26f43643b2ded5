package com.netease.ccdsroomsdk.activity.giftpanel.listener;

/** Stand-in (live-room SDK gift panel): a number chosen in the number list, and whether to send at once. */
public interface OnGiftNumSelectListener {
    void onGiftNumSelected(boolean send, int num, String tag);
}
