package com.netease.ccdsroomsdk.activity.chat.listener;

/** Stand-in (live-room SDK): a panel that shows the room's chat above itself, and hides it. */
public interface Releasable {
    void hideMessageArea();

    void showMessageArea();
}
