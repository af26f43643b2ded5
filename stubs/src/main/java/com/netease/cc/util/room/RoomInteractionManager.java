package com.netease.cc.util.room;

/** Stand-in (live-room SDK, in no file): the open room's interaction, which the room's controllers (in no file) set: none here. */
public class RoomInteractionManager {
    private static final RoomInteractionManager INSTANCE = new RoomInteractionManager();
    private IRoomInteraction interaction;

    public static RoomInteractionManager getInstance() {
        return INSTANCE;
    }

    public IRoomInteraction getInteraction() {
        return interaction;
    }
}
