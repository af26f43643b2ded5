package com.netease.cc.common.config;

import com.netease.cc.common.model.GameTypeAttr;

/** Stand-in (live-room SDK, in no file): the game type list is the live server's and is not here: no type has attributes. */
public class GameTypeListConfig {
    public static GameTypeAttr getConfig(String gameType) {
        return null;
    }
}
