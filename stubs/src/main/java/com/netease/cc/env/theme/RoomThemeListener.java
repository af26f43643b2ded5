package com.netease.cc.env.theme;

import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;

/** Stand-in for the live-room SDK's theme listener: a part that paints itself in the room's theme. */
public interface RoomThemeListener {
    void applyTheme(RoomTheme theme);
}
