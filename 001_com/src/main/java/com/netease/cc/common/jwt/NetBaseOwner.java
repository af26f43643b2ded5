package com.netease.cc.common.jwt;

/** A page or view that holds requests and tells them when it ends. */
public interface NetBaseOwner {
    void addObserver(NetBaseEvents.Listener listener);
}
