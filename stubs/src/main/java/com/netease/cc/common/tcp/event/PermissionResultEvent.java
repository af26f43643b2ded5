package com.netease.cc.common.tcp.event;

/** Stand-in (live-room SDK event): the outcome of a runtime-permission request, for its requester. */
public class PermissionResultEvent {
    public int reqHashCode;
    public boolean isAppStart;
    public boolean isGranted;
}
