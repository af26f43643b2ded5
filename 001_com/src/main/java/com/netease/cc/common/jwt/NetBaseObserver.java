package com.netease.cc.common.jwt;

/** The owner's end ends the request: it is destroyed as on ON_DESTROY. */
class NetBaseObserver implements NetBaseEvents.Listener {
    private final NetBase netBase;

    NetBaseObserver(NetBase netBase) {
        this.netBase = netBase;
    }

    @Override
    public void onOwnerDestroyed() {
        netBase.onDestroy();
    }
}
