package com.netease.cc.common.model;

/** Stand-in (live-room SDK, in no file): a game type's attributes, its category ("game", ...). */
public class GameTypeAttr {
    public String categoryattr;
}
