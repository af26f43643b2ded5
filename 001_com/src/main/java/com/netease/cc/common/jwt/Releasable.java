package com.netease.cc.common.jwt;

/** What a request holds (its call, its callback) and lets go of when its owner ends. */
public interface Releasable {
    void release();
}
