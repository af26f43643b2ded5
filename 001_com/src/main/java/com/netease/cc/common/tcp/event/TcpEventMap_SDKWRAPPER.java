package com.netease.cc.common.tcp.event;

import androidx.collection.ArrayMap;

/** The SDK's index of TCP reply events by service id, for the events in this build. */
public class TcpEventMap_SDKWRAPPER {
    public static void register(ArrayMap<Integer, Class<?>> map) {
        map.put(40, SID40Event.class);
        map.put(512, SID512Event.class);
        map.put(6144, SID6144Event.class);
        map.put(6166, SID6166Event.class);
        map.put(41016, SID41016Event.class);
        map.put(41239, SID41239Event.class);
    }
}
