package com.netease.cc.login;

/** Stand-in (live-room SDK event): a change of the live-room login. */
public class LoginEvent {
    public enum Type {
        LOGIN_SUCCESS, LOGIN_FAILURE, KICKED_OUT
    }

    public final Type type;

    public LoginEvent(Type type) {
        this.type = type;
    }

    /** True when the account was signed in on another device and this one was signed out. */
    public boolean a() {
        return type == Type.KICKED_OUT;
    }
}
