package com.netease.ccdsroomsdk.room.chat;

import com.netease.ccdsroomsdk.activity.message.adapter.ChatMessageAdapter;

/** Stand-in for the live-room SDK's chat store: the room's chat comes from the live server (not here), so its list is empty. */
public class ChatMessageManager {
    private static final ChatMessageManager INSTANCE = new ChatMessageManager();

    public ChatMessageAdapter messageAdapter = new ChatMessageAdapter();

    public static ChatMessageManager getInstance() {
        return INSTANCE;
    }

    /** No chat arrives here, so no panel is told of any: nothing to drop. */
    public void unregister(Object panel) {
    }
}
