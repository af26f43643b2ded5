package com.netease.cc.services.gift;

/** Stand-in (live-room SDK, in no file): the room's gift board; no module registers it here. */
public interface GiftBoardService {
    void showGiftBoard(int activityId, String activityName, String activityLocation);

    void showGiftDialog(int tabId, int giftId, int num);

    void showGiftDialog(int tabId, int giftId, int num, String additions);
}
