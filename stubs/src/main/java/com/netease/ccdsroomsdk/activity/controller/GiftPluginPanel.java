package com.netease.ccdsroomsdk.activity.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in for the live-room SDK's gift-plugin bar (the room controller holds none of the SDK's parts). */
public class GiftPluginPanel extends RoomBaseController {
    /** The bar's plugins follow the panel; none is here. */
    public void onGiftPanelDismissed() {
    }
}
