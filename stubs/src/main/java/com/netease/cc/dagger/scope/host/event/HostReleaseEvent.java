package com.netease.cc.dagger.scope.host.event;

/** Stand-in (live-room SDK event): the host's modules were released. */
public class HostReleaseEvent {
    public Object host;
}
