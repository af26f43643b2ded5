package com.netease.cc.lifecycle;

/** Stand-in (live-room SDK): what lets go of its resources when its page ends. */
public interface Releasable {
    void destroy();
}
