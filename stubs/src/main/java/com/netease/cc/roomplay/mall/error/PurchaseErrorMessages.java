package com.netease.cc.roomplay.mall.error;

/**
 * Stand-in for the live-room SDK's texts of the room mall's purchase error codes (in no file):
 * they are not known here, so a code has none and the caller's generic text shows.
 */
public class PurchaseErrorMessages {
    public static String getMessage(int code) {
        return null;
    }
}
