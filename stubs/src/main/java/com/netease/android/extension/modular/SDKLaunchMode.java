package com.netease.android.extension.modular;

/** Stand-in for the maker's Android extension library: how an SDK instance was started. */
public enum SDKLaunchMode {
    COLD,
    HOT
}
