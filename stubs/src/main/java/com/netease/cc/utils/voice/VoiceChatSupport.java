package com.netease.cc.utils.voice;

/** Stand-in for the live-room SDK's voice-input check: its speech engine is not here, so voice input is not supported. */
public class VoiceChatSupport {
    public static boolean isSupported() {
        return false;
    }
}
