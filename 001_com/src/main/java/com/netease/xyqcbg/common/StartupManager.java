package com.netease.xyqcbg.common;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.netease.cbg.common.EventTracker;

import app.event.BaseLogEvent;

/**
 * Start-up bookkeeping of the xyq main screen: the first main screen of a process reports how long
 * the start took, from the process start to its creation.
 */
public class StartupManager {
    private static final StartupManager instance = new StartupManager();
    private boolean mainCreated;

    public static StartupManager getInstance() {
        return instance;
    }

    public void onMainCreated(Context context) {
        if (mainCreated) {
            return;
        }
        mainCreated = true;
        BaseLogEvent event = new BaseLogEvent("misc", "", true);
        event.putString("misc_type", "app_start_cost");
        event.putString("cost_ms", String.valueOf(SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()));
        EventTracker.getInstance().track(event);
    }
}
