package com.netease.xyqcbg.common;

import android.app.Activity;

import com.netease.cbg.helper.UpgradeHelper;

/**
 * Looks for a new app version from the xyq main screen: a forced check (on create) always runs,
 * the others (on resume) only when no check ran yet in this process.
 */
public class UpgradeChecker {
    private static boolean checked;

    public static void check(Activity activity, boolean force) {
        if (!force && checked) {
            return;
        }
        checked = true;
        UpgradeHelper.checkAndUpgrade(activity, false);
    }
}
