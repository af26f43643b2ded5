package com.netease.cc.utils;

import com.netease.ccdsroomsdk.activity.interaction.UserRoomInteraction;

/** Stand-in (live-room SDK, in no file): the user's room interaction, which the room's controllers (in no file) set: none here. */
public class UserRoomInteractionManager {
    private static final UserRoomInteractionManager INSTANCE = new UserRoomInteractionManager();
    private UserRoomInteraction interaction;

    public static UserRoomInteractionManager getInstance() {
        return INSTANCE;
    }

    public UserRoomInteraction getInteraction() {
        return interaction;
    }
}
