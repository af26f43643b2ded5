package com.netease.cc.roomplugin.core.registry.keys;

import com.netease.cc.roomplugin.core.chat.controller.RoomChatController;

/** Stand-in for the live-room SDK's controller keys: a controller is found by its class name. */
public class ChatControllerKeys {
    public static final String CHAT_CONTROLLER = RoomChatController.class.getName();
}
