package com.netease.ccdsroomsdk.activity.event;

/** Stand-in (live-room SDK event): the open room panel should close. */
public class DismissPanelEvent {
}
