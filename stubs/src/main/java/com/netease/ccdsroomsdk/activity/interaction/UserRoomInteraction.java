package com.netease.ccdsroomsdk.activity.interaction;

/** Stand-in (live-room SDK, in no file): what a page may ask of the user's room (its links, plugins, chat). */
public interface UserRoomInteraction {
    void jumpToUrl(String url, boolean inRoom);

    void jumpToActivity(int activityId, boolean inRoom);

    void showPlugin(boolean show, int activityId);

    void showChatStyleSetting(int from);

    void showMessageInput(int from);
}
