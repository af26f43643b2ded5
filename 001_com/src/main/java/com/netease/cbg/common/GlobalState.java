package com.netease.cbg.common;

import guide.GuideQueue;

/**
 * App-wide state that decides whether a guide may start now.
 */
public class GlobalState {
    private static final GlobalState INSTANCE = new GlobalState();

    public static GlobalState getInstance() {
        return INSTANCE;
    }

    /** A guide waits while another pop-up of the queue is showing. */
    public boolean isGuideBlocked() {
        return GuideQueue.Companion.getInstance().isPopUpShowing();
    }
}
