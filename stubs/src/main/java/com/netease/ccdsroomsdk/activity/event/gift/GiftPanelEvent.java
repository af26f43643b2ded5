package com.netease.ccdsroomsdk.activity.event.gift;

/** Stand-in for the live-room SDK's event that the gift panel opened (true) or closed (false). */
public class GiftPanelEvent {
    public final boolean opened;

    public GiftPanelEvent(boolean opened) {
        this.opened = opened;
    }
}
