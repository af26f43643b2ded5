package com.netease.cc.room.theme;

import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;

/** Stand-in for the live-room SDK's theme listener (its older name): a part repainted when the room's theme changes. */
public interface RoomThemeListener {
    void onThemeChanged(RoomTheme theme);
}
