package com.netease.ccdsroomsdk;

import android.content.Context;

import com.netease.cc.common.utils.ResourceUtil;

/** The live-room SDK's context: the application it runs in. */
public class SdkManager {
    public static Context SdkContext = ResourceUtil.application();
}
