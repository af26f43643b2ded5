package com.netease.ps.unisharer;

import android.content.Context;

/** App ids of the share targets, for the SDK entry points outside this package. */
public class UniSharerHelper {

    public static String getYixinAppId(Context context) {
        return Utils.getYiXinAppId(context);
    }
}
