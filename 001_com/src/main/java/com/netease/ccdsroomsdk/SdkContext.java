package com.netease.ccdsroomsdk;

/** Where the room was opened from, for the SDK's reports (the app names none). */
public class SdkContext {
    public static String source = "";
}
