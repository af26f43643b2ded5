package com.netease.cc.utils.network;

/** Stand-in (live-room SDK): the network a change left. */
public enum NetworkChangeState {
    NONE, MOBILE, WIFI
}
