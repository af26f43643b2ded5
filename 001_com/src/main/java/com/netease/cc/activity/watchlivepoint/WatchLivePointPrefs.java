package com.netease.cc.activity.watchlivepoint;

import android.content.Context;

import com.netease.cc.utils.AppContext;

/** Saved settings of the watch-live points tips. */
public class WatchLivePointPrefs {
    private static final String PREFS = "cc_watch_live_point";

    /** True: the points tips are no longer shown. */
    public static void setWatchPointTipsSilent(boolean silent) {
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("tips_silent", silent).apply();
    }
}
