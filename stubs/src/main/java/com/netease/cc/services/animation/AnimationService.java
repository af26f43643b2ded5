package com.netease.cc.services.animation;

/** Stand-in (live-room SDK, in no file): the room's effect player; no module registers it here (renderers are not rebuilt). */
public interface AnimationService {
    void playMp4Effect(String url);

    void showEnterPKingRoom();

    void showCrossRoomPk();
}
