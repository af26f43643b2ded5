package com.netease.cc.env.theme.event;

import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;

/** Stand-in for the live-room SDK's event: the room's theme changed. */
public class RoomRefreshEvent {
    public RoomTheme theme;
}
