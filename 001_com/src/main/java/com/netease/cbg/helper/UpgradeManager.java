package com.netease.cbg.helper;

import upgrade.NewVersionChecker;

/**
 * The app's one upgrade checker; UpgradeHelper sets its URLs, launcher and delays, then checks.
 */
public class UpgradeManager extends NewVersionChecker {
    private static UpgradeManager instance;

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }
}
