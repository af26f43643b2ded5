package com.netease.ccdsroomsdk.core.tcp;

import com.netease.cc.login.LoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the live-room SDK's connection: the live server is the in-memory LiveServer, always
 * reached; no live-room login can be had here, so a new sign-in fails.
 */
public class TcpConnectionManager {
    private static final TcpConnectionManager INSTANCE = new TcpConnectionManager();

    public static TcpConnectionManager getInstance() {
        return INSTANCE;
    }

    public void relogin() {
        EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_FAILURE));
    }

    public boolean isConnected() {
        return true;
    }

    /** A lost connection connects again. */
    public static void handleDisconnected() {
        reconnect();
    }

    /** Connects again: the new sign-in fails the same way. */
    public static void reconnect() {
        INSTANCE.relogin();
    }
}
