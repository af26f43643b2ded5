package com.netease.cc.modules.api;

/** Stand-in (live-room SDK service interface): the fans group, asked whether leaving the room needs a confirmation. */
public interface GroupInfoService {
    boolean checkShowSecondConfirm();
}
