package com.netease.ccdsroomsdk.activity.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in (live-room SDK): the room's video part, with what it plays. */
public class LiveController extends RoomBaseController {
    private Object playInfo;

    public Object getPlayInfo() {
        return playInfo;
    }
}
