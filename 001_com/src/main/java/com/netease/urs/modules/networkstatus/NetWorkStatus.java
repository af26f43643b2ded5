package com.netease.urs.modules.networkstatus;

/** The device's network as the network-status module last saw it. */
public class NetWorkStatus {
    private final boolean wifi;

    public NetWorkStatus(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isWifi2() {
        return wifi;
    }
}
