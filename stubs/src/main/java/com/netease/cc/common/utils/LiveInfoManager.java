package com.netease.cc.common.utils;

import android.content.Context;

/** Stand-in for the live-room SDK's live-info keeper: the live shown in the room, cleared when the room view goes. */
public class LiveInfoManager {
    private static final LiveInfoManager INSTANCE = new LiveInfoManager();
    private Object liveInfo;

    public static LiveInfoManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clear() {
        liveInfo = null;
    }
}
