package com.netease.cc.common.utils;

import android.content.Context;

/** Stand-in for the live-room SDK's live-info keeper: the live's info comes from the live server, not here, so none is kept. */
public class LiveInfoManager {
    private static final LiveInfoManager INSTANCE = new LiveInfoManager();

    public static LiveInfoManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clear() {
    }
}
