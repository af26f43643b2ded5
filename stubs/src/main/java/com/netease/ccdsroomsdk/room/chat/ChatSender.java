package com.netease.ccdsroomsdk.room.chat;

/**
 * Stand-in for the live-room SDK's chat sender: a room message is sent under the live-room
 * account. No live-room login can be had here, so no message is sent (false: the caller keeps the
 * text).
 */
public class ChatSender {
    private static final ChatSender INSTANCE = new ChatSender();

    public static ChatSender getInstance() {
        return INSTANCE;
    }

    public boolean sendMessage(String content, String extra) {
        return false;
    }
}
