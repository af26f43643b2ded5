package com.netease.cc.common.tcp.event.base;

/** Stand-in for the live-room SDK's event: the soft keyboard was shown or hidden. */
public class SoftKeyboardStateEvent {
    private final boolean show;

    public SoftKeyboardStateEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
