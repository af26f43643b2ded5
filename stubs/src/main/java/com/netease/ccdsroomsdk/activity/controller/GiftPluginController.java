package com.netease.ccdsroomsdk.activity.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in for the live-room SDK's gift-plugin controller (the room controller holds none of the SDK's parts): the gift panel's state goes to no plugin. */
public class GiftPluginController extends RoomBaseController {
    public void setGiftPanelClosed(boolean closed) {
    }

    /** The room's gift plugins follow the panel; none is here. */
    public void onGiftPanelClosed() {
    }
}
