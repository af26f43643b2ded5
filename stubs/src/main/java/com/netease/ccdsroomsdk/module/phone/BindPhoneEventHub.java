package com.netease.ccdsroomsdk.module.phone;

import com.netease.ccdsroomsdk.network.bindphone.BindPhoneManager;

/** Stand-in (live-room SDK): asks the live-room server which phone the account has bound. */
public class BindPhoneEventHub {
    private static final BindPhoneEventHub INSTANCE = new BindPhoneEventHub();

    public static BindPhoneEventHub getInstance() {
        return INSTANCE;
    }

    public void start() {
        BindPhoneManager.getInstance().queryBindPhone();
    }
}
