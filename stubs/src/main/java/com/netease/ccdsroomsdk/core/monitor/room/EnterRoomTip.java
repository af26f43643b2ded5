package com.netease.ccdsroomsdk.core.monitor.room;

import android.app.Activity;
import android.widget.Toast;

/** Stand-in for the room-enter tips: a message, or the failed enter's code, as a toast. */
public class EnterRoomTip {
    public static void show(Activity activity, String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showError(Activity activity, int result) {
        show(activity, String.valueOf(result));
    }
}
