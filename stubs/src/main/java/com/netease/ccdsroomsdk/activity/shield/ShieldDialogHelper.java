package com.netease.ccdsroomsdk.activity.shield;

import android.app.Activity;

/** Stand-in for the live-room SDK's block-user prompt: it needs the live-room TCP login, which is never up here. */
public class ShieldDialogHelper {
    public static void show(Boolean shielded, Activity activity, String uid, Runnable onDone) {
    }
}
