package com.netease.cc.modules.gift;

/** Stand-in for the live-room SDK's gift service (its module is not in the repo). */
public interface GiftService {
    interface InBoardCallback {
        void onResult(boolean inBoard);
    }

    void checkGiftInBoard(int giftId, InBoardCallback callback);
}
