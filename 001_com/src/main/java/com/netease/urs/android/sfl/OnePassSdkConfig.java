package com.netease.urs.android.sfl;

/** Settings of one-pass login: the app's key at the carrier gateway. */
public class OnePassSdkConfig {
    final String key;

    public OnePassSdkConfig(String key) {
        this.key = key;
    }
}
