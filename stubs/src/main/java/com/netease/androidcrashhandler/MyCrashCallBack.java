package com.netease.androidcrashhandler;

/** Stand-in for the older crash-handler SDK's crash callback (see AndroidCrashHandler). */
public interface MyCrashCallBack {
    void crashCallBack();
}
