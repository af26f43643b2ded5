package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

/** Stand-in for the maker's UniSDK application plug-in base: a channel's hook into Application.onCreate. */
public abstract class SdkApplication {
    protected final Context myCtx;

    public SdkApplication(Context context) {
        myCtx = context;
    }

    public void handleOnApplicationOnCreate(Context ctx, Application app) {
    }

    public abstract String getChannel();
}
