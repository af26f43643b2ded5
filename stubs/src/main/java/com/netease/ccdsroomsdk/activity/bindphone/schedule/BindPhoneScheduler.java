package com.netease.ccdsroomsdk.activity.bindphone.schedule;

import android.os.Handler;
import android.os.Looper;

import com.netease.ccdsroomsdk.activity.bindphone.check.BindPhoneChecker;

/** Stand-in (live-room SDK): runs a bind-phone check after a delay, on the main thread. */
public class BindPhoneScheduler {
    public static void schedule(BindPhoneChecker checker, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(checker::check, delayMillis);
    }
}
