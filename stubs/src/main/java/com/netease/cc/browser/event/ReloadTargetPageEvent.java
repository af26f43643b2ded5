package com.netease.cc.browser.event;

import org.greenrobot.eventbus.EventBus;

/** Stand-in (live-room SDK browser event): asks the open web page with this page id to load again. */
public class ReloadTargetPageEvent {
    private final String pageId;

    public ReloadTargetPageEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public static void post(String pageId) {
        EventBus.getDefault().post(new ReloadTargetPageEvent(pageId));
    }
}
