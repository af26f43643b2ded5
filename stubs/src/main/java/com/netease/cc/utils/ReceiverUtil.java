package com.netease.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;

/** Stand-in (live-room SDK): unregisters a receiver, once. */
public class ReceiverUtil {
    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
