package com.netease.cc.roomdata.micqueue;

import com.netease.cc.env.AppEnvironment;

/**
 * Stand-in for the live-room SDK's mic queue of the open room (com.netease.cc.roomdata has no file
 * in the repo): its anchor is the room's anchor.
 */
public class MicQueueManager {
    public int getAnchorUid() {
        return AppEnvironment.getInstance().getGameInfo().getAnchorUid();
    }
}
