package com.netease.cc.component.room.service.api;

/** Stand-in (live-room SDK service interface): told when the room is entered and left. */
public interface RoomComponent {
    void onRoomEntered();

    void onRoomExited();
}
