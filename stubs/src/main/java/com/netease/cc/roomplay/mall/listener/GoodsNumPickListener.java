package com.netease.cc.roomplay.mall.listener;

/** Stand-in for the CC live-room SDK's goods count listener (the SDK is not served). */
public interface GoodsNumPickListener {
    /** The count can't go further; the text says why. */
    void onNumLimitReached(String tip);

    void onNumChanged(int num);
}
