package com.netease.cc.dagger.scope.host.event;

/** Stand-in (live-room SDK event): the host's modules were injected. */
public class HostInjectEvent {
    public Object host;
}
