package com.netease.cc.common.tcp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's TCP client. The live-room server (a host's server) is not rebuilt and no
 * connection is made: the client keeps which event class each service's replies are posted as.
 */
public class TCPClient {
    private static TCPClient instance;
    private final Map<Integer, Class<?>> messageEvents = new HashMap<>();

    public static synchronized TCPClient getInstance(Context context) {
        if (instance == null) {
            instance = new TCPClient();
        }
        return instance;
    }

    /** Replies of service sid are posted as eventClass. */
    public synchronized void registMessageEvent(int sid, Class<?> eventClass) {
        messageEvents.put(sid, eventClass);
    }

    /** No connection is made (the live-room server is not here): nothing is sent. */
    public void send(int actSid, int actCid, int sid, int cid, com.netease.cc.common.tcp.JsonData data,
                     boolean isRequest, boolean isSync) {
    }
}
