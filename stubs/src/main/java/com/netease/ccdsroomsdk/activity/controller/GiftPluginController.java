package com.netease.ccdsroomsdk.activity.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in for the live-room SDK's gift-plugin controller (the room controller holds none of the SDK's parts): whether the gift panel is closed. */
public class GiftPluginController extends RoomBaseController {
    private boolean panelClosed = true;

    public void setGiftPanelClosed(boolean closed) {
        panelClosed = closed;
    }

    /** The room's gift plugins follow the panel; none is here. */
    public void onGiftPanelClosed() {
    }
}
