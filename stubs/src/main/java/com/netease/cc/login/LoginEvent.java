package com.netease.cc.login;

/** Stand-in (live-room SDK event): a change of the live-room login. */
public class LoginEvent {
    public enum Type {
        LOGIN_SUCCESS, LOGIN_FAILURE, KICKED_OUT
    }

    public final Type type;
    /** The server's code for the change (0 where none was given). */
    public int code;

    public LoginEvent(Type type) {
        this.type = type;
    }

    /** True when the account was signed in on another device and this one was signed out. */
    public boolean a() {
        return type == Type.KICKED_OUT;
    }

    /** True when the change also stopped the account joining the room (it was put out). */
    public boolean isStopJoin() {
        return type == Type.KICKED_OUT;
    }
}
