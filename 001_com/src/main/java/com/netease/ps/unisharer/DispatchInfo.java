package com.netease.ps.unisharer;

/** Whether the share SDK uses its debug app ids (ShareUtils): the app ships the release ids. */
public class DispatchInfo {

    public static boolean isDebug() {
        return false;
    }
}
