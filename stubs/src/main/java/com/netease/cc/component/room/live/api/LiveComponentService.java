package com.netease.cc.component.room.live.api;

/** Stand-in (live-room SDK service interface): the room's live video part. */
public interface LiveComponentService {
    void setPaused(boolean paused);

    void onEnterRoom();
}
