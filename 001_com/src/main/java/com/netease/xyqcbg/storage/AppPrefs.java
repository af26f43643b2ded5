package com.netease.xyqcbg.storage;

import app.setting.GlobalPrefs;

import com.netease.cbgbase.sp.PrefsWrapper;

/** The small values the xyq screens keep for the app as a whole. */
public class AppPrefs {
    private static PrefsWrapper preferences;

    public static synchronized PrefsWrapper getPreferences() {
        if (preferences == null) {
            preferences = new GlobalPrefs(null);
        }
        return preferences;
    }
}
