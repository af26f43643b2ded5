package com.netease.pushclient;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's NGPush SDK internals that its UniSDK plug-in calls: the shared context
 * and the activity hooks. No push message is ever delivered, so an activity's intent carries none.
 */
public final class PushManagerImpl {
    public static Context s_context;

    private PushManagerImpl() {
    }

    public static void activityOnCreate(Intent intent) {
    }

    public static void activityOnNewIntent(Intent intent) {
    }

    public static void ntExtendFunc(Context context, String json, boolean fromInner) {
    }
}
