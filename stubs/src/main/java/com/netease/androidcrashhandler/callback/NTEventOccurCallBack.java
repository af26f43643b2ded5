package com.netease.androidcrashhandler.callback;

/** Stand-in for the crash-reporting SDK's event callback (see NTCrashHunterKit). */
public interface NTEventOccurCallBack {
    void onNTEventOccurCallBack(int eventType, String info);
}
