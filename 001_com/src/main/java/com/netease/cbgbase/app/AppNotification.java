package com.netease.cbgbase.app;

import android.view.View;

/** An in-app banner queued by {@link AppNotificationManager}: its view, kind and time on screen. */
public class AppNotification {
    public int id;
    public int type;
    /** Milliseconds the banner stays before the next one. */
    public long timeLength = 5000;
    public View view;
}
