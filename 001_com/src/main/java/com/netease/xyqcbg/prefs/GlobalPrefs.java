package com.netease.xyqcbg.prefs;

import app.preference.BooleanPref;

import com.netease.xyqcbg.storage.AppPrefs;

/** App-wide flags of the xyq screens: whether the user has ever used a subscription. */
public class GlobalPrefs {
    private static GlobalPrefs instance;

    public final BooleanPref subscribeUsed = new BooleanPref("subscribe_used", AppPrefs.getPreferences(), false);

    public static synchronized GlobalPrefs getInstance() {
        if (instance == null) {
            instance = new GlobalPrefs();
        }
        return instance;
    }
}
