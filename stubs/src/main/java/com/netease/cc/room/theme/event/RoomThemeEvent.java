package com.netease.cc.room.theme.event;

import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;

/** Stand-in for the live-room SDK's event: the room's theme changed. */
public class RoomThemeEvent {
    public RoomTheme theme;
}
