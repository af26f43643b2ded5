/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.InGameChat.bean;

/** Whether the other side of a channel is typing; pushes carry it as a number. */
public enum TypingState {
    Stopped,
    Typing;

    /** Unknown numbers read as stopped. */
    public static TypingState getTypingState(int state) {
        return state == 1 ? Typing : Stopped;
    }
}
