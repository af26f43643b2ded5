package com.netease.cc.common.jwt;

/** What a request's owner tells the requests it holds. */
public class NetBaseEvents {
    public interface Listener {
        /** The owner (page, view) has ended. */
        void onOwnerDestroyed();
    }
}
