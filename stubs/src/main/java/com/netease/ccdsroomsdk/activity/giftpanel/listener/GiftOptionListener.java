package com.netease.ccdsroomsdk.activity.giftpanel.listener;

/** Stand-in (live-room SDK gift panel): a number chosen in the number list or input, with its description. */
public interface GiftOptionListener {
    void onOptionSelected(int option, String desc);
}
