package com.netease.ntunisdk.base;

/** Stand-in for the maker's UniSDK init callback (see SdkBase). */
public interface OnFinishInitListener {
    void finishInit(int code);
}
