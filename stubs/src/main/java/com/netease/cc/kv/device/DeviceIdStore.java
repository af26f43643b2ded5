package com.netease.cc.kv.device;

/** Stand-in (live-room SDK device ids): the SDK's own device id, issued by its live server; none here. */
public class DeviceIdStore {
    private static final DeviceIdStore INSTANCE = new DeviceIdStore();

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    public String getUdid() {
        return "";
    }
}
