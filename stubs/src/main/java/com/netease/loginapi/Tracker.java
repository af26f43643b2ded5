package com.netease.loginapi;

import android.util.Log;

/** Stands in for the SDK's action tracker (loginapi.Tracker): logs each action to the log. */
public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void logAction(String action) {
        Log.i("Tracker", action);
    }
}
