package com.netease.cbg.kylin;

import com.netease.cbg.common.CenterActions;

/** Where patches are asked for: the root URL that the app sets, and the patch actions under it. */
public class Config {
    public static String sRootUrl = "";

    public static String getPatchDownloadUrl() {
        return sRootUrl + CenterActions.ACTION_CHECK_PATCH;
    }

    public static String getPatchCallbackUrl() {
        return sRootUrl + CenterActions.ACTION_PATCH_CALLBACK;
    }
}
