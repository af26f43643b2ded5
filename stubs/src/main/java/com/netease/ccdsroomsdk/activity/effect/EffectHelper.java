package com.netease.ccdsroomsdk.activity.effect;

/** Stand-in for the live-room SDK's effect player over the chat (a renderer: shows nothing). */
public class EffectHelper {
    public void release() {
    }
}
