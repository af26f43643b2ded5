package com.netease.cc.roomdata.roomtheme.theme;

import android.graphics.Color;

/**
 * Stand-in for the live-room SDK's room theme (its themes come with the live server's room
 * config, which is not here): the plain light theme, a white panel with a grey divider, black text.
 */
public class RoomTheme {
    public final Bottom bottom = new Bottom();
    public final Common common = new Common();

    public boolean isChatDark() {
        return false;
    }

    /** The colours of the room's bottom panels. */
    public static class Bottom {
        public int panelBgColor = Color.WHITE;
        public int dividerColor = Color.LTGRAY;
        public int dividerBlockColor = Color.LTGRAY;
        public int secondaryAnnTxtColor = Color.GRAY;
    }

    /** The room's common colours. */
    public static class Common {
        public int mainTxtColor = Color.BLACK;
        public int pageBgColor = Color.WHITE;
    }
}
