package com.netease.cc.roomplay.mall.listener;

/** Hears the goods count that the live room's number picker sets. */
public interface GoodsNumPickListener {
    /** The count can't go further; the text says why. */
    void onNumLimitReached(String tip);

    void onNumChanged(int num);
}
