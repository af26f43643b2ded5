package com.netease.cbg.util;

import android.content.Context;

/** The older pages' app facts. */
public class AppUtils {
    private AppUtils() {
    }

    /** The running app's version name (the one the newer pages send). */
    public static String getAppVersion(Context context) {
        return util.AccountRouter.getAppVersion(context);
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    /** An item's icon on the current game's file host. */
    public static String buildIconUrl(String appIcon) {
        return com.netease.cbg.network.ApiClient.joinUrl(
                com.netease.cbg.common.ProductFactory.getCurrent().Config.getFileUrl(), appIcon);
    }

    public static String getIconUrl(String appIcon) {
        return buildIconUrl(appIcon);
    }
}
