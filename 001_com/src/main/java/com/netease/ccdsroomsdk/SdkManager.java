package com.netease.ccdsroomsdk;

import android.content.Context;

import com.netease.cc.channel.RoomExecutor;
import com.netease.cc.common.utils.ResourceUtil;

/** The live-room SDK's context: the application it runs in. */
public class SdkManager {
    public static Context SdkContext = ResourceUtil.application();

    /** The SDK is ready once it has the application to run in. */
    public static boolean isInitialized() {
        return SdkContext != null;
    }

    /** The SDK's room controller: the executor of the open room's tasks. */
    public static RoomExecutor getController() {
        return RoomExecutor.getInstance();
    }
}
