package com.netease.cc.roomplugin.core.chat.controller;

import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;

/** Stand-in for the live-room SDK's room chat controller (the room controller holds none of the SDK's parts): the chat bar that shows its draft is in no file. */
public class RoomChatController extends RoomBaseController {
    public void setDraft(String draft) {
    }

    /** The chat input closed (the chat bar is SDK code in no file: nothing to show again). */
    public void onInputDismissed() {
    }
}
