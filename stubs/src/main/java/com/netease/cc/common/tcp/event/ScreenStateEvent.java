package com.netease.cc.common.tcp.event;

/** Stand-in for the live-room SDK's screen-state event (in no file): the state of the screen (1: it turned). */
public class ScreenStateEvent {
    public final int state;

    public ScreenStateEvent(int state) {
        this.state = state;
    }
}
