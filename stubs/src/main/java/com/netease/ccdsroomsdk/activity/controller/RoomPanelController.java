package com.netease.ccdsroomsdk.activity.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in (live-room SDK): the room's panel part, which closes the open panel. */
public class RoomPanelController extends RoomBaseController {
    public void dismissPanel() {
    }
}
