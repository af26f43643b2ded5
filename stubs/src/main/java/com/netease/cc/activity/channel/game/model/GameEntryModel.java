package com.netease.cc.activity.channel.game.model;

/** Stand-in for the live-room SDK's play entrance with its tip bubble (the entrances come from the live server, not here). */
public class GameEntryModel {
    public String playId;
    public String tipsContent;
    public int showDuration;
    public int autoDismiss;
    public int popupType;

    /** The bubble shows in either orientation of the room. */
    public boolean supportsOrientation(int requestedOrientation) {
        return true;
    }
}
