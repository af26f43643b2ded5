package com.netease.cc.roomdata.gameroom;

import com.netease.cc.common.act.ActConfigJsonModel;

/** Stand-in for the live-room SDK's game-room data: the activity banners come from the live server (not here), so none. */
public class GameRoomDataHolder {
    public static ActConfigJsonModel activityConfig;
}
