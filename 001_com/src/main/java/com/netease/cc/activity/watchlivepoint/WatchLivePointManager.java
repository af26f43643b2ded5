package com.netease.cc.activity.watchlivepoint;

/**
 * The watch-live points of the open room. Its points and countdown come from the live server,
 * which is not here: a room starts with none.
 */
public class WatchLivePointManager {
    public static void init() {
    }
}
